/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package nl.weldatec.subtitle.downloader.exception;

public class NoSubtitlesFoundException extends Exception {

    public NoSubtitlesFoundException(String message) {
        super(message);
    }
}
