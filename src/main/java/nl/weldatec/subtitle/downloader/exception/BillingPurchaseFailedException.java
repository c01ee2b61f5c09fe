/*
 * Unchecked IllegalStateException subtype that only carries the given message.
 */
package nl.weldatec.subtitle.downloader.exception;

public class BillingPurchaseFailedException extends IllegalStateException {

    public BillingPurchaseFailedException(String message) {
        super(message);
    }
}
