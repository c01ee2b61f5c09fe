/*
 * Builds a MetadataProviderRegistry by taking the list of MetadataProvider objects from its single
 * provider and passing it to DownloadersModule.INSTANCE.metadataProviderRegistry. The list has the
 * same type that DownloadersModule_MetadataProvidersFactory produces.
 */
package nl.weldatec.subtitle.downloader.hilt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

import nl.weldatec.subtitle.downloader.metadata.MetadataProvider;
import nl.weldatec.subtitle.downloader.metadata.MetadataProviderRegistry;

public final class DownloadersModule_MetadataProviderRegistryFactory implements Factory<MetadataProviderRegistry> {
  /**
   * A Dagger provider of the whole list, not of single metadata providers. It is read only when
   * get() runs.
   */
  private final Provider<List<MetadataProvider>> metadataProvidersProvider;

  private DownloadersModule_MetadataProviderRegistryFactory(
      Provider<List<MetadataProvider>> metadataProvidersProvider) {
    this.metadataProvidersProvider = metadataProvidersProvider;
  }

  @Override
  public MetadataProviderRegistry get() {
    // The list is fetched anew on each call, so the registry reflects whatever list the provider
    // returns at that moment. A null registry from the module raises an exception.
    return metadataProviderRegistry(metadataProvidersProvider.get());
  }

  public static DownloadersModule_MetadataProviderRegistryFactory create(
      Provider<List<MetadataProvider>> metadataProvidersProvider) {
    return new DownloadersModule_MetadataProviderRegistryFactory(metadataProvidersProvider);
  }

  /**
   * Lets callers with a ready list skip the provider. The list is passed on as given, without a
   * copy or a null check.
   */
  public static MetadataProviderRegistry metadataProviderRegistry(
      List<MetadataProvider> metadataProviders) {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.metadataProviderRegistry(metadataProviders));
  }
}
