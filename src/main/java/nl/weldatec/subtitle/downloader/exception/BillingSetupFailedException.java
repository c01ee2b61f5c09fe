/*
 * Unchecked IllegalStateException subtype; the message comes from the caller.
 */
package nl.weldatec.subtitle.downloader.exception;

public class BillingSetupFailedException extends IllegalStateException {

    public BillingSetupFailedException(String message) {
        super(message);
    }
}
