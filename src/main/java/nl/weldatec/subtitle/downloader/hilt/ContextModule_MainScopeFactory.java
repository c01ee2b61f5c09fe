/*
 * Supplies the main CoroutineScope from ContextModule.INSTANCE.mainScope() on every get(), and
 * fails with an exception if the module returns null.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class ContextModule_MainScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return mainScope();
  }

  /**
   * The factory has no state, so one lazily built instance from InstanceHolder serves all callers.
   */
  public static ContextModule_MainScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope mainScope() {
    return Preconditions.checkNotNullFromProvides(ContextModule.INSTANCE.mainScope());
  }

  private static final class InstanceHolder {
    static final ContextModule_MainScopeFactory INSTANCE = new ContextModule_MainScopeFactory();
  }
}
