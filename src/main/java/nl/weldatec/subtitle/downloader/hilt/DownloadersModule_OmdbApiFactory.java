/*
 * Creates the OmdbApi client by handing a Gson instance from its provider to
 * DownloadersModule.INSTANCE.omdbApi. The Gson has the type DownloadersModule_GsonFactory
 * supplies, and a null client from the module raises an exception.
 */
package nl.weldatec.subtitle.downloader.hilt;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.rest.OmdbApi;

public final class DownloadersModule_OmdbApiFactory implements Factory<OmdbApi> {
  private final Provider<Gson> gsonProvider;

  private DownloadersModule_OmdbApiFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public OmdbApi get() {
    // A Gson is taken from the provider on each request, so every client built here gets whatever
    // instance that provider returns.
    return omdbApi(gsonProvider.get());
  }

  public static DownloadersModule_OmdbApiFactory create(Provider<Gson> gsonProvider) {
    return new DownloadersModule_OmdbApiFactory(gsonProvider);
  }

  public static OmdbApi omdbApi(Gson gson) {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.omdbApi(gson));
  }
}
