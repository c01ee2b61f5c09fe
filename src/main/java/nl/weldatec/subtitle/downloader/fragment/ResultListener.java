/*
 * Callback that receives one result of type T.
 */
package nl.weldatec.subtitle.downloader.fragment;

public interface ResultListener<T> {
    void onResult(T result);
}
