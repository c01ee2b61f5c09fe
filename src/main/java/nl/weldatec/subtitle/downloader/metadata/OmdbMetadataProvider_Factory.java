/*
 * Supplies OmdbMetadataProvider objects through Dagger's Factory interface. create wraps a
 * Provider of OmdbApi, and each get() call takes an OmdbApi from it and passes it to newInstance,
 * which runs the constructor.
 */
package nl.weldatec.subtitle.downloader.metadata;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.rest.OmdbApi;

public final class OmdbMetadataProvider_Factory implements Factory<OmdbMetadataProvider> {
  private final Provider<OmdbApi> omdbApiProvider;

  private OmdbMetadataProvider_Factory(Provider<OmdbApi> omdbApiProvider) {
    this.omdbApiProvider = omdbApiProvider;
  }

  @Override
  public OmdbMetadataProvider get() {
    // Each call builds a new OmdbMetadataProvider. Whether those instances share one OmdbApi
    // depends on how the wrapped provider is scoped.
    return newInstance(omdbApiProvider.get());
  }

  public static OmdbMetadataProvider_Factory create(Provider<OmdbApi> omdbApiProvider) {
    return new OmdbMetadataProvider_Factory(omdbApiProvider);
  }

  public static OmdbMetadataProvider newInstance(OmdbApi OmdbApi) {
    return new OmdbMetadataProvider(OmdbApi);
  }
}
