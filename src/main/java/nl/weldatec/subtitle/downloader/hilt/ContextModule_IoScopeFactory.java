/*
 * Supplies a CoroutineScope from ContextModule.INSTANCE.ioScope(), asking the module again on each
 * get() and rejecting a null scope with an exception.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class ContextModule_IoScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return ioScope();
  }

  /**
   * The factory is stateless, so the InstanceHolder idiom gives one lazily built instance to every
   * caller.
   */
  public static ContextModule_IoScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope ioScope() {
    return Preconditions.checkNotNullFromProvides(ContextModule.INSTANCE.ioScope());
  }

  private static final class InstanceHolder {
    static final ContextModule_IoScopeFactory INSTANCE = new ContextModule_IoScopeFactory();
  }
}
