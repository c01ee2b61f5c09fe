/*
 * Dagger factory for DownloadSubtitleHandler. get() takes a SubtitleService, a PrefUtils, an
 * AdService and a CoroutineScope from four providers and passes them to the constructor.
 */
package nl.weldatec.subtitle.downloader.operation;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.service.SubtitleService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DownloadSubtitleHandler_Factory implements Factory<DownloadSubtitleHandler> {
  private final Provider<SubtitleService> subtitleServiceProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<AdService> adServiceProvider;

  private final Provider<CoroutineScope> mainScopeProvider;

  public DownloadSubtitleHandler_Factory(Provider<SubtitleService> subtitleServiceProvider,
      Provider<PrefUtils> prefUtilsProvider, Provider<AdService> adServiceProvider,
      Provider<CoroutineScope> mainScopeProvider) {
    this.subtitleServiceProvider = subtitleServiceProvider;
    this.prefUtilsProvider = prefUtilsProvider;
    this.adServiceProvider = adServiceProvider;
    this.mainScopeProvider = mainScopeProvider;
  }

  @Override
  public DownloadSubtitleHandler get() {
    // Each call fetches fresh values from all four providers and keeps nothing itself. The
    // argument order, SubtitleService first, must match the constructor;
    // SearchSubtitlesHandler_Factory puts SubtitleService last instead.
    return newInstance(subtitleServiceProvider.get(), prefUtilsProvider.get(), adServiceProvider.get(), mainScopeProvider.get());
  }

  public static DownloadSubtitleHandler_Factory create(
      Provider<SubtitleService> subtitleServiceProvider, Provider<PrefUtils> prefUtilsProvider,
      Provider<AdService> adServiceProvider, Provider<CoroutineScope> mainScopeProvider) {
    return new DownloadSubtitleHandler_Factory(subtitleServiceProvider, prefUtilsProvider, adServiceProvider, mainScopeProvider);
  }

  // Builds a handler directly from values already in hand; get() delegates here after resolving
  // its providers.
  public static DownloadSubtitleHandler newInstance(SubtitleService subtitleService,
      PrefUtils prefUtils, AdService adService, CoroutineScope mainScope) {
    return new DownloadSubtitleHandler(subtitleService, prefUtils, adService, mainScope);
  }
}
