/*
 * Supplies TmdbMetadataProvider objects through Dagger's Factory interface. create wraps a
 * Provider of TmdbApi, and each get() call takes a TmdbApi from it and passes it to newInstance,
 * which runs the constructor.
 */
package nl.weldatec.subtitle.downloader.metadata;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.rest.TmdbApi;

public final class TmdbMetadataProvider_Factory implements Factory<TmdbMetadataProvider> {
  private final Provider<TmdbApi> tmdbApiProvider;

  private TmdbMetadataProvider_Factory(Provider<TmdbApi> tmdbApiProvider) {
    this.tmdbApiProvider = tmdbApiProvider;
  }

  @Override
  public TmdbMetadataProvider get() {
    // Each call builds a new TmdbMetadataProvider. Whether those instances share one TmdbApi
    // depends on how the wrapped provider is scoped.
    return newInstance(tmdbApiProvider.get());
  }

  public static TmdbMetadataProvider_Factory create(Provider<TmdbApi> tmdbApiProvider) {
    return new TmdbMetadataProvider_Factory(tmdbApiProvider);
  }

  public static TmdbMetadataProvider newInstance(TmdbApi TmdbApi) {
    return new TmdbMetadataProvider(TmdbApi);
  }
}
