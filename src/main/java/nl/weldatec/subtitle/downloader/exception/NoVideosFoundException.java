/*
 * Checked exception holding just a message, which callers must catch or declare.
 */
package nl.weldatec.subtitle.downloader.exception;

public class NoVideosFoundException extends Exception {

    public NoVideosFoundException(String message) {
        super(message);
    }
}
