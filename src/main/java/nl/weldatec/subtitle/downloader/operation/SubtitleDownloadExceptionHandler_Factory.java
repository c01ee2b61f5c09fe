/*
 * Builds a SubtitleDownloadExceptionHandler for Dagger. The factory holds three providers, for
 * preferences, the ad service and the main coroutine scope. On each get() it pulls one value from
 * each provider and passes them, in the constructor's argument order, through newInstance.
 */
package nl.weldatec.subtitle.downloader.operation;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class SubtitleDownloadExceptionHandler_Factory implements Factory<SubtitleDownloadExceptionHandler> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<AdService> adServiceProvider;

  private final Provider<CoroutineScope> mainScopeProvider;

  private SubtitleDownloadExceptionHandler_Factory(Provider<PrefUtils> prefUtilsProvider,
      Provider<AdService> adServiceProvider, Provider<CoroutineScope> mainScopeProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
    this.adServiceProvider = adServiceProvider;
    this.mainScopeProvider = mainScopeProvider;
  }

  @Override
  public SubtitleDownloadExceptionHandler get() {
    // Argument order must match the constructor: preferences, ad service, then main scope.
    // Swapping providers of different types would not compile, but the order is what ties each
    // provider to its parameter.
    return newInstance(prefUtilsProvider.get(), adServiceProvider.get(), mainScopeProvider.get());
  }

  public static SubtitleDownloadExceptionHandler_Factory create(
      Provider<PrefUtils> prefUtilsProvider, Provider<AdService> adServiceProvider,
      Provider<CoroutineScope> mainScopeProvider) {
    return new SubtitleDownloadExceptionHandler_Factory(prefUtilsProvider, adServiceProvider, mainScopeProvider);
  }

  /**
   * Creates the handler from ready values without going through any provider.
   */
  public static SubtitleDownloadExceptionHandler newInstance(PrefUtils prefUtils,
      AdService adService, CoroutineScope mainScope) {
    return new SubtitleDownloadExceptionHandler(prefUtils, adService, mainScope);
  }
}
