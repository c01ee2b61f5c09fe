/*
 * Lets Dagger build MetadataService from a single MetadataProviderRegistry dependency: get()
 * fetches the registry from its provider on each call and newInstance wraps it in a new service.
 */
package nl.weldatec.subtitle.downloader.service;

import dagger.internal.Factory;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.metadata.MetadataProviderRegistry;

public final class MetadataService_Factory implements Factory<MetadataService> {
  private final Provider<MetadataProviderRegistry> metadataProviderRegistryProvider;

  private MetadataService_Factory(
      Provider<MetadataProviderRegistry> metadataProviderRegistryProvider) {
    this.metadataProviderRegistryProvider = metadataProviderRegistryProvider;
  }

  @Override
  public MetadataService get() {
    return newInstance(metadataProviderRegistryProvider.get());
  }

  public static MetadataService_Factory create(
      Provider<MetadataProviderRegistry> metadataProviderRegistryProvider) {
    // The constructor is private, so this is the only way to obtain the factory; it stores the
    // provider and resolves nothing yet.
    return new MetadataService_Factory(metadataProviderRegistryProvider);
  }

  public static MetadataService newInstance(MetadataProviderRegistry metadataProviderRegistry) {
    return new MetadataService(metadataProviderRegistry);
  }
}
