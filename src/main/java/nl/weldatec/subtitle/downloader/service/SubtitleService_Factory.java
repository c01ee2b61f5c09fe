/*
 * Builds SubtitleService for Dagger from five providers: a Context, a map from the core Provider
 * enum to SubtitleDownloader, an OpenSubtitlesComDownloader, PrefUtils and a CoroutineScope. get()
 * resolves all five on each call and passes them to newInstance, which constructs a new service
 * every time.
 */
package nl.weldatec.subtitle.downloader.service;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesComDownloader;
import nl.weldatec.subtitle.downloader.util.PrefUtils;
import nl.weldatec.subtitles.core.SubtitleDownloader;

public final class SubtitleService_Factory implements Factory<SubtitleService> {
  private final Provider<Context> contextProvider;

  /**
   * The enum key type is written fully qualified because the simple name Provider already refers
   * to dagger.internal.Provider in this file.
   */
  private final Provider<Map<nl.weldatec.subtitles.core.domain.enums.Provider, SubtitleDownloader>> downloadersPerProvider;

  private final Provider<OpenSubtitlesComDownloader> defaultDownloaderProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<CoroutineScope> mainScopeProvider;

  private SubtitleService_Factory(Provider<Context> contextProvider,
      Provider<Map<nl.weldatec.subtitles.core.domain.enums.Provider, SubtitleDownloader>> downloadersPerProvider,
      Provider<OpenSubtitlesComDownloader> defaultDownloaderProvider,
      Provider<PrefUtils> prefUtilsProvider, Provider<CoroutineScope> mainScopeProvider) {
    this.contextProvider = contextProvider;
    this.downloadersPerProvider = downloadersPerProvider;
    this.defaultDownloaderProvider = defaultDownloaderProvider;
    this.prefUtilsProvider = prefUtilsProvider;
    this.mainScopeProvider = mainScopeProvider;
  }

  @Override
  public SubtitleService get() {
    // Arguments are passed in constructor order; the map is resolved once per get(), so the new
    // service receives whatever map the provider returns at that moment.
    return newInstance(contextProvider.get(), downloadersPerProvider.get(), defaultDownloaderProvider.get(), prefUtilsProvider.get(), mainScopeProvider.get());
  }

  public static SubtitleService_Factory create(Provider<Context> contextProvider,
      Provider<Map<nl.weldatec.subtitles.core.domain.enums.Provider, SubtitleDownloader>> downloadersPerProvider,
      Provider<OpenSubtitlesComDownloader> defaultDownloaderProvider,
      Provider<PrefUtils> prefUtilsProvider, Provider<CoroutineScope> mainScopeProvider) {
    return new SubtitleService_Factory(contextProvider, downloadersPerProvider, defaultDownloaderProvider, prefUtilsProvider, mainScopeProvider);
  }

  public static SubtitleService newInstance(Context context,
      Map<nl.weldatec.subtitles.core.domain.enums.Provider, SubtitleDownloader> downloadersPerProvider,
      OpenSubtitlesComDownloader defaultDownloader, PrefUtils prefUtils, CoroutineScope mainScope) {
    return new SubtitleService(context, downloadersPerProvider, defaultDownloader, prefUtils, mainScope);
  }
}
