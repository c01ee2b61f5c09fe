/*
 * Provides the main CoroutineDispatcher by asking ContextModule.INSTANCE.mainDispatcher() on each
 * get(). A null from the module becomes an exception through checkNotNullFromProvides.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ContextModule_MainDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return mainDispatcher();
  }

  /**
   * The factory has no inputs, so create() hands back the single instance that InstanceHolder
   * builds on first access.
   */
  public static ContextModule_MainDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher mainDispatcher() {
    return Preconditions.checkNotNullFromProvides(ContextModule.INSTANCE.mainDispatcher());
  }

  private static final class InstanceHolder {
    static final ContextModule_MainDispatcherFactory INSTANCE = new ContextModule_MainDispatcherFactory();
  }
}
