/*
 * Fills ten dependency fields of a MediaDetailsFragment through Dagger's MembersInjector contract,
 * covering ad services, subtitle download and search helpers, metadata, analytics and an I/O
 * coroutine dispatcher. create captures one provider per field, and each injectMembers call takes
 * one value from every provider and passes it to a static setter that writes that field directly
 * on the fragment. The dispatcher is the one qualified member: its setter carries
 * @Named("ioDispatcher"), so the bound dispatcher must be the one registered under that name.
 * Since fields are assigned by name from this class, they must remain visible within the package.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.MembersInjector;
import dagger.internal.Provider;

import javax.inject.Named;

import kotlinx.coroutines.CoroutineDispatcher;

import nl.weldatec.subtitle.downloader.ads.MediaDetailsSubtitleAdCoordinator;
import nl.weldatec.subtitle.downloader.ads.NativeAdManager;
import nl.weldatec.subtitle.downloader.operation.AnalyticsHandler;
import nl.weldatec.subtitle.downloader.operation.SubtitleDownloadExceptionHandler;
import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.service.MediaDetailsSubtitleDownloadService;
import nl.weldatec.subtitle.downloader.service.MetadataService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class MediaDetailsFragment_MembersInjector implements MembersInjector<MediaDetailsFragment> {
  /**
   * Providers are only read at injection time, so storing them here resolves nothing yet.
   */
  private final Provider<AdService> adServiceProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  /**
   * Provider for the service that performs subtitle downloads for this screen; one instance is
   * taken per injection.
   */
  private final Provider<MediaDetailsSubtitleDownloadService> mediaDetailsSubtitleDownloadServiceProvider;

  /**
   * Provider for the coordinator that ties subtitle downloads to ads on this screen.
   */
  private final Provider<MediaDetailsSubtitleAdCoordinator> mediaDetailsSubtitleAdCoordinatorProvider;

  /**
   * Provider for the handler that the fragment receives for subtitle download failures.
   */
  private final Provider<SubtitleDownloadExceptionHandler> subtitleDownloadExceptionHandlerProvider;

  private final Provider<MetadataService> metadataServiceProvider;

  private final Provider<AnalyticsHandler> analyticsHandlerProvider;

  /**
   * The search coordinator lives in this same package, which is why its type needs no import; its
   * own factory builds it from four providers.
   */
  private final Provider<MediaDetailsSubtitleSearchCoordinator> subtitleSearchCoordinatorProvider;

  private final Provider<NativeAdManager> nativeAdManagerProvider;

  /**
   * Supplies a CoroutineDispatcher; which dispatcher it is depends on the binding named
   * ioDispatcher, not on the type alone.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Private, so create is the only entry point; the argument order must match the field order,
   * since all ten parameters are passed positionally.
   */
  private MediaDetailsFragment_MembersInjector(Provider<AdService> adServiceProvider,
      Provider<PrefUtils> prefUtilsProvider,
      Provider<MediaDetailsSubtitleDownloadService> mediaDetailsSubtitleDownloadServiceProvider,
      Provider<MediaDetailsSubtitleAdCoordinator> mediaDetailsSubtitleAdCoordinatorProvider,
      Provider<SubtitleDownloadExceptionHandler> subtitleDownloadExceptionHandlerProvider,
      Provider<MetadataService> metadataServiceProvider,
      Provider<AnalyticsHandler> analyticsHandlerProvider,
      Provider<MediaDetailsSubtitleSearchCoordinator> subtitleSearchCoordinatorProvider,
      Provider<NativeAdManager> nativeAdManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.adServiceProvider = adServiceProvider;
    this.prefUtilsProvider = prefUtilsProvider;
    this.mediaDetailsSubtitleDownloadServiceProvider = mediaDetailsSubtitleDownloadServiceProvider;
    this.mediaDetailsSubtitleAdCoordinatorProvider = mediaDetailsSubtitleAdCoordinatorProvider;
    this.subtitleDownloadExceptionHandlerProvider = subtitleDownloadExceptionHandlerProvider;
    this.metadataServiceProvider = metadataServiceProvider;
    this.analyticsHandlerProvider = analyticsHandlerProvider;
    this.subtitleSearchCoordinatorProvider = subtitleSearchCoordinatorProvider;
    this.nativeAdManagerProvider = nativeAdManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Only stores the providers, so it can run before any of the dependencies can be built.
   */
  public static MembersInjector<MediaDetailsFragment> create(Provider<AdService> adServiceProvider,
      Provider<PrefUtils> prefUtilsProvider,
      Provider<MediaDetailsSubtitleDownloadService> mediaDetailsSubtitleDownloadServiceProvider,
      Provider<MediaDetailsSubtitleAdCoordinator> mediaDetailsSubtitleAdCoordinatorProvider,
      Provider<SubtitleDownloadExceptionHandler> subtitleDownloadExceptionHandlerProvider,
      Provider<MetadataService> metadataServiceProvider,
      Provider<AnalyticsHandler> analyticsHandlerProvider,
      Provider<MediaDetailsSubtitleSearchCoordinator> subtitleSearchCoordinatorProvider,
      Provider<NativeAdManager> nativeAdManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MediaDetailsFragment_MembersInjector(adServiceProvider, prefUtilsProvider, mediaDetailsSubtitleDownloadServiceProvider, mediaDetailsSubtitleAdCoordinatorProvider, subtitleDownloadExceptionHandlerProvider, metadataServiceProvider, analyticsHandlerProvider, subtitleSearchCoordinatorProvider, nativeAdManagerProvider, ioDispatcherProvider);
  }

  @Override
  public void injectMembers(MediaDetailsFragment instance) {
    // Every call reads all ten providers again in this fixed order. If one get() throws, the
    // fields set before it stay assigned and the ones after it keep their old values.
    injectAdService(instance, adServiceProvider.get());
    injectPrefUtils(instance, prefUtilsProvider.get());
    injectMediaDetailsSubtitleDownloadService(instance, mediaDetailsSubtitleDownloadServiceProvider.get());
    injectMediaDetailsSubtitleAdCoordinator(instance, mediaDetailsSubtitleAdCoordinatorProvider.get());
    injectSubtitleDownloadExceptionHandler(instance, subtitleDownloadExceptionHandlerProvider.get());
    injectMetadataService(instance, metadataServiceProvider.get());
    injectAnalyticsHandler(instance, analyticsHandlerProvider.get());
    // The search coordinator's own factory builds a new coordinator from its providers on each
    // get(), so each fragment receives its own coordinator.
    injectSubtitleSearchCoordinator(instance, subtitleSearchCoordinatorProvider.get());
    injectNativeAdManager(instance, nativeAdManagerProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  /**
   * Setters assign the value as given, with no null check.
   */
  public static void injectAdService(MediaDetailsFragment instance, AdService adService) {
    instance.adService = adService;
  }

  public static void injectPrefUtils(MediaDetailsFragment instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  public static void injectMediaDetailsSubtitleDownloadService(
      MediaDetailsFragment instance,
      MediaDetailsSubtitleDownloadService mediaDetailsSubtitleDownloadService) {
    instance.mediaDetailsSubtitleDownloadService = mediaDetailsSubtitleDownloadService;
  }

  public static void injectMediaDetailsSubtitleAdCoordinator(
      MediaDetailsFragment instance,
      MediaDetailsSubtitleAdCoordinator mediaDetailsSubtitleAdCoordinator) {
    instance.mediaDetailsSubtitleAdCoordinator = mediaDetailsSubtitleAdCoordinator;
  }

  public static void injectSubtitleDownloadExceptionHandler(
      MediaDetailsFragment instance,
      SubtitleDownloadExceptionHandler subtitleDownloadExceptionHandler) {
    instance.subtitleDownloadExceptionHandler = subtitleDownloadExceptionHandler;
  }

  public static void injectMetadataService(MediaDetailsFragment instance,
      MetadataService metadataService) {
    instance.metadataService = metadataService;
  }

  public static void injectAnalyticsHandler(MediaDetailsFragment instance,
      AnalyticsHandler analyticsHandler) {
    instance.analyticsHandler = analyticsHandler;
  }

  public static void injectSubtitleSearchCoordinator(MediaDetailsFragment instance,
      MediaDetailsSubtitleSearchCoordinator subtitleSearchCoordinator) {
    instance.subtitleSearchCoordinator = subtitleSearchCoordinator;
  }

  public static void injectNativeAdManager(MediaDetailsFragment instance,
      NativeAdManager nativeAdManager) {
    instance.nativeAdManager = nativeAdManager;
  }

  /**
   * The qualifier repeats the one on the fragment's field, which keeps this setter tied to the
   * named dispatcher binding instead of any unqualified CoroutineDispatcher.
   */
  @Named("ioDispatcher")
  public static void injectIoDispatcher(MediaDetailsFragment instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
