/*
 * Produces the map from Provider to SubtitleDownloader by collecting six dependencies and letting
 * DownloadersModule.INSTANCE.downloaders decide the map's contents. The factory holds one Dagger
 * provider for each dependency. On each get() it pulls one value from each provider and forwards
 * the six values in a fixed order. The static downloaders method gives the same result to callers
 * that already hold the objects. In both paths a null map from the module ends in an exception
 * instead of being returned.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import nl.weldatec.subtitle.downloader.downloader.AddictedDownloader;
import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesAPIDownloader;
import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesComDownloader;
import nl.weldatec.subtitle.downloader.downloader.RestClientDownloader;
import nl.weldatec.subtitle.downloader.util.PrefUtils;
import nl.weldatec.subtitles.core.SubtitleDownloader;
import nl.weldatec.subtitles.core.domain.enums.Provider;
import nl.weldatec.subtitles.indexsubtitle.IndexSubtitleDownloader;

/**
 * The six provider fields are only stored at construction and are queried nowhere but get().
 * Building the factory therefore creates no downloader.
 */
public final class DownloadersModule_DownloadersFactory implements Factory<Map<Provider, SubtitleDownloader>> {
  private final dagger.internal.Provider<OpenSubtitlesAPIDownloader> openSubtitlesAPIDownloaderProvider;

  private final dagger.internal.Provider<AddictedDownloader> addictedDownloaderProvider;

  private final dagger.internal.Provider<OpenSubtitlesComDownloader> openSubtitlesComDownloaderProvider;

  private final dagger.internal.Provider<PrefUtils> prefUtilsProvider;

  private final dagger.internal.Provider<RestClientDownloader> restClientDownloaderProvider;

  private final dagger.internal.Provider<IndexSubtitleDownloader> indexSubtitleDownloaderProvider;

  /**
   * The constructor is private, so instances come only from create(). Unlike the stateless
   * factories in this package, this factory is not shared through a holder, because each instance
   * depends on the providers it was given.
   */
  private DownloadersModule_DownloadersFactory(
      dagger.internal.Provider<OpenSubtitlesAPIDownloader> openSubtitlesAPIDownloaderProvider,
      dagger.internal.Provider<AddictedDownloader> addictedDownloaderProvider,
      dagger.internal.Provider<OpenSubtitlesComDownloader> openSubtitlesComDownloaderProvider,
      dagger.internal.Provider<PrefUtils> prefUtilsProvider,
      dagger.internal.Provider<RestClientDownloader> restClientDownloaderProvider,
      dagger.internal.Provider<IndexSubtitleDownloader> indexSubtitleDownloaderProvider) {
    this.openSubtitlesAPIDownloaderProvider = openSubtitlesAPIDownloaderProvider;
    this.addictedDownloaderProvider = addictedDownloaderProvider;
    this.openSubtitlesComDownloaderProvider = openSubtitlesComDownloaderProvider;
    this.prefUtilsProvider = prefUtilsProvider;
    this.restClientDownloaderProvider = restClientDownloaderProvider;
    this.indexSubtitleDownloaderProvider = indexSubtitleDownloaderProvider;
  }

  /**
   * Every provider is called again on each invocation, and the module method runs again as well.
   * Whether the downloaders inside the map are fresh objects or shared ones depends on how those
   * providers are scoped.
   */
  @Override
  public Map<Provider, SubtitleDownloader> get() {
    return downloaders(openSubtitlesAPIDownloaderProvider.get(), addictedDownloaderProvider.get(), openSubtitlesComDownloaderProvider.get(), prefUtilsProvider.get(), restClientDownloaderProvider.get(), indexSubtitleDownloaderProvider.get());
  }

  /**
   * Each call builds a new factory around the given providers. Callers that need one shared
   * factory must keep the returned instance themselves.
   */
  public static DownloadersModule_DownloadersFactory create(
      dagger.internal.Provider<OpenSubtitlesAPIDownloader> openSubtitlesAPIDownloaderProvider,
      dagger.internal.Provider<AddictedDownloader> addictedDownloaderProvider,
      dagger.internal.Provider<OpenSubtitlesComDownloader> openSubtitlesComDownloaderProvider,
      dagger.internal.Provider<PrefUtils> prefUtilsProvider,
      dagger.internal.Provider<RestClientDownloader> restClientDownloaderProvider,
      dagger.internal.Provider<IndexSubtitleDownloader> indexSubtitleDownloaderProvider) {
    return new DownloadersModule_DownloadersFactory(openSubtitlesAPIDownloaderProvider, addictedDownloaderProvider, openSubtitlesComDownloaderProvider, prefUtilsProvider, restClientDownloaderProvider, indexSubtitleDownloaderProvider);
  }

  /**
   * Forwards the six objects to the module unchanged and checks only the returned map for null.
   * Null arguments are passed through as they are.
   */
  public static Map<Provider, SubtitleDownloader> downloaders(
      OpenSubtitlesAPIDownloader openSubtitlesAPIDownloader, AddictedDownloader addictedDownloader,
      OpenSubtitlesComDownloader openSubtitlesComDownloader, PrefUtils prefUtils,
      RestClientDownloader restClientDownloader,
      IndexSubtitleDownloader indexSubtitleDownloader) {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.downloaders(openSubtitlesAPIDownloader, addictedDownloader, openSubtitlesComDownloader, prefUtils, restClientDownloader, indexSubtitleDownloader));
  }
}
