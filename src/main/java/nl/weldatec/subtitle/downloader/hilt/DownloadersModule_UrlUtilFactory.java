/*
 * Supplies UrlUtil through the module's no-argument urlUtil method, rejecting a null result. The
 * factory holds no state, so create hands back one shared instance kept in a lazily loaded holder
 * class.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import nl.weldatec.subtitles.core.util.UrlUtil;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DownloadersModule_UrlUtilFactory implements Factory<UrlUtil> {
  @Override
  public UrlUtil get() {
    return urlUtil();
  }

  public static DownloadersModule_UrlUtilFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UrlUtil urlUtil() {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.urlUtil());
  }

  private static final class InstanceHolder {
    static final DownloadersModule_UrlUtilFactory INSTANCE = new DownloadersModule_UrlUtilFactory();
  }
}
