/*
 * Hands out the IO CoroutineDispatcher by calling ContextModule.INSTANCE.ioDispatcher() on each
 * get(), and throws instead of returning null.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ContextModule_IoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return ioDispatcher();
  }

  /**
   * The factory has no fields, so create() returns the single instance that InstanceHolder builds
   * lazily the first time create() runs.
   */
  public static ContextModule_IoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher ioDispatcher() {
    return Preconditions.checkNotNullFromProvides(ContextModule.INSTANCE.ioDispatcher());
  }

  private static final class InstanceHolder {
    static final ContextModule_IoDispatcherFactory INSTANCE = new ContextModule_IoDispatcherFactory();
  }
}
