/*
 * Supplies a Gson instance from DownloadersModule.INSTANCE.gson(), calling the module on each
 * get() and throwing if it yields null.
 */
package nl.weldatec.subtitle.downloader.hilt;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadersModule_GsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return gson();
  }

  /**
   * The factory needs no inputs, so InstanceHolder keeps the one instance that every create()
   * returns.
   */
  public static DownloadersModule_GsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson gson() {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.gson());
  }

  private static final class InstanceHolder {
    static final DownloadersModule_GsonFactory INSTANCE = new DownloadersModule_GsonFactory();
  }
}
