package nl.weldatec.subtitle.downloader.activities;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import javax.annotation.processing.Generated;

import nl.weldatec.subtitle.downloader.listener.NetworkMonitor;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.service.MetadataService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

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
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MetadataService> metadataServiceProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<SharedPrefs_> sharedPrefsProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private MainActivity_MembersInjector(Provider<MetadataService> metadataServiceProvider,
      Provider<PrefUtils> prefUtilsProvider, Provider<SharedPrefs_> sharedPrefsProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.metadataServiceProvider = metadataServiceProvider;
    this.prefUtilsProvider = prefUtilsProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    FileExplorerActivity_MembersInjector.injectMetadataService(instance, metadataServiceProvider.get());
    injectPrefUtils(instance, prefUtilsProvider.get());
    injectSharedPrefs(instance, sharedPrefsProvider.get());
    injectNetworkMonitor(instance, networkMonitorProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<MetadataService> metadataServiceProvider, Provider<PrefUtils> prefUtilsProvider,
      Provider<SharedPrefs_> sharedPrefsProvider, Provider<NetworkMonitor> networkMonitorProvider) {
    return new MainActivity_MembersInjector(metadataServiceProvider, prefUtilsProvider, sharedPrefsProvider, networkMonitorProvider);
  }

  @InjectedFieldSignature("nl.weldatec.subtitle.downloader.activities.MainActivity.prefUtils")
  public static void injectPrefUtils(MainActivity instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  @InjectedFieldSignature("nl.weldatec.subtitle.downloader.activities.MainActivity.sharedPrefs")
  public static void injectSharedPrefs(MainActivity instance, SharedPrefs_ sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }

  @InjectedFieldSignature("nl.weldatec.subtitle.downloader.activities.MainActivity.networkMonitor")
  public static void injectNetworkMonitor(MainActivity instance, NetworkMonitor networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }
}
