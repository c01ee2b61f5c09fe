/*
 * Fills the prefUtils and downloader fields of an existing PrefsDownloadFragment from two Dagger
 * providers. injectMembers fetches one value from each provider on every call and assigns
 * prefUtils before downloader. The static inject methods can also be used with ready values.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesComDownloader;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class PrefsDownloadFragment_MembersInjector implements MembersInjector<PrefsDownloadFragment> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<OpenSubtitlesComDownloader> downloaderProvider;

  public PrefsDownloadFragment_MembersInjector(Provider<PrefUtils> prefUtilsProvider,
      Provider<OpenSubtitlesComDownloader> downloaderProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
    this.downloaderProvider = downloaderProvider;
  }

  public static MembersInjector<PrefsDownloadFragment> create(Provider<PrefUtils> prefUtilsProvider,
      Provider<OpenSubtitlesComDownloader> downloaderProvider) {
    return new PrefsDownloadFragment_MembersInjector(prefUtilsProvider, downloaderProvider);
  }

  @Override
  public void injectMembers(PrefsDownloadFragment instance) {
    injectPrefUtils(instance, prefUtilsProvider.get());
    injectDownloader(instance, downloaderProvider.get());
  }

  public static void injectPrefUtils(PrefsDownloadFragment instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  /**
   * The openSubtitlesComDownloader qualifier marks which OpenSubtitlesComDownloader binding this
   * field receives. The value is assigned directly with no null check.
   */
  @Named("openSubtitlesComDownloader")
  public static void injectDownloader(PrefsDownloadFragment instance,
      OpenSubtitlesComDownloader downloader) {
    instance.downloader = downloader;
  }
}
