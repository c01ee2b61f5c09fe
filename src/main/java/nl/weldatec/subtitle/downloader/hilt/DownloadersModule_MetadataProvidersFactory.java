/*
 * Assembles the list of MetadataProvider objects from a TmdbMetadataProvider and an
 * OmdbMetadataProvider. It gets one value from each of its two providers and hands both to
 * DownloadersModule.INSTANCE.metadataProviders. The module decides the order and contents of the
 * list. The result type matches the input of DownloadersModule_MetadataProviderRegistryFactory,
 * and a null list becomes an exception.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import nl.weldatec.subtitle.downloader.metadata.MetadataProvider;
import nl.weldatec.subtitle.downloader.metadata.OmdbMetadataProvider;
import nl.weldatec.subtitle.downloader.metadata.TmdbMetadataProvider;

public final class DownloadersModule_MetadataProvidersFactory implements Factory<List<MetadataProvider>> {
  /**
   * Despite their names, these two fields hold Dagger providers, not the metadata providers
   * themselves. get() must still be called on them to obtain the actual instances.
   */
  private final Provider<TmdbMetadataProvider> tmdbMetadataProvider;

  private final Provider<OmdbMetadataProvider> omdbMetadataProvider;

  private DownloadersModule_MetadataProvidersFactory(
      Provider<TmdbMetadataProvider> tmdbMetadataProvider,
      Provider<OmdbMetadataProvider> omdbMetadataProvider) {
    this.tmdbMetadataProvider = tmdbMetadataProvider;
    this.omdbMetadataProvider = omdbMetadataProvider;
  }

  @Override
  public List<MetadataProvider> get() {
    // Both providers are queried on every call, Tmdb first and then Omdb, before the module builds
    // the list.
    return metadataProviders(tmdbMetadataProvider.get(), omdbMetadataProvider.get());
  }

  /**
   * Returns a new factory for each call, since the factory is bound to the two providers passed
   * in.
   */
  public static DownloadersModule_MetadataProvidersFactory create(
      Provider<TmdbMetadataProvider> tmdbMetadataProvider,
      Provider<OmdbMetadataProvider> omdbMetadataProvider) {
    return new DownloadersModule_MetadataProvidersFactory(tmdbMetadataProvider, omdbMetadataProvider);
  }

  public static List<MetadataProvider> metadataProviders(TmdbMetadataProvider tmdbMetadataProvider,
      OmdbMetadataProvider omdbMetadataProvider) {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.metadataProviders(tmdbMetadataProvider, omdbMetadataProvider));
  }
}
