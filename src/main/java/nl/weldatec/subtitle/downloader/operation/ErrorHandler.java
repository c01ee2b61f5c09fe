/*
 * Callback that receives an Exception; implementations decide how to report it.
 */
package nl.weldatec.subtitle.downloader.operation;

public interface ErrorHandler {
    void onError(Exception e);
}
