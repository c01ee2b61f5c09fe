/*
 * Fills three fields of an existing HomeFragment from Dagger providers. The constructor or create
 * stores the providers. Each injectMembers call then asks every provider for a value and assigns
 * it through the static inject methods, which can also be called directly with ready values.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.weldatec.subtitle.downloader.downloader.PodnapisiDownloader;
import nl.weldatec.subtitle.downloader.operation.Debouncer;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<PodnapisiDownloader> podnapisiDownloaderProvider;

  private final Provider<Debouncer> debouncerProvider;

  public HomeFragment_MembersInjector(Provider<PrefUtils> prefUtilsProvider,
      Provider<PodnapisiDownloader> podnapisiDownloaderProvider,
      Provider<Debouncer> debouncerProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
    this.podnapisiDownloaderProvider = podnapisiDownloaderProvider;
    this.debouncerProvider = debouncerProvider;
  }

  public static MembersInjector<HomeFragment> create(Provider<PrefUtils> prefUtilsProvider,
      Provider<PodnapisiDownloader> podnapisiDownloaderProvider,
      Provider<Debouncer> debouncerProvider) {
    return new HomeFragment_MembersInjector(prefUtilsProvider, podnapisiDownloaderProvider, debouncerProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Fields are set in a fixed order: prefUtils, then podnapisiDownloader, then debouncer. get()
    // is called again on every injectMembers call, so whether the fragment gets a shared or a
    // fresh object depends on each provider's binding.
    injectPrefUtils(instance, prefUtilsProvider.get());
    injectPodnapisiDownloader(instance, podnapisiDownloaderProvider.get());
    injectDebouncer(instance, debouncerProvider.get());
  }

  public static void injectPrefUtils(HomeFragment instance, PrefUtils prefUtils) {
    // Writes the field directly, so the field must be visible from this package, and the value is
    // assigned without any null check.
    instance.prefUtils = prefUtils;
  }

  public static void injectPodnapisiDownloader(HomeFragment instance,
      PodnapisiDownloader podnapisiDownloader) {
    instance.podnapisiDownloader = podnapisiDownloader;
  }

  public static void injectDebouncer(HomeFragment instance, Debouncer debouncer) {
    instance.debouncer = debouncer;
  }
}
