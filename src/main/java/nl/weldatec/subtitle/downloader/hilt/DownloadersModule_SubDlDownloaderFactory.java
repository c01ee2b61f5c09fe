/*
 * Creates a SubDlDownloader from PrefUtils by passing the value from its provider to
 * DownloadersModule.INSTANCE.subDlDownloader. Any use of the preferences happens inside the module
 * and the downloader, not in this factory.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.util.PrefUtils;
import nl.weldatec.subtitles.subdl.SubDlDownloader;

public final class DownloadersModule_SubDlDownloaderFactory implements Factory<SubDlDownloader> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private DownloadersModule_SubDlDownloaderFactory(Provider<PrefUtils> prefUtilsProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
  }

  @Override
  public SubDlDownloader get() {
    // PrefUtils is fetched on each call before the module builds the downloader, and a null
    // downloader throws.
    return subDlDownloader(prefUtilsProvider.get());
  }

  /**
   * Returns a new factory bound to the given PrefUtils provider.
   */
  public static DownloadersModule_SubDlDownloaderFactory create(
      Provider<PrefUtils> prefUtilsProvider) {
    return new DownloadersModule_SubDlDownloaderFactory(prefUtilsProvider);
  }

  public static SubDlDownloader subDlDownloader(PrefUtils prefUtils) {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.subDlDownloader(prefUtils));
  }
}
