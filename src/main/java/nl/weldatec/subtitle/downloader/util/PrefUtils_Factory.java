/*
 * Dagger factory that builds PrefUtils from a provided Context.
 */
package nl.weldatec.subtitle.downloader.util;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrefUtils_Factory implements Factory<PrefUtils> {
    private final Provider<Context> contextProvider;

    private PrefUtils_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PrefUtils get() {
        return newInstance(contextProvider.get());
    }

    public static PrefUtils_Factory create(Provider<Context> contextProvider) {
        return new PrefUtils_Factory(contextProvider);
    }

    public static PrefUtils newInstance(Context context) {
        return new PrefUtils(context);
    }
}
