/*
 * Sets the preference helper, subtitle downloader and metadata service fields of a
 * SettingsCategoryFragment. create keeps three providers. injectMembers asks each one for a value
 * when it runs and hands that value to a static setter, which writes the field directly. The
 * setters are public and static, so one field can also be set on its own.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.MembersInjector;
import dagger.internal.Provider;

import javax.inject.Named;

import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesComDownloader;
import nl.weldatec.subtitle.downloader.service.MetadataService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

public final class SettingsCategoryFragment_MembersInjector implements MembersInjector<SettingsCategoryFragment> {
  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<OpenSubtitlesComDownloader> downloaderProvider;

  private final Provider<MetadataService> metadataServiceProvider;

  private SettingsCategoryFragment_MembersInjector(Provider<PrefUtils> prefUtilsProvider,
      Provider<OpenSubtitlesComDownloader> downloaderProvider,
      Provider<MetadataService> metadataServiceProvider) {
    this.prefUtilsProvider = prefUtilsProvider;
    this.downloaderProvider = downloaderProvider;
    this.metadataServiceProvider = metadataServiceProvider;
  }

  @Override
  public void injectMembers(SettingsCategoryFragment instance) {
    // get() is called on every injection, so each fragment receives whatever instance its provider
    // hands out at that moment. The fields are written in the order preferences, downloader,
    // metadata service.
    injectPrefUtils(instance, prefUtilsProvider.get());
    injectDownloader(instance, downloaderProvider.get());
    injectMetadataService(instance, metadataServiceProvider.get());
  }

  public static MembersInjector<SettingsCategoryFragment> create(
      Provider<PrefUtils> prefUtilsProvider, Provider<OpenSubtitlesComDownloader> downloaderProvider,
      Provider<MetadataService> metadataServiceProvider) {
    return new SettingsCategoryFragment_MembersInjector(prefUtilsProvider, downloaderProvider, metadataServiceProvider);
  }

  public static void injectPrefUtils(SettingsCategoryFragment instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  @Named("openSubtitlesComDownloader")
  public static void injectDownloader(SettingsCategoryFragment instance,
      OpenSubtitlesComDownloader downloader) {
    instance.downloader = downloader;
  }

  public static void injectMetadataService(SettingsCategoryFragment instance,
      MetadataService metadataService) {
    instance.metadataService = metadataService;
  }
}
