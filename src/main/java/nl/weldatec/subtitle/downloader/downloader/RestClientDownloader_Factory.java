/*
 * Supplies RestClientDownloader instances for Dagger, built from a context, a REST client and
 * shared preferences. Each get fetches one value from each provider and constructs a new
 * downloader through newInstance, so the providers' own scoping decides whether instances share
 * anything.
 */
package nl.weldatec.subtitle.downloader.downloader;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.rest.RestClient;

public final class RestClientDownloader_Factory implements Factory<RestClientDownloader> {
  private final Provider<Context> contextProvider;

  private final Provider<RestClient> restClientProvider;

  private final Provider<SharedPrefs_> prefsProvider;

  /**
   * Reachable only through the static create method.
   */
  private RestClientDownloader_Factory(Provider<Context> contextProvider,
      Provider<RestClient> restClientProvider, Provider<SharedPrefs_> prefsProvider) {
    this.contextProvider = contextProvider;
    this.restClientProvider = restClientProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public RestClientDownloader get() {
    return newInstance(contextProvider.get(), restClientProvider.get(), prefsProvider.get());
  }

  public static RestClientDownloader_Factory create(Provider<Context> contextProvider,
      Provider<RestClient> restClientProvider, Provider<SharedPrefs_> prefsProvider) {
    return new RestClientDownloader_Factory(contextProvider, restClientProvider, prefsProvider);
  }

  /**
   * Builds from the given values without the providers; the parameter order follows the
   * constructor.
   */
  public static RestClientDownloader newInstance(Context context, RestClient restClient,
      SharedPrefs_ prefs) {
    return new RestClientDownloader(context, restClient, prefs);
  }
}
