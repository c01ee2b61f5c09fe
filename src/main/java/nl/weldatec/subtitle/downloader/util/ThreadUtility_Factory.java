/*
 * Dagger factory for ThreadUtility. It holds a provider for the IO coroutine scope and one for the
 * main dispatcher, and reads both each time an instance is requested. create wraps the providers;
 * newInstance is the direct constructor path that get uses after resolving them.
 */
package nl.weldatec.subtitle.downloader.util;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava",
        "cast",
        "deprecation"
})
public final class ThreadUtility_Factory implements Factory<ThreadUtility> {
    private final Provider<CoroutineScope> ioScopeProvider;

    private final Provider<CoroutineDispatcher> mainDispatcherProvider;

    private ThreadUtility_Factory(Provider<CoroutineScope> ioScopeProvider,
                                  Provider<CoroutineDispatcher> mainDispatcherProvider) {
        this.ioScopeProvider = ioScopeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
    }

    @Override
    public ThreadUtility get() {
        // Each call builds a new ThreadUtility from the current provider values; nothing is cached
        // here.
        return newInstance(ioScopeProvider.get(), mainDispatcherProvider.get());
    }

    // The constructor is private, so factories are made only through this method.
    public static ThreadUtility_Factory create(Provider<CoroutineScope> ioScopeProvider,
                                               Provider<CoroutineDispatcher> mainDispatcherProvider) {
        return new ThreadUtility_Factory(ioScopeProvider, mainDispatcherProvider);
    }

    public static ThreadUtility newInstance(CoroutineScope ioScope,
                                            CoroutineDispatcher mainDispatcher) {
        return new ThreadUtility(ioScope, mainDispatcher);
    }
}
