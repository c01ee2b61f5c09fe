/*
 * Supplies ZipUtility through the module's no-argument zipUtility method, with a null result
 * rejected by checkNotNullFromProvides. The factory holds no state, so it is a single shared
 * instance that InstanceHolder creates only when create is first called.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import nl.weldatec.subtitles.core.util.ZipUtility;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DownloadersModule_ZipUtilityFactory implements Factory<ZipUtility> {
  @Override
  public ZipUtility get() {
    return zipUtility();
  }

  public static DownloadersModule_ZipUtilityFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ZipUtility zipUtility() {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.zipUtility());
  }

  private static final class InstanceHolder {
    static final DownloadersModule_ZipUtilityFactory INSTANCE = new DownloadersModule_ZipUtilityFactory();
  }
}
