/*
 * Builds NativeAdManager objects for Dagger. create keeps a Context provider and an AdService
 * provider. Every get() resolves both and passes them to newInstance, giving a new manager per
 * call.
 */
package nl.weldatec.subtitle.downloader.ads;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.service.AdService;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NativeAdManager_Factory implements Factory<NativeAdManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AdService> adServiceProvider;

  private NativeAdManager_Factory(Provider<Context> contextProvider,
      Provider<AdService> adServiceProvider) {
    this.contextProvider = contextProvider;
    this.adServiceProvider = adServiceProvider;
  }

  @Override
  public NativeAdManager get() {
    // The providers are called here and not in create, so no dependency is resolved until get()
    // runs.
    return newInstance(contextProvider.get(), adServiceProvider.get());
  }

  public static NativeAdManager_Factory create(Provider<Context> contextProvider,
      Provider<AdService> adServiceProvider) {
    return new NativeAdManager_Factory(contextProvider, adServiceProvider);
  }

  public static NativeAdManager newInstance(Context context, AdService adService) {
    return new NativeAdManager(context, adService);
  }
}
