/*
 * Builds FileDeleter instances for Dagger. It keeps providers for the Context, the shared
 * preferences, the main coroutine scope and the IO dispatcher, and passes one value from each to
 * the constructor.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;

public final class FileDeleter_Factory implements Factory<FileDeleter> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPrefs_> sharedPrefsProvider;

  private final Provider<CoroutineScope> mainScopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private FileDeleter_Factory(Provider<Context> contextProvider,
      Provider<SharedPrefs_> sharedPrefsProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.mainScopeProvider = mainScopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public FileDeleter get() {
    // All four providers are asked on each call, in constructor order, and a new FileDeleter is
    // built from their values.
    return newInstance(contextProvider.get(), sharedPrefsProvider.get(), mainScopeProvider.get(), ioDispatcherProvider.get());
  }

  public static FileDeleter_Factory create(Provider<Context> contextProvider,
      Provider<SharedPrefs_> sharedPrefsProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Only keeps the providers; no value is resolved here.
    return new FileDeleter_Factory(contextProvider, sharedPrefsProvider, mainScopeProvider, ioDispatcherProvider);
  }

  public static FileDeleter newInstance(Context context, SharedPrefs_ sharedPrefs,
      CoroutineScope mainScope, CoroutineDispatcher ioDispatcher) {
    // Builds the deleter from values already in hand; the scope and dispatcher must be the main
    // scope and the IO dispatcher.
    return new FileDeleter(context, sharedPrefs, mainScope, ioDispatcher);
  }
}
