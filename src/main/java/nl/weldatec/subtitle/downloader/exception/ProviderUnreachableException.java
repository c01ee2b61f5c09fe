/*
 * IOException subtype, so any handler or signature for IOException already covers it.
 */
package nl.weldatec.subtitle.downloader.exception;

import java.io.IOException;

public class ProviderUnreachableException extends IOException {

    public ProviderUnreachableException(String message) {
        super(message);
    }
}
