/*
 * Sets the preference helper and ad service fields of a SettingsHomeFragment. create keeps one
 * provider per field. injectMembers asks both providers for a value each time it runs and passes
 * the values to the static setters, which assign the fields directly and can also be called alone.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.MembersInjector;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class SettingsHomeFragment_MembersInjector implements MembersInjector<SettingsHomeFragment> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<AdService> adServiceProvider;

  private SettingsHomeFragment_MembersInjector(Provider<PrefUtils> prefUtilsProvider,
      Provider<AdService> adServiceProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
    this.adServiceProvider = adServiceProvider;
  }

  @Override
  public void injectMembers(SettingsHomeFragment instance) {
    // The preference helper is written before the ad service, and each get() happens per
    // injection, not once at create time.
    injectPrefUtils(instance, prefUtilsProvider.get());
    injectAdService(instance, adServiceProvider.get());
  }

  public static MembersInjector<SettingsHomeFragment> create(
      Provider<PrefUtils> prefUtilsProvider, Provider<AdService> adServiceProvider) {
    return new SettingsHomeFragment_MembersInjector(prefUtilsProvider, adServiceProvider);
  }

  public static void injectPrefUtils(SettingsHomeFragment instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  public static void injectAdService(SettingsHomeFragment instance, AdService adService) {
    instance.adService = adService;
  }
}
