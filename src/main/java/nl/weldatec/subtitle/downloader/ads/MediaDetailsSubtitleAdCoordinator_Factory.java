/*
 * Builds MediaDetailsSubtitleAdCoordinator instances for Dagger from an AdService provider and an
 * InterstitualAdService provider. get() resolves both providers on every call and passes the
 * results to newInstance, so each call yields a new coordinator. Whether the two services are
 * shared between coordinators depends on the providers passed to create.
 */
package nl.weldatec.subtitle.downloader.ads;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.service.AdService;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MediaDetailsSubtitleAdCoordinator_Factory implements Factory<MediaDetailsSubtitleAdCoordinator> {
  private final Provider<AdService> adServiceProvider;

  private final Provider<InterstitualAdService> interstitualAdServiceProvider;

  private MediaDetailsSubtitleAdCoordinator_Factory(Provider<AdService> adServiceProvider,
      Provider<InterstitualAdService> interstitualAdServiceProvider) {
    this.adServiceProvider = adServiceProvider;
    this.interstitualAdServiceProvider = interstitualAdServiceProvider;
  }

  @Override
  public MediaDetailsSubtitleAdCoordinator get() {
    return newInstance(adServiceProvider.get(), interstitualAdServiceProvider.get());
  }

  public static MediaDetailsSubtitleAdCoordinator_Factory create(
      Provider<AdService> adServiceProvider,
      Provider<InterstitualAdService> interstitualAdServiceProvider) {
    return new MediaDetailsSubtitleAdCoordinator_Factory(adServiceProvider, interstitualAdServiceProvider);
  }

  // Lets code build the coordinator from services it has already resolved, skipping the providers.
  public static MediaDetailsSubtitleAdCoordinator newInstance(AdService adService,
      InterstitualAdService interstitualAdService) {
    return new MediaDetailsSubtitleAdCoordinator(adService, interstitualAdService);
  }
}
