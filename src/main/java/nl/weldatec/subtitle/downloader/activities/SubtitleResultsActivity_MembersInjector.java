/*
 * Dependency injector that sets the activity's PrefUtils, SubtitlesQueueHandler and
 * InterstitualAdService fields. It keeps one provider per dependency, and injectMembers asks each
 * provider for a value and hands it to a static setter. The static setters can also be called on
 * their own to set a single field.
 */
package nl.weldatec.subtitle.downloader.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import nl.weldatec.subtitle.downloader.ads.InterstitualAdService;
import nl.weldatec.subtitle.downloader.operation.SubtitlesQueueHandler;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class SubtitleResultsActivity_MembersInjector implements MembersInjector<SubtitleResultsActivity> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<SubtitlesQueueHandler> subtitlesQueueHandlerProvider;

  private final Provider<InterstitualAdService> interstitualAdServiceProvider;

  public SubtitleResultsActivity_MembersInjector(Provider<PrefUtils> prefUtilsProvider,
      Provider<SubtitlesQueueHandler> subtitlesQueueHandlerProvider,
      Provider<InterstitualAdService> interstitualAdServiceProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
    this.subtitlesQueueHandlerProvider = subtitlesQueueHandlerProvider;
    this.interstitualAdServiceProvider = interstitualAdServiceProvider;
  }

  public static MembersInjector<SubtitleResultsActivity> create(
      Provider<PrefUtils> prefUtilsProvider,
      Provider<SubtitlesQueueHandler> subtitlesQueueHandlerProvider,
      Provider<InterstitualAdService> interstitualAdServiceProvider) {
    // Only wraps the three providers; no values are fetched until injectMembers runs.
    return new SubtitleResultsActivity_MembersInjector(prefUtilsProvider, subtitlesQueueHandlerProvider, interstitualAdServiceProvider);
  }

  @Override
  public void injectMembers(SubtitleResultsActivity instance) {
    // Each call fetches fresh from the providers, so whether two activities share an instance
    // depends on each provider's scope.
    injectPrefUtils(instance, prefUtilsProvider.get());
    injectSubtitlesQueueHandler(instance, subtitlesQueueHandlerProvider.get());
    injectInterstitualAdService(instance, interstitualAdServiceProvider.get());
  }

  public static void injectPrefUtils(SubtitleResultsActivity instance, PrefUtils prefUtils) {
    // Assigns the field directly, so the activity's fields must be visible from this package.
    instance.prefUtils = prefUtils;
  }

  public static void injectSubtitlesQueueHandler(SubtitleResultsActivity instance,
      SubtitlesQueueHandler subtitlesQueueHandler) {
    instance.subtitlesQueueHandler = subtitlesQueueHandler;
  }

  public static void injectInterstitualAdService(SubtitleResultsActivity instance,
      InterstitualAdService interstitualAdService) {
    instance.interstitualAdService = interstitualAdService;
  }
}
