/*
 * Builds an OpenSubtitlesVIPDownloader from a CoroutineScope through
 * DownloadersModule.INSTANCE.openSubsVIPDownloader2. It mirrors
 * DownloadersModule_OpenSubsVIPDownloader1Factory in type and input, and the module method it
 * calls is its only difference.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesVIPDownloader;

public final class DownloadersModule_OpenSubsVIPDownloader2Factory implements Factory<OpenSubtitlesVIPDownloader> {
  private final Provider<CoroutineScope> ioScopeProvider;

  private DownloadersModule_OpenSubsVIPDownloader2Factory(
      Provider<CoroutineScope> ioScopeProvider) {
    this.ioScopeProvider = ioScopeProvider;
  }

  @Override
  public OpenSubtitlesVIPDownloader get() {
    // Each call takes a scope from the provider and passes it to the second module method. Calling
    // the first by mistake would still compile, because both methods return the same type.
    return openSubsVIPDownloader2(ioScopeProvider.get());
  }

  public static DownloadersModule_OpenSubsVIPDownloader2Factory create(
      Provider<CoroutineScope> ioScopeProvider) {
    // Builds a new factory around the given scope provider for each call.
    return new DownloadersModule_OpenSubsVIPDownloader2Factory(ioScopeProvider);
  }

  public static OpenSubtitlesVIPDownloader openSubsVIPDownloader2(CoroutineScope ioScope) {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.openSubsVIPDownloader2(ioScope));
  }
}
