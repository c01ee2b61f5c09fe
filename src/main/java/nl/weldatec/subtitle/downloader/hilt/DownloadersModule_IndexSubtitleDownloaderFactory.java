/*
 * Supplies an IndexSubtitleDownloader from DownloadersModule.INSTANCE. The module method takes no
 * arguments, so the factory has no fields.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import nl.weldatec.subtitles.indexsubtitle.IndexSubtitleDownloader;

public final class DownloadersModule_IndexSubtitleDownloaderFactory implements Factory<IndexSubtitleDownloader> {
  @Override
  public IndexSubtitleDownloader get() {
    // Each request calls the module again. Whether callers share one downloader is decided by the
    // module or by scoping, not by this factory.
    return indexSubtitleDownloader();
  }

  /**
   * Because the factory is stateless, create() always returns the lazily held singleton factory,
   * not a new one.
   */
  public static DownloadersModule_IndexSubtitleDownloaderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IndexSubtitleDownloader indexSubtitleDownloader() {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.indexSubtitleDownloader());
  }

  private static final class InstanceHolder {
    static final DownloadersModule_IndexSubtitleDownloaderFactory INSTANCE = new DownloadersModule_IndexSubtitleDownloaderFactory();
  }
}
