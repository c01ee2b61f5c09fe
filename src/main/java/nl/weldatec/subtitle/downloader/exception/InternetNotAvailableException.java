/*
 * Unchecked IllegalStateException subtype; only the message given is stored.
 */
package nl.weldatec.subtitle.downloader.exception;

public class InternetNotAvailableException extends IllegalStateException {

    public InternetNotAvailableException(String message) {
        super(message);
    }
}
