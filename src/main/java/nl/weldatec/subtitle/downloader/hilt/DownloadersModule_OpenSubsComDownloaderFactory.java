/*
 * Builds the OpenSubtitlesComDownloader from five inputs: PrefUtils, a Context, a CoroutineScope
 * and two OpenSubtitlesVIPDownloader instances. Each get() pulls one value from every provider and
 * forwards them to DownloadersModule.INSTANCE.openSubsComDownloader. The static
 * openSubsComDownloader method does the same for callers that already hold the objects. A null
 * downloader from the module ends in an exception.
 */
package nl.weldatec.subtitle.downloader.hilt;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesComDownloader;
import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesVIPDownloader;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class DownloadersModule_OpenSubsComDownloaderFactory implements Factory<OpenSubtitlesComDownloader> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> ioScopeProvider;

  /**
   * The two VIP downloader providers have the same type and are told apart only by their position
   * in the constructor, in create() and in the module call. Swapping them still compiles but hands
   * each downloader to the wrong parameter.
   */
  private final Provider<OpenSubtitlesVIPDownloader> openSubsVIPDownloaderProvider;

  private final Provider<OpenSubtitlesVIPDownloader> openSubsVIPDownloader2Provider;

  private DownloadersModule_OpenSubsComDownloaderFactory(Provider<PrefUtils> prefUtilsProvider,
      Provider<Context> contextProvider, Provider<CoroutineScope> ioScopeProvider,
      Provider<OpenSubtitlesVIPDownloader> openSubsVIPDownloaderProvider,
      Provider<OpenSubtitlesVIPDownloader> openSubsVIPDownloader2Provider) {
    this.prefUtilsProvider = prefUtilsProvider;
    this.contextProvider = contextProvider;
    this.ioScopeProvider = ioScopeProvider;
    this.openSubsVIPDownloaderProvider = openSubsVIPDownloaderProvider;
    this.openSubsVIPDownloader2Provider = openSubsVIPDownloader2Provider;
  }

  /**
   * All five providers are queried in declaration order on every call, so each request gets a
   * newly fetched set of dependencies before the module builds the downloader.
   */
  @Override
  public OpenSubtitlesComDownloader get() {
    return openSubsComDownloader(prefUtilsProvider.get(), contextProvider.get(), ioScopeProvider.get(), openSubsVIPDownloaderProvider.get(), openSubsVIPDownloader2Provider.get());
  }

  /**
   * Each call wraps the given providers in a new factory. The same ordering rule for the two VIP
   * providers applies here.
   */
  public static DownloadersModule_OpenSubsComDownloaderFactory create(
      Provider<PrefUtils> prefUtilsProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> ioScopeProvider,
      Provider<OpenSubtitlesVIPDownloader> openSubsVIPDownloaderProvider,
      Provider<OpenSubtitlesVIPDownloader> openSubsVIPDownloader2Provider) {
    return new DownloadersModule_OpenSubsComDownloaderFactory(prefUtilsProvider, contextProvider, ioScopeProvider, openSubsVIPDownloaderProvider, openSubsVIPDownloader2Provider);
  }

  /**
   * The five arguments go to the module unchanged. Only the result is checked for null.
   */
  public static OpenSubtitlesComDownloader openSubsComDownloader(PrefUtils prefUtils,
      Context context, CoroutineScope ioScope,
      OpenSubtitlesVIPDownloader openSubsVIPDownloader,
      OpenSubtitlesVIPDownloader openSubsVIPDownloader2) {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.openSubsComDownloader(prefUtils, context, ioScope, openSubsVIPDownloader, openSubsVIPDownloader2));
  }
}
