/*
 * Unchecked IllegalStateException subtype that always carries the same fixed message.
 */
package nl.weldatec.subtitle.downloader.exception;

public class BillingServiceDisconnected extends IllegalStateException {

    public BillingServiceDisconnected() {
        super("Billing service disconnected");
    }
}
