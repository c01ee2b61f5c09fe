/*
 * Sets the nine injected fields of a VideoExplorerFragment. create keeps one provider per field.
 * injectMembers takes a value from each provider at call time and passes the first eight to the
 * static setters of FileExplorerFragment_MembersInjector, then sets threadUtility through this
 * class's own setter.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.MembersInjector;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.adapter.VideoExplorerListAdapter;
import nl.weldatec.subtitle.downloader.ads.NativeAdManager;
import nl.weldatec.subtitle.downloader.operation.FileDeleter;
import nl.weldatec.subtitle.downloader.operation.OperationExecutor;
import nl.weldatec.subtitle.downloader.operation.RetrieveFilesOperation;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.util.PrefUtils;
import nl.weldatec.subtitle.downloader.util.ThreadUtility;

public final class VideoExplorerFragment_MembersInjector implements MembersInjector<VideoExplorerFragment> {
  /**
   * There is one provider per injected field, and the order here matches the constructor and
   * create parameter lists.
   */
  private final Provider<SharedPrefs_> sharedPrefsProvider;

  private final Provider<OperationExecutor> operationExecutorProvider;

  private final Provider<RetrieveFilesOperation> retrieveFilesProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<VideoExplorerListAdapter> adapterProvider;

  private final Provider<FileDeleter> fileDeleterProvider;

  private final Provider<AdService> adServiceProvider;

  private final Provider<NativeAdManager> nativeAdManagerProvider;

  private final Provider<ThreadUtility> threadUtilityProvider;

  private VideoExplorerFragment_MembersInjector(
      Provider<SharedPrefs_> sharedPrefsProvider,
      Provider<OperationExecutor> operationExecutorProvider,
      Provider<RetrieveFilesOperation> retrieveFilesProvider,
      Provider<PrefUtils> prefUtilsProvider,
      Provider<VideoExplorerListAdapter> adapterProvider,
      Provider<FileDeleter> fileDeleterProvider,
      Provider<AdService> adServiceProvider,
      Provider<NativeAdManager> nativeAdManagerProvider,
      Provider<ThreadUtility> threadUtilityProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.operationExecutorProvider = operationExecutorProvider;
    this.retrieveFilesProvider = retrieveFilesProvider;
    this.prefUtilsProvider = prefUtilsProvider;
    this.adapterProvider = adapterProvider;
    this.fileDeleterProvider = fileDeleterProvider;
    this.adServiceProvider = adServiceProvider;
    this.nativeAdManagerProvider = nativeAdManagerProvider;
    this.threadUtilityProvider = threadUtilityProvider;
  }

  @Override
  public void injectMembers(VideoExplorerFragment instance) {
    // The base setters are reused for the eight inherited fields, so a change to how those fields
    // are set belongs in FileExplorerFragment_MembersInjector, not here.
    FileExplorerFragment_MembersInjector.injectSharedPrefs(instance, sharedPrefsProvider.get());
    FileExplorerFragment_MembersInjector.injectOperationExecutor(instance, operationExecutorProvider.get());
    FileExplorerFragment_MembersInjector.injectRetrieveFiles(instance, retrieveFilesProvider.get());
    FileExplorerFragment_MembersInjector.injectPrefUtils(instance, prefUtilsProvider.get());
    // The adapter arrives as a VideoExplorerListAdapter, the list that refresh fills and finished
    // sorts.
    FileExplorerFragment_MembersInjector.injectAdapter(instance, adapterProvider.get());
    FileExplorerFragment_MembersInjector.injectFileDeleter(instance, fileDeleterProvider.get());
    FileExplorerFragment_MembersInjector.injectAdService(instance, adServiceProvider.get());
    FileExplorerFragment_MembersInjector.injectNativeAdManager(instance, nativeAdManagerProvider.get());
    // threadUtility is set last. VideoExplorerFragment.finished calls it to hide the loading
    // indicator, so it must be in place before any scan completes.
    injectThreadUtility(instance, threadUtilityProvider.get());
  }

  /**
   * Each call builds a new injector around the given providers; nothing is cached here.
   */
  public static MembersInjector<VideoExplorerFragment> create(
      Provider<SharedPrefs_> sharedPrefsProvider,
      Provider<OperationExecutor> operationExecutorProvider,
      Provider<RetrieveFilesOperation> retrieveFilesProvider,
      Provider<PrefUtils> prefUtilsProvider, Provider<VideoExplorerListAdapter> adapterProvider,
      Provider<FileDeleter> fileDeleterProvider, Provider<AdService> adServiceProvider,
      Provider<NativeAdManager> nativeAdManagerProvider,
      Provider<ThreadUtility> threadUtilityProvider) {
    return new VideoExplorerFragment_MembersInjector(sharedPrefsProvider, operationExecutorProvider, retrieveFilesProvider, prefUtilsProvider, adapterProvider, fileDeleterProvider, adServiceProvider, nativeAdManagerProvider, threadUtilityProvider);
  }

  /**
   * This setter is public and static, so the single field can be set without an injector instance.
   */
  public static void injectThreadUtility(VideoExplorerFragment instance,
      ThreadUtility threadUtility) {
    instance.threadUtility = threadUtility;
  }
}
