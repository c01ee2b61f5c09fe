/*
 * Checked exception with only a message, so callers must catch or declare it.
 */
package nl.weldatec.subtitle.downloader.exception;

public class InterstitualAdNotLoadedException extends Exception {

    public InterstitualAdNotLoadedException(String message) {
        super(message);
    }
}
