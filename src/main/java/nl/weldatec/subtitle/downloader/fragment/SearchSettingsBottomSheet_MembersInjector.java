/*
 * Assigns the PrefUtils field of a SearchSettingsBottomSheet through Dagger's MembersInjector
 * contract. create stores a single provider, and each injectMembers call reads it once and writes
 * the field directly, so that field must stay visible from this package.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.MembersInjector;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class SearchSettingsBottomSheet_MembersInjector implements MembersInjector<SearchSettingsBottomSheet> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private SearchSettingsBottomSheet_MembersInjector(Provider<PrefUtils> prefUtilsProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
  }

  public static MembersInjector<SearchSettingsBottomSheet> create(
      Provider<PrefUtils> prefUtilsProvider) {
    return new SearchSettingsBottomSheet_MembersInjector(prefUtilsProvider);
  }

  @Override
  public void injectMembers(SearchSettingsBottomSheet instance) {
    // Reads the provider on every call, so each sheet is given whatever instance the binding
    // supplies at that moment.
    injectPrefUtils(instance, prefUtilsProvider.get());
  }

  public static void injectPrefUtils(SearchSettingsBottomSheet instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }
}
