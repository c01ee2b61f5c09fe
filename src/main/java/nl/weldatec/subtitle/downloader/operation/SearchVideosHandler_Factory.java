/*
 * Builds SearchVideosHandler objects for Dagger's injection graph from four providers kept in
 * fields. Each get call pulls one value from every provider and passes them to newInstance, which
 * runs the handler constructor. create and the public constructor only store the providers, so
 * nothing is resolved until get runs.
 */
package nl.weldatec.subtitle.downloader.operation;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.service.SubtitleService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class SearchVideosHandler_Factory implements Factory<SearchVideosHandler> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<AdService> adServiceProvider;

  private final Provider<CoroutineScope> mainScopeProvider;

  private final Provider<SubtitleService> subtitleServiceProvider;

  public SearchVideosHandler_Factory(Provider<PrefUtils> prefUtilsProvider,
      Provider<AdService> adServiceProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<SubtitleService> subtitleServiceProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
    this.adServiceProvider = adServiceProvider;
    this.mainScopeProvider = mainScopeProvider;
    this.subtitleServiceProvider = subtitleServiceProvider;
  }

  @Override
  public SearchVideosHandler get() {
    // The providers are read here, when the handler is requested, not when the factory is built.
    // Each call therefore constructs a separate handler, even if a provider hands back the same
    // shared object every time.
    return newInstance(prefUtilsProvider.get(), adServiceProvider.get(), mainScopeProvider.get(), subtitleServiceProvider.get());
  }

  public static SearchVideosHandler_Factory create(Provider<PrefUtils> prefUtilsProvider,
      Provider<AdService> adServiceProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<SubtitleService> subtitleServiceProvider) {
    return new SearchVideosHandler_Factory(prefUtilsProvider, adServiceProvider, mainScopeProvider, subtitleServiceProvider);
  }

  /**
   * Takes ready values instead of providers, so a handler can be built without going through the
   * provider fields.
   */
  public static SearchVideosHandler newInstance(PrefUtils prefUtils, AdService adService,
      CoroutineScope mainScope, SubtitleService subtitleService) {
    return new SearchVideosHandler(prefUtils, adService, mainScope, subtitleService);
  }
}
