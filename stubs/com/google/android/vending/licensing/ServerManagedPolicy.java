// Stand-in for the Google Play Licensing library (com.google.android.vending.licensing, not on Maven Central): access is always refused.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
