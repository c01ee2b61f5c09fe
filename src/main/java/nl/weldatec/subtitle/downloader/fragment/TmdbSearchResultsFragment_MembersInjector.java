/*
 * Sets the ad service, analytics handler and native ad manager fields of a
 * TmdbSearchResultsFragment. create stores one provider for each field. injectMembers takes a
 * value from every provider each time it is called and assigns it through a public static setter.
 * The setters write the fields directly, so they can also be used alone, for example to place a
 * single replacement object on the fragment.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.MembersInjector;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.ads.NativeAdManager;
import nl.weldatec.subtitle.downloader.operation.AnalyticsHandler;
import nl.weldatec.subtitle.downloader.service.AdService;

public final class TmdbSearchResultsFragment_MembersInjector implements MembersInjector<TmdbSearchResultsFragment> {
  private final Provider<AdService> adServiceProvider;

  private final Provider<AnalyticsHandler> analyticsHandlerProvider;

  private final Provider<NativeAdManager> nativeAdManagerProvider;

  private TmdbSearchResultsFragment_MembersInjector(Provider<AdService> adServiceProvider,
      Provider<AnalyticsHandler> analyticsHandlerProvider,
      Provider<NativeAdManager> nativeAdManagerProvider) {
    this.adServiceProvider = adServiceProvider;
    this.analyticsHandlerProvider = analyticsHandlerProvider;
    this.nativeAdManagerProvider = nativeAdManagerProvider;
  }

  @Override
  public void injectMembers(TmdbSearchResultsFragment instance) {
    // The order of assignment is ad service, analytics handler, native ad manager, and no value is
    // checked for null before it is written.
    injectAdService(instance, adServiceProvider.get());
    injectAnalyticsHandler(instance, analyticsHandlerProvider.get());
    injectNativeAdManager(instance, nativeAdManagerProvider.get());
  }

  public static MembersInjector<TmdbSearchResultsFragment> create(
      Provider<AdService> adServiceProvider, Provider<AnalyticsHandler> analyticsHandlerProvider,
      Provider<NativeAdManager> nativeAdManagerProvider) {
    return new TmdbSearchResultsFragment_MembersInjector(adServiceProvider, analyticsHandlerProvider, nativeAdManagerProvider);
  }

  public static void injectAdService(TmdbSearchResultsFragment instance, AdService adService) {
    instance.adService = adService;
  }

  public static void injectAnalyticsHandler(TmdbSearchResultsFragment instance,
      AnalyticsHandler analyticsHandler) {
    instance.analyticsHandler = analyticsHandler;
  }

  public static void injectNativeAdManager(TmdbSearchResultsFragment instance,
      NativeAdManager nativeAdManager) {
    instance.nativeAdManager = nativeAdManager;
  }
}
