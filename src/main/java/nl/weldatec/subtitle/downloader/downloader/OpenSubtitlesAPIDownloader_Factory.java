/*
 * Supplies OpenSubtitlesAPIDownloader instances for Dagger from three providers: the context, the
 * REST client and the shared preferences. Each get asks every provider afresh and passes the
 * results, in that order, to newInstance. Whether dependencies are shared between downloaders
 * depends on how those providers are scoped.
 */
package nl.weldatec.subtitle.downloader.downloader;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.rest.RestClient;

public final class OpenSubtitlesAPIDownloader_Factory implements Factory<OpenSubtitlesAPIDownloader> {
  private final Provider<Context> contextProvider;

  private final Provider<RestClient> restClientProvider;

  private final Provider<SharedPrefs_> prefsProvider;

  /**
   * Private, so instances come only from create.
   */
  private OpenSubtitlesAPIDownloader_Factory(Provider<Context> contextProvider,
      Provider<RestClient> restClientProvider, Provider<SharedPrefs_> prefsProvider) {
    this.contextProvider = contextProvider;
    this.restClientProvider = restClientProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public OpenSubtitlesAPIDownloader get() {
    return newInstance(contextProvider.get(), restClientProvider.get(), prefsProvider.get());
  }

  public static OpenSubtitlesAPIDownloader_Factory create(Provider<Context> contextProvider,
      Provider<RestClient> restClientProvider, Provider<SharedPrefs_> prefsProvider) {
    return new OpenSubtitlesAPIDownloader_Factory(contextProvider, restClientProvider, prefsProvider);
  }

  /**
   * The argument order must match the downloader's constructor: context, REST client, prefs.
   */
  public static OpenSubtitlesAPIDownloader newInstance(Context context, RestClient restClient,
      SharedPrefs_ prefs) {
    return new OpenSubtitlesAPIDownloader(context, restClient, prefs);
  }
}
