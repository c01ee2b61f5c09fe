/*
 * IOException subtype with only a message, caught wherever IOException is handled.
 */
package nl.weldatec.subtitle.downloader.exception;

import java.io.IOException;

public class SubtitleBytesNullException extends IOException {

    public SubtitleBytesNullException(String message) {
        super(message);
    }
}
