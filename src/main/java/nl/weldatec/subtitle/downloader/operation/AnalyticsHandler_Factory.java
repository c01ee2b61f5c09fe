/*
 * Builds AnalyticsHandler instances for Dagger by taking a Context and a PrefUtils from their
 * providers and passing them to the constructor.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class AnalyticsHandler_Factory implements Factory<AnalyticsHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  private AnalyticsHandler_Factory(Provider<Context> contextProvider,
      Provider<PrefUtils> prefUtilsProvider) {
    this.contextProvider = contextProvider;
    this.prefUtilsProvider = prefUtilsProvider;
  }

  @Override
  public AnalyticsHandler get() {
    // Asks both providers on each call and builds a new handler each time.
    return newInstance(contextProvider.get(), prefUtilsProvider.get());
  }

  /**
   * Only keeps the providers; nothing is resolved until get is called.
   */
  public static AnalyticsHandler_Factory create(Provider<Context> contextProvider,
      Provider<PrefUtils> prefUtilsProvider) {
    return new AnalyticsHandler_Factory(contextProvider, prefUtilsProvider);
  }

  /**
   * Builds the handler directly from values the caller already has, without going through
   * providers.
   */
  public static AnalyticsHandler newInstance(Context context, PrefUtils prefUtils) {
    return new AnalyticsHandler(context, prefUtils);
  }
}
