/*
 * Supplies the SharedPrefs_ object by handing a Context from its provider to
 * DownloadersModule.INSTANCE.sharedPrefs. A null result from the module is rejected with an
 * exception.
 */
package nl.weldatec.subtitle.downloader.hilt;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;

public final class DownloadersModule_SharedPrefsFactory implements Factory<SharedPrefs_> {
  private final Provider<Context> contextProvider;

  private DownloadersModule_SharedPrefsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefs_ get() {
    // The Context is requested only here, at the moment SharedPrefs_ is needed, not when the
    // factory is built.
    return sharedPrefs(contextProvider.get());
  }

  /**
   * Each call wraps the given Context provider in a new factory, since the factory depends on that
   * provider.
   */
  public static DownloadersModule_SharedPrefsFactory create(Provider<Context> contextProvider) {
    return new DownloadersModule_SharedPrefsFactory(contextProvider);
  }

  public static SharedPrefs_ sharedPrefs(Context context) {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.sharedPrefs(context));
  }
}
