/*
 * Fills the dependency fields of a FileExplorerFragment through Dagger's MembersInjector contract.
 * The create factory captures eight providers, and each injectMembers call takes one value from
 * every provider and hands it to a static setter that writes the matching field directly on the
 * fragment. The setters are public and static, so a caller can also set a single field without
 * going through the providers. Because the setters assign fields by name, those fields must stay
 * visible from this package.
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

public final class FileExplorerFragment_MembersInjector implements MembersInjector<FileExplorerFragment> {
  /**
   * Each provider is read only inside injectMembers, never in the constructor, so nothing is
   * resolved until a fragment is actually injected.
   */
  private final Provider<SharedPrefs_> sharedPrefsProvider;

  private final Provider<OperationExecutor> operationExecutorProvider;

  private final Provider<RetrieveFilesOperation> retrieveFilesProvider;

  private final Provider<PrefUtils> prefUtilsProvider;

  private final Provider<VideoExplorerListAdapter> adapterProvider;

  private final Provider<FileDeleter> fileDeleterProvider;

  private final Provider<AdService> adServiceProvider;

  private final Provider<NativeAdManager> nativeAdManagerProvider;

  /**
   * The constructor is private, so instances come only from create, which takes the providers in
   * the same order as the fields.
   */
  private FileExplorerFragment_MembersInjector(
      Provider<SharedPrefs_> sharedPrefsProvider,
      Provider<OperationExecutor> operationExecutorProvider,
      Provider<RetrieveFilesOperation> retrieveFilesProvider,
      Provider<PrefUtils> prefUtilsProvider,
      Provider<VideoExplorerListAdapter> adapterProvider,
      Provider<FileDeleter> fileDeleterProvider,
      Provider<AdService> adServiceProvider,
      Provider<NativeAdManager> nativeAdManagerProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.operationExecutorProvider = operationExecutorProvider;
    this.retrieveFilesProvider = retrieveFilesProvider;
    this.prefUtilsProvider = prefUtilsProvider;
    this.adapterProvider = adapterProvider;
    this.fileDeleterProvider = fileDeleterProvider;
    this.adServiceProvider = adServiceProvider;
    this.nativeAdManagerProvider = nativeAdManagerProvider;
  }

  /**
   * Stores the eight providers for later use and does no other work, so create is cheap and can
   * run before any dependency can be built.
   */
  public static MembersInjector<FileExplorerFragment> create(
      Provider<SharedPrefs_> sharedPrefsProvider,
      Provider<OperationExecutor> operationExecutorProvider,
      Provider<RetrieveFilesOperation> retrieveFilesProvider,
      Provider<PrefUtils> prefUtilsProvider,
      Provider<VideoExplorerListAdapter> adapterProvider,
      Provider<FileDeleter> fileDeleterProvider,
      Provider<AdService> adServiceProvider,
      Provider<NativeAdManager> nativeAdManagerProvider) {
    return new FileExplorerFragment_MembersInjector(sharedPrefsProvider, operationExecutorProvider, retrieveFilesProvider, prefUtilsProvider, adapterProvider, fileDeleterProvider, adServiceProvider, nativeAdManagerProvider);
  }

  @Override
  public void injectMembers(FileExplorerFragment instance) {
    // Calls get() once per field on every injection, so a provider that builds a new object on
    // each call gives each fragment its own instance. The order is fixed: if a get() throws, the
    // fields already assigned stay set and the later ones keep their previous values.
    injectSharedPrefs(instance, sharedPrefsProvider.get());
    injectOperationExecutor(instance, operationExecutorProvider.get());
    injectRetrieveFiles(instance, retrieveFilesProvider.get());
    injectPrefUtils(instance, prefUtilsProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectFileDeleter(instance, fileDeleterProvider.get());
    injectAdService(instance, adServiceProvider.get());
    injectNativeAdManager(instance, nativeAdManagerProvider.get());
  }

  /**
   * A plain field assignment with no null check, so passing null leaves the field null.
   */
  public static void injectSharedPrefs(FileExplorerFragment instance, SharedPrefs_ sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }

  public static void injectOperationExecutor(FileExplorerFragment instance,
      OperationExecutor operationExecutor) {
    instance.operationExecutor = operationExecutor;
  }

  public static void injectRetrieveFiles(FileExplorerFragment instance,
      RetrieveFilesOperation retrieveFiles) {
    instance.retrieveFiles = retrieveFiles;
  }

  public static void injectPrefUtils(FileExplorerFragment instance, PrefUtils prefUtils) {
    instance.prefUtils = prefUtils;
  }

  /**
   * The adapter lands on the fragment as whatever object the provider returned.
   */
  public static void injectAdapter(FileExplorerFragment instance, VideoExplorerListAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectFileDeleter(FileExplorerFragment instance, FileDeleter fileDeleter) {
    instance.fileDeleter = fileDeleter;
  }

  public static void injectAdService(FileExplorerFragment instance, AdService adService) {
    instance.adService = adService;
  }

  public static void injectNativeAdManager(FileExplorerFragment instance,
      NativeAdManager nativeAdManager) {
    instance.nativeAdManager = nativeAdManager;
  }
}
