/*
 * Builds InterstitualAdService instances for Dagger. create stores providers for a Context, a
 * PrefUtils and an AdService. Each get() pulls one value from each provider and hands them to
 * newInstance, which calls the service constructor. Nothing is cached here, so every get() yields
 * a new service object. Whether its dependencies are shared depends on the providers given to
 * create.
 */
package nl.weldatec.subtitle.downloader.ads;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InterstitualAdService_Factory implements Factory<InterstitualAdService> {
  private final Provider<Context> contextProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<AdService> adServiceProvider;

  // The constructor is private, so instances come only through create.
  private InterstitualAdService_Factory(Provider<Context> contextProvider,
      Provider<PrefUtils> prefUtilsProvider, Provider<AdService> adServiceProvider) {
    this.contextProvider = contextProvider;
    this.prefUtilsProvider = prefUtilsProvider;
    this.adServiceProvider = adServiceProvider;
  }

  @Override
  public InterstitualAdService get() {
    return newInstance(contextProvider.get(), prefUtilsProvider.get(), adServiceProvider.get());
  }

  public static InterstitualAdService_Factory create(Provider<Context> contextProvider,
      Provider<PrefUtils> prefUtilsProvider, Provider<AdService> adServiceProvider) {
    return new InterstitualAdService_Factory(contextProvider, prefUtilsProvider, adServiceProvider);
  }

  public static InterstitualAdService newInstance(Context context, PrefUtils prefUtils,
      AdService adService) {
    return new InterstitualAdService(context, prefUtils, adService);
  }
}
