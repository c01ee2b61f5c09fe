/*
 * Dagger factory for MultipleVideosFoundHandler. get() draws a PrefUtils, an AdService and a
 * CoroutineScope from its providers and hands them to the constructor in that order.
 */
package nl.weldatec.subtitle.downloader.operation;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MultipleVideosFoundHandler_Factory implements Factory<MultipleVideosFoundHandler> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<AdService> adServiceProvider;

  private final Provider<CoroutineScope> mainScopeProvider;

  public MultipleVideosFoundHandler_Factory(Provider<PrefUtils> prefUtilsProvider,
      Provider<AdService> adServiceProvider, Provider<CoroutineScope> mainScopeProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
    this.adServiceProvider = adServiceProvider;
    this.mainScopeProvider = mainScopeProvider;
  }

  // Providers are queried on every call and nothing is cached here, so whether handlers share
  // instances depends on how each provider is scoped.
  @Override
  public MultipleVideosFoundHandler get() {
    return newInstance(prefUtilsProvider.get(), adServiceProvider.get(), mainScopeProvider.get());
  }

  public static MultipleVideosFoundHandler_Factory create(
      Provider<PrefUtils> prefUtilsProvider, Provider<AdService> adServiceProvider,
      Provider<CoroutineScope> mainScopeProvider) {
    return new MultipleVideosFoundHandler_Factory(prefUtilsProvider, adServiceProvider, mainScopeProvider);
  }

  // Builds a handler from values already in hand; get() uses it after resolving the providers.
  public static MultipleVideosFoundHandler newInstance(PrefUtils prefUtils, AdService adService,
      CoroutineScope mainScope) {
    return new MultipleVideosFoundHandler(prefUtils, adService, mainScope);
  }
}
