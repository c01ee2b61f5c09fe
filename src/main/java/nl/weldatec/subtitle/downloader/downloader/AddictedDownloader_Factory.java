/*
 * Supplies AddictedDownloader instances for Dagger: create wraps a UrlUtil provider, and each get
 * fetches a UrlUtil from it and builds a new downloader through newInstance.
 */
package nl.weldatec.subtitle.downloader.downloader;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nl.weldatec.subtitles.core.util.UrlUtil;

public final class AddictedDownloader_Factory implements Factory<AddictedDownloader> {
  private final Provider<UrlUtil> urlUtilProvider;

  private AddictedDownloader_Factory(Provider<UrlUtil> urlUtilProvider) {
    this.urlUtilProvider = urlUtilProvider;
  }

  @Override
  public AddictedDownloader get() {
    return newInstance(urlUtilProvider.get());
  }

  public static AddictedDownloader_Factory create(Provider<UrlUtil> urlUtilProvider) {
    return new AddictedDownloader_Factory(urlUtilProvider);
  }

  /**
   * Can also be called directly when a UrlUtil is already at hand.
   */
  public static AddictedDownloader newInstance(UrlUtil urlUtil) {
    return new AddictedDownloader(urlUtil);
  }
}
