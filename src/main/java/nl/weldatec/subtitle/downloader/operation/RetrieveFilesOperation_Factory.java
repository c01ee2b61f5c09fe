/*
 * Builds a RetrieveFilesOperation for Dagger. get() pulls a Context and a PrefUtils from the two
 * providers on each call and hands them to newInstance, which passes them straight to the
 * constructor.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class RetrieveFilesOperation_Factory implements Factory<RetrieveFilesOperation> {
  private final Provider<Context> contextProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  /**
   * Private, so create is the only way to build a factory from outside.
   */
  private RetrieveFilesOperation_Factory(Provider<Context> contextProvider,
      Provider<PrefUtils> prefUtilsProvider) {
    this.contextProvider = contextProvider;
    this.prefUtilsProvider = prefUtilsProvider;
  }

  @Override
  public RetrieveFilesOperation get() {
    // Both providers are queried again on every get(), so whether instances are shared depends
    // only on how those providers are scoped.
    return newInstance(contextProvider.get(), prefUtilsProvider.get());
  }

  public static RetrieveFilesOperation_Factory create(Provider<Context> contextProvider,
      Provider<PrefUtils> prefUtilsProvider) {
    return new RetrieveFilesOperation_Factory(contextProvider, prefUtilsProvider);
  }

  public static RetrieveFilesOperation newInstance(Context context, PrefUtils prefUtils) {
    return new RetrieveFilesOperation(context, prefUtils);
  }
}
