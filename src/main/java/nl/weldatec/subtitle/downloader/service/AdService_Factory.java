/*
 * Builds AdService instances for Dagger: get() pulls a PrefUtils and a Context from the stored
 * providers on each call and hands them to newInstance, which calls the constructor directly.
 */
package nl.weldatec.subtitle.downloader.service;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class AdService_Factory implements Factory<AdService> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<Context> contextProvider;

  private AdService_Factory(Provider<PrefUtils> prefUtilsProvider,
      Provider<Context> contextProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdService get() {
    // Both providers are asked again on every call and a new AdService is constructed each time,
    // so whether the dependencies are shared is decided by the providers, not by this factory.
    return newInstance(prefUtilsProvider.get(), contextProvider.get());
  }

  public static AdService_Factory create(Provider<PrefUtils> prefUtilsProvider,
      Provider<Context> contextProvider) {
    return new AdService_Factory(prefUtilsProvider, contextProvider);
  }

  public static AdService newInstance(PrefUtils prefUtils, Context context) {
    return new AdService(prefUtils, context);
  }
}
