/*
 * Fills four dependency fields of a HomeFragmentV2 through Dagger's MembersInjector contract.
 * create stores the providers, and injectMembers takes one value from each provider per call and
 * passes it to a static setter that assigns the matching fragment field directly. These fields
 * must stay visible from this package for the setters to compile.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.MembersInjector;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.ads.NativeAdManager;
import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.service.MetadataService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class HomeFragmentV2_MembersInjector implements MembersInjector<HomeFragmentV2> {
  private final Provider<AdService> adServiceProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<MetadataService> metadataServiceProvider;

  private final Provider<NativeAdManager> nativeAdManagerProvider;

  /**
   * Private, so create is the only way to build this injector.
   */
  private HomeFragmentV2_MembersInjector(Provider<AdService> adServiceProvider,
      Provider<PrefUtils> prefUtilsProvider, Provider<MetadataService> metadataServiceProvider,
      Provider<NativeAdManager> nativeAdManagerProvider) {
    this.adServiceProvider = adServiceProvider;
    this.prefUtilsProvider = prefUtilsProvider;
    this.metadataServiceProvider = metadataServiceProvider;
    this.nativeAdManagerProvider = nativeAdManagerProvider;
  }

  public static MembersInjector<HomeFragmentV2> create(Provider<AdService> adServiceProvider,
      Provider<PrefUtils> prefUtilsProvider, Provider<MetadataService> metadataServiceProvider,
      Provider<NativeAdManager> nativeAdManagerProvider) {
    return new HomeFragmentV2_MembersInjector(adServiceProvider, prefUtilsProvider, metadataServiceProvider, nativeAdManagerProvider);
  }

  @Override
  public void injectMembers(HomeFragmentV2 instance) {
    // Each call reads every provider again, so the values come fresh for each fragment injected.
    // They are assigned in this order, and a failing get() leaves the later fields untouched.
    injectAdService(instance, adServiceProvider.get());
    injectPrefUtils(instance, prefUtilsProvider.get());
    injectMetadataService(instance, metadataServiceProvider.get());
    injectNativeAdManager(instance, nativeAdManagerProvider.get());
  }

  /**
   * The setters take no null checks and can be called on their own to set one field.
   */
  public static void injectAdService(HomeFragmentV2 instance, AdService adService) {
    instance.adService = adService;
  }

  public static void injectPrefUtils(HomeFragmentV2 instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  public static void injectMetadataService(HomeFragmentV2 instance,
      MetadataService metadataService) {
    instance.metadataService = metadataService;
  }

  public static void injectNativeAdManager(HomeFragmentV2 instance,
      NativeAdManager nativeAdManager) {
    instance.nativeAdManager = nativeAdManager;
  }
}
