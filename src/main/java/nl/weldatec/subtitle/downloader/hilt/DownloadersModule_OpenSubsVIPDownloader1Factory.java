/*
 * Builds an OpenSubtitlesVIPDownloader from a CoroutineScope by calling
 * DownloadersModule.INSTANCE.openSubsVIPDownloader1.
 * DownloadersModule_OpenSubsVIPDownloader2Factory has the same shape and the same input, and
 * differs only in calling openSubsVIPDownloader2. Keep the two apart wherever they are wired.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesVIPDownloader;

public final class DownloadersModule_OpenSubsVIPDownloader1Factory implements Factory<OpenSubtitlesVIPDownloader> {
  private final Provider<CoroutineScope> ioScopeProvider;

  private DownloadersModule_OpenSubsVIPDownloader1Factory(
      Provider<CoroutineScope> ioScopeProvider) {
    this.ioScopeProvider = ioScopeProvider;
  }

  @Override
  public OpenSubtitlesVIPDownloader get() {
    // A scope is fetched from the provider on each request, and the module builds the downloader
    // from it. A null result throws.
    return openSubsVIPDownloader1(ioScopeProvider.get());
  }

  public static DownloadersModule_OpenSubsVIPDownloader1Factory create(
      Provider<CoroutineScope> ioScopeProvider) {
    // Returns a new factory bound to the given scope provider, not a shared instance.
    return new DownloadersModule_OpenSubsVIPDownloader1Factory(ioScopeProvider);
  }

  public static OpenSubtitlesVIPDownloader openSubsVIPDownloader1(CoroutineScope ioScope) {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.openSubsVIPDownloader1(ioScope));
  }
}
