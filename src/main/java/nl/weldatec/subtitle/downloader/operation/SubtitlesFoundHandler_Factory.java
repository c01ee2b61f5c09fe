/*
 * Supplies SubtitlesFoundHandler objects to Dagger from three providers: preferences, the ad
 * service and a coroutine scope. get reads the providers in that order and passes the results to
 * newInstance, which runs the constructor. create only wraps the providers in a new factory.
 */
package nl.weldatec.subtitle.downloader.operation;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class SubtitlesFoundHandler_Factory implements Factory<SubtitlesFoundHandler> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<AdService> adServiceProvider;

  private final Provider<CoroutineScope> mainScopeProvider;

  public SubtitlesFoundHandler_Factory(Provider<PrefUtils> prefUtilsProvider,
      Provider<AdService> adServiceProvider, Provider<CoroutineScope> mainScopeProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
    this.adServiceProvider = adServiceProvider;
    this.mainScopeProvider = mainScopeProvider;
  }

  @Override
  public SubtitlesFoundHandler get() {
    // Nothing is kept between calls, so each get resolves the three providers again and yields a
    // distinct handler.
    return newInstance(prefUtilsProvider.get(), adServiceProvider.get(), mainScopeProvider.get());
  }

  public static SubtitlesFoundHandler_Factory create(Provider<PrefUtils> prefUtilsProvider,
      Provider<AdService> adServiceProvider, Provider<CoroutineScope> mainScopeProvider) {
    return new SubtitlesFoundHandler_Factory(prefUtilsProvider, adServiceProvider, mainScopeProvider);
  }

  public static SubtitlesFoundHandler newInstance(PrefUtils prefUtils, AdService adService,
      CoroutineScope mainScope) {
    return new SubtitlesFoundHandler(prefUtils, adService, mainScope);
  }
}
