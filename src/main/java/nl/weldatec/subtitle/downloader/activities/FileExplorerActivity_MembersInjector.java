package nl.weldatec.subtitle.downloader.activities;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import javax.annotation.processing.Generated;

import nl.weldatec.subtitle.downloader.service.MetadataService;

@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class FileExplorerActivity_MembersInjector implements MembersInjector<FileExplorerActivity> {
  private final Provider<MetadataService> metadataServiceProvider;

  private FileExplorerActivity_MembersInjector(Provider<MetadataService> metadataServiceProvider) {
    this.metadataServiceProvider = metadataServiceProvider;
  }

  @Override
  public void injectMembers(FileExplorerActivity instance) {
    injectMetadataService(instance, metadataServiceProvider.get());
  }

  public static MembersInjector<FileExplorerActivity> create(
      Provider<MetadataService> metadataServiceProvider) {
    return new FileExplorerActivity_MembersInjector(metadataServiceProvider);
  }

  @InjectedFieldSignature("nl.weldatec.subtitle.downloader.activities.FileExplorerActivity.metadataService")
  public static void injectMetadataService(FileExplorerActivity instance,
      MetadataService metadataService) {
    instance.metadataService = metadataService;
  }
}
