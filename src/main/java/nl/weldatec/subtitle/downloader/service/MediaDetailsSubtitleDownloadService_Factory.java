/*
 * Supplies MediaDetailsSubtitleDownloadService to Dagger. create() only stores five providers;
 * get() reads each of them once per call, in constructor order, and passes the values to
 * newInstance, which constructs a new service. newInstance can also be called directly with
 * ready-made dependencies, bypassing the providers.
 */
package nl.weldatec.subtitle.downloader.service;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.operation.AnalyticsHandler;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class MediaDetailsSubtitleDownloadService_Factory implements Factory<MediaDetailsSubtitleDownloadService> {
  private final Provider<SubtitleService> subtitleServiceProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<AnalyticsHandler> analyticsHandlerProvider;

  /**
   * The two CoroutineScope providers have the same type, so they are kept apart only by field and
   * parameter position; swapping ioScope and mainScope anywhere in this chain would still compile
   * but hand the service the wrong scope.
   */
  private final Provider<CoroutineScope> ioScopeProvider;

  private final Provider<CoroutineScope> mainScopeProvider;

  private MediaDetailsSubtitleDownloadService_Factory(Provider<SubtitleService> subtitleServiceProvider,
      Provider<PrefUtils> prefUtilsProvider, Provider<AnalyticsHandler> analyticsHandlerProvider,
      Provider<CoroutineScope> ioScopeProvider, Provider<CoroutineScope> mainScopeProvider) {
    this.subtitleServiceProvider = subtitleServiceProvider;
    this.prefUtilsProvider = prefUtilsProvider;
    this.analyticsHandlerProvider = analyticsHandlerProvider;
    this.ioScopeProvider = ioScopeProvider;
    this.mainScopeProvider = mainScopeProvider;
  }

  @Override
  public MediaDetailsSubtitleDownloadService get() {
    // No instance is cached here, so each call yields a new service object built from freshly
    // resolved dependencies.
    return newInstance(subtitleServiceProvider.get(), prefUtilsProvider.get(), analyticsHandlerProvider.get(), ioScopeProvider.get(), mainScopeProvider.get());
  }

  public static MediaDetailsSubtitleDownloadService_Factory create(
      Provider<SubtitleService> subtitleServiceProvider, Provider<PrefUtils> prefUtilsProvider,
      Provider<AnalyticsHandler> analyticsHandlerProvider, Provider<CoroutineScope> ioScopeProvider,
      Provider<CoroutineScope> mainScopeProvider) {
    return new MediaDetailsSubtitleDownloadService_Factory(subtitleServiceProvider, prefUtilsProvider, analyticsHandlerProvider, ioScopeProvider, mainScopeProvider);
  }

  public static MediaDetailsSubtitleDownloadService newInstance(
      SubtitleService subtitleService, PrefUtils prefUtils, AnalyticsHandler analyticsHandler,
      CoroutineScope ioScope, CoroutineScope mainScope) {
    return new MediaDetailsSubtitleDownloadService(subtitleService, prefUtils, analyticsHandler, ioScope, mainScope);
  }
}
