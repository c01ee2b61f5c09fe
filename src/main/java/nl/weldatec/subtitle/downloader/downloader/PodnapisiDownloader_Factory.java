/*
 * Builds PodnapisiDownloader instances for dependency injection. One Provider is held per
 * constructor dependency. Each get() call asks all four providers for a value and passes them to
 * newInstance, which calls the constructor. create is a static shortcut for the constructor, and
 * newInstance builds a downloader directly when the caller already holds the dependencies.
 */
package nl.weldatec.subtitle.downloader.downloader;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.rest.RestClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PodnapisiDownloader_Factory implements Factory<PodnapisiDownloader> {
  private final Provider<Context> contextProvider;

  private final Provider<RestClient> restClientProvider;

  private final Provider<SharedPrefs_> prefsProvider;

  private final Provider<Gson> gsonProvider;

  public PodnapisiDownloader_Factory(Provider<Context> contextProvider,
      Provider<RestClient> restClientProvider, Provider<SharedPrefs_> prefsProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.restClientProvider = restClientProvider;
    this.prefsProvider = prefsProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PodnapisiDownloader get() {
    // Every provider is queried on each call, so whether downloaders share a RestClient or Gson
    // depends on how each provider is scoped, not on this factory.
    return newInstance(contextProvider.get(), restClientProvider.get(), prefsProvider.get(), gsonProvider.get());
  }

  public static PodnapisiDownloader_Factory create(Provider<Context> contextProvider,
      Provider<RestClient> restClientProvider, Provider<SharedPrefs_> prefsProvider,
      Provider<Gson> gsonProvider) {
    return new PodnapisiDownloader_Factory(contextProvider, restClientProvider, prefsProvider, gsonProvider);
  }

  public static PodnapisiDownloader newInstance(Context context, RestClient restClient,
      SharedPrefs_ prefs, Gson gson) {
    return new PodnapisiDownloader(context, restClient, prefs, gson);
  }
}
