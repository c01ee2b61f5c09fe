/*
 * Unchecked IllegalStateException subtype holding only the caller's message.
 */
package nl.weldatec.subtitle.downloader.exception;

public class BillingShowProductsFailedException extends IllegalStateException {

    public BillingShowProductsFailedException(String message) {
        super(message);
    }
}
