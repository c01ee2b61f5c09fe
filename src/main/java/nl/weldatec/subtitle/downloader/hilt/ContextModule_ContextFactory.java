/*
 * Supplies an Android Context by calling ContextModule.INSTANCE.context() on every get(), and
 * throws through checkNotNullFromProvides if the module returns null.
 */
package nl.weldatec.subtitle.downloader.hilt;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModule_ContextFactory implements Factory<Context> {
  @Override
  public Context get() {
    return context();
  }

  /**
   * The factory holds no state, so every caller shares the one instance that InstanceHolder builds
   * on first use.
   */
  public static ContextModule_ContextFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Context context() {
    return Preconditions.checkNotNullFromProvides(ContextModule.INSTANCE.context());
  }

  private static final class InstanceHolder {
    static final ContextModule_ContextFactory INSTANCE = new ContextModule_ContextFactory();
  }
}
