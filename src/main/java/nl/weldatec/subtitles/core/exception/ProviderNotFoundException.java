/*
 * Checked exception for a provider name that matches nothing; the message includes it.
 */
package nl.weldatec.subtitles.core.exception;

public class ProviderNotFoundException extends Exception {
    public ProviderNotFoundException(String name) {
        super("Provider not found: " + name);
    }
}
