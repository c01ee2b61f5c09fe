/*
 * IOException subtype carrying only a message, so handlers that catch IOException also catch it.
 */
package nl.weldatec.subtitles.opensubtitles.exception;

import java.io.IOException;

public class OpenSubtitlesUnreachableException extends IOException {
    public OpenSubtitlesUnreachableException(String message) {
        super(message);
    }
}
