// Stand-in for the Google Play Licensing library (com.google.android.vending.licensing, not on Maven Central): access is always refused.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
