/*
 * Supplies SubSourceDownloader instances for dependency injection: get() asks the stored provider
 * for a PrefUtils and passes it to the module's subSourceDownloader method. A null result is
 * rejected by checkNotNullFromProvides. The static subSourceDownloader method serves callers that
 * already hold a PrefUtils. Because the constructor is private, create is the only way to build a
 * factory.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.util.PrefUtils;
import nl.weldatec.subtitles.subsource.SubSourceDownloader;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DownloadersModule_SubSourceDownloaderFactory implements Factory<SubSourceDownloader> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private DownloadersModule_SubSourceDownloaderFactory(Provider<PrefUtils> prefUtilsProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
  }

  @Override
  public SubSourceDownloader get() {
    return subSourceDownloader(prefUtilsProvider.get());
  }

  public static DownloadersModule_SubSourceDownloaderFactory create(
      Provider<PrefUtils> prefUtilsProvider) {
    return new DownloadersModule_SubSourceDownloaderFactory(prefUtilsProvider);
  }

  public static SubSourceDownloader subSourceDownloader(PrefUtils prefUtils) {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.subSourceDownloader(prefUtils));
  }
}
