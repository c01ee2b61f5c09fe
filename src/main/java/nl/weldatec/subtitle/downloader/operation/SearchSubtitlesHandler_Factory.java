/*
 * Dagger factory for SearchSubtitlesHandler. get() takes a PrefUtils, an AdService, a
 * CoroutineScope and a SubtitleService from four providers and passes them to the constructor.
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
public final class SearchSubtitlesHandler_Factory implements Factory<SearchSubtitlesHandler> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<AdService> adServiceProvider;

  private final Provider<CoroutineScope> mainScopeProvider;

  private final Provider<SubtitleService> subtitleServiceProvider;

  public SearchSubtitlesHandler_Factory(Provider<PrefUtils> prefUtilsProvider,
      Provider<AdService> adServiceProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<SubtitleService> subtitleServiceProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
    this.adServiceProvider = adServiceProvider;
    this.mainScopeProvider = mainScopeProvider;
    this.subtitleServiceProvider = subtitleServiceProvider;
  }

  // All four providers are queried afresh on each call, and nothing is cached here. The argument
  // order, with SubtitleService last, must match the constructor; DownloadSubtitleHandler_Factory
  // puts SubtitleService first instead.
  @Override
  public SearchSubtitlesHandler get() {
    return newInstance(prefUtilsProvider.get(), adServiceProvider.get(), mainScopeProvider.get(), subtitleServiceProvider.get());
  }

  public static SearchSubtitlesHandler_Factory create(Provider<PrefUtils> prefUtilsProvider,
      Provider<AdService> adServiceProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<SubtitleService> subtitleServiceProvider) {
    return new SearchSubtitlesHandler_Factory(prefUtilsProvider, adServiceProvider, mainScopeProvider, subtitleServiceProvider);
  }

  // Builds a handler from values already in hand; get() uses it after resolving the providers.
  public static SearchSubtitlesHandler newInstance(PrefUtils prefUtils, AdService adService,
      CoroutineScope mainScope, SubtitleService subtitleService) {
    return new SearchSubtitlesHandler(prefUtils, adService, mainScope, subtitleService);
  }
}
