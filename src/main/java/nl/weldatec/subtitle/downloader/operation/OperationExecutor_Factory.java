/*
 * Builds OperationExecutor instances for Dagger from a main coroutine scope provider and an IO
 * dispatcher provider.
 */
package nl.weldatec.subtitle.downloader.operation;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class OperationExecutor_Factory implements Factory<OperationExecutor> {
  private final Provider<CoroutineScope> mainScopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private OperationExecutor_Factory(Provider<CoroutineScope> mainScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.mainScopeProvider = mainScopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public OperationExecutor get() {
    // Asks both providers on each call, so every get returns a new executor.
    return newInstance(mainScopeProvider.get(), ioDispatcherProvider.get());
  }

  public static OperationExecutor_Factory create(Provider<CoroutineScope> mainScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Only keeps the providers; nothing is resolved until get.
    return new OperationExecutor_Factory(mainScopeProvider, ioDispatcherProvider);
  }

  public static OperationExecutor newInstance(CoroutineScope mainScope,
      CoroutineDispatcher ioDispatcher) {
    // Builds the executor directly; the scope receives callbacks and the dispatcher runs the work.
    return new OperationExecutor(mainScope, ioDispatcher);
  }
}
