/*
 * Provides SettingsHomeViewModel to Dagger: get() takes an AdService from the stored provider and
 * newInstance builds a new view model around it on each call.
 */
package nl.weldatec.subtitle.downloader.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.service.AdService;

public final class SettingsHomeViewModel_Factory implements Factory<SettingsHomeViewModel> {
  private final Provider<AdService> adServiceProvider;

  private SettingsHomeViewModel_Factory(Provider<AdService> adServiceProvider) {
    this.adServiceProvider = adServiceProvider;
  }

  @Override
  public SettingsHomeViewModel get() {
    return newInstance(adServiceProvider.get());
  }

  public static SettingsHomeViewModel_Factory create(Provider<AdService> adServiceProvider) {
    // Only stores the provider; AdService is not resolved until get() runs.
    return new SettingsHomeViewModel_Factory(adServiceProvider);
  }

  public static SettingsHomeViewModel newInstance(AdService adService) {
    return new SettingsHomeViewModel(adService);
  }
}
