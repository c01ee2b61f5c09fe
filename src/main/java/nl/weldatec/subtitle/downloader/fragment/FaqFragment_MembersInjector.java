/*
 * Sets a FaqFragment's prefUtils field from the provider given to create. Each injectMembers call
 * takes one value from the provider and passes it to the static injectPrefUtils, which writes the
 * field directly and can also be used on its own.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.MembersInjector;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class FaqFragment_MembersInjector implements MembersInjector<FaqFragment> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private FaqFragment_MembersInjector(Provider<PrefUtils> prefUtilsProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
  }

  public static MembersInjector<FaqFragment> create(Provider<PrefUtils> prefUtilsProvider) {
    return new FaqFragment_MembersInjector(prefUtilsProvider);
  }

  @Override
  public void injectMembers(FaqFragment instance) {
    injectPrefUtils(instance, prefUtilsProvider.get());
  }

  public static void injectPrefUtils(FaqFragment instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }
}
