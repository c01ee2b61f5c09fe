/*
 * Builds SubtitleDownloadedHandler objects for Dagger from four providers: preferences, the ad
 * service, a coroutine scope and an InterstitualAdService. get resolves each provider in turn and
 * hands the results to newInstance, which runs the handler constructor. create is a static
 * shortcut for the constructor, and neither of them does anything but store the providers.
 */
package nl.weldatec.subtitle.downloader.operation;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.ads.InterstitualAdService;
import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class SubtitleDownloadedHandler_Factory implements Factory<SubtitleDownloadedHandler> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<AdService> adServiceProvider;

  private final Provider<CoroutineScope> mainScopeProvider;

  /**
   * This is kept as a provider rather than a value, so it is resolved on every get call and not
   * once when the factory is made.
   */
  private final Provider<InterstitualAdService> interstitualAdServiceProvider;

  public SubtitleDownloadedHandler_Factory(Provider<PrefUtils> prefUtilsProvider,
      Provider<AdService> adServiceProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<InterstitualAdService> interstitualAdServiceProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
    this.adServiceProvider = adServiceProvider;
    this.mainScopeProvider = mainScopeProvider;
    this.interstitualAdServiceProvider = interstitualAdServiceProvider;
  }

  @Override
  public SubtitleDownloadedHandler get() {
    // No value is cached between calls, so each call resolves all four providers again and returns
    // a new handler.
    return newInstance(prefUtilsProvider.get(), adServiceProvider.get(), mainScopeProvider.get(), interstitualAdServiceProvider.get());
  }

  public static SubtitleDownloadedHandler_Factory create(Provider<PrefUtils> prefUtilsProvider,
      Provider<AdService> adServiceProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<InterstitualAdService> interstitualAdServiceProvider) {
    return new SubtitleDownloadedHandler_Factory(prefUtilsProvider, adServiceProvider, mainScopeProvider, interstitualAdServiceProvider);
  }

  public static SubtitleDownloadedHandler newInstance(PrefUtils prefUtils, AdService adService,
      CoroutineScope mainScope, InterstitualAdService interstitualAdService) {
    return new SubtitleDownloadedHandler(prefUtils, adService, mainScope, interstitualAdService);
  }
}
