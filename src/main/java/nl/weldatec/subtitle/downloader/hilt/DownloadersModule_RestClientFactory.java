/*
 * Creates the RestClient by passing a Gson instance from its provider to
 * DownloadersModule.INSTANCE.restClient. It has the same input and shape as
 * DownloadersModule_OmdbApiFactory, but calls a different module method.
 */
package nl.weldatec.subtitle.downloader.hilt;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.rest.RestClient;

public final class DownloadersModule_RestClientFactory implements Factory<RestClient> {
  private final Provider<Gson> gsonProvider;

  private DownloadersModule_RestClientFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RestClient get() {
    // The Gson provider is queried per request, and the module result is checked so that a null
    // client raises an exception.
    return restClient(gsonProvider.get());
  }

  /**
   * Returns a new factory for the given provider.
   */
  public static DownloadersModule_RestClientFactory create(Provider<Gson> gsonProvider) {
    return new DownloadersModule_RestClientFactory(gsonProvider);
  }

  public static RestClient restClient(Gson gson) {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.restClient(gson));
  }
}
