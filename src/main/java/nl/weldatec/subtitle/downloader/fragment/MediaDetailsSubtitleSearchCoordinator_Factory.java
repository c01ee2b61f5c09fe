/*
 * Builds MediaDetailsSubtitleSearchCoordinator instances for Dagger from four providers: subtitle
 * service, metadata service, analytics handler and an I/O coroutine dispatcher. create stores the
 * providers, and every get() call reads each provider once and hands the values to newInstance,
 * which calls the coordinator's constructor. Because newInstance always uses new, this factory
 * never reuses a coordinator itself.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import nl.weldatec.subtitle.downloader.operation.AnalyticsHandler;
import nl.weldatec.subtitle.downloader.service.MetadataService;
import nl.weldatec.subtitle.downloader.service.SubtitleService;

public final class MediaDetailsSubtitleSearchCoordinator_Factory implements Factory<MediaDetailsSubtitleSearchCoordinator> {
  private final Provider<SubtitleService> subtitleServiceProvider;

  private final Provider<MetadataService> metadataServiceProvider;

  private final Provider<AnalyticsHandler> analyticsHandlerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Private constructor; instances come only from create.
   */
  private MediaDetailsSubtitleSearchCoordinator_Factory(
      Provider<SubtitleService> subtitleServiceProvider,
      Provider<MetadataService> metadataServiceProvider,
      Provider<AnalyticsHandler> analyticsHandlerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.subtitleServiceProvider = subtitleServiceProvider;
    this.metadataServiceProvider = metadataServiceProvider;
    this.analyticsHandlerProvider = analyticsHandlerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public MediaDetailsSubtitleSearchCoordinator get() {
    // Reads the providers in constructor-argument order, so a get() that throws stops construction
    // before the coordinator exists.
    return newInstance(subtitleServiceProvider.get(), metadataServiceProvider.get(), analyticsHandlerProvider.get(), ioDispatcherProvider.get());
  }

  public static MediaDetailsSubtitleSearchCoordinator_Factory create(
      Provider<SubtitleService> subtitleServiceProvider,
      Provider<MetadataService> metadataServiceProvider,
      Provider<AnalyticsHandler> analyticsHandlerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MediaDetailsSubtitleSearchCoordinator_Factory(subtitleServiceProvider, metadataServiceProvider, analyticsHandlerProvider, ioDispatcherProvider);
  }

  /**
   * Static so code can build a coordinator from ready values without any providers; the argument
   * order is the constructor's.
   */
  public static MediaDetailsSubtitleSearchCoordinator newInstance(
      SubtitleService subtitleService, MetadataService metadataService,
      AnalyticsHandler analyticsHandler, CoroutineDispatcher ioDispatcher) {
    return new MediaDetailsSubtitleSearchCoordinator(subtitleService, metadataService, analyticsHandler, ioDispatcher);
  }
}
