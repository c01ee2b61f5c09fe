/*
 * Fills a ChangelogFragment's adService and prefUtils fields from the two providers passed to
 * create. Each injectMembers call takes one value from each provider, ad service first and then
 * preferences, and hands it to the matching static inject method. Those static methods can also be
 * called on their own to set a single field.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.MembersInjector;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class ChangelogFragment_MembersInjector implements MembersInjector<ChangelogFragment> {
  private final Provider<AdService> adServiceProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  private ChangelogFragment_MembersInjector(Provider<AdService> adServiceProvider,
      Provider<PrefUtils> prefUtilsProvider) {
    this.adServiceProvider = adServiceProvider;
    this.prefUtilsProvider = prefUtilsProvider;
  }

  public static MembersInjector<ChangelogFragment> create(Provider<AdService> adServiceProvider,
      Provider<PrefUtils> prefUtilsProvider) {
    return new ChangelogFragment_MembersInjector(adServiceProvider, prefUtilsProvider);
  }

  @Override
  public void injectMembers(ChangelogFragment instance) {
    injectAdService(instance, adServiceProvider.get());
    injectPrefUtils(instance, prefUtilsProvider.get());
  }

  public static void injectAdService(ChangelogFragment instance, AdService adService) {
    // The field is written directly with no null check, so a null from the provider leaves the
    // field null.
    instance.adService = adService;
  }

  public static void injectPrefUtils(ChangelogFragment instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }
}
