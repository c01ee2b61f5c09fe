/*
 * Base list view for browsing local folders, with multi-select, a refresh button that carries a
 * progress spinner and, outside download-location picking, a native ad slot. Subclasses supply the
 * base and default directories and decide how home and favourite folders are saved. Control runs
 * mostly through notify: activity events such as selection, back, refresh, search and folder
 * selected lead to refresh. refresh hands the folder, the download location and the adapter to
 * RetrieveFilesOperation through the executor. The operation's listener, attached in
 * onViewCreated, records currentDir and reports FOLDER_SELECTED to the activity; onDestroyView
 * detaches the view pieces from the adapter again.
 */
package nl.weldatec.subtitle.downloader.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.selection.ItemKeyProvider;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Optional;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.activities.FileExplorerActivity;
import nl.weldatec.subtitle.downloader.adapter.VideoExplorerListAdapter;
import nl.weldatec.subtitle.downloader.adapter.selection.MyItemKeyProvider;
import nl.weldatec.subtitle.downloader.adapter.selection.MyItemLookup;
import nl.weldatec.subtitle.downloader.ads.NativeAdManager;
import nl.weldatec.subtitle.downloader.ads.NativeAdSlotController;
import nl.weldatec.subtitle.downloader.databinding.FragmentFileExplorerBinding;
import nl.weldatec.subtitle.downloader.listener.FileClickedHandler;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.CustomLocalFile;
import nl.weldatec.subtitle.downloader.model.DownloadLocation;
import nl.weldatec.subtitle.downloader.model.Event;
import nl.weldatec.subtitle.downloader.operation.FileDeleter;
import nl.weldatec.subtitle.downloader.operation.Operation;
import nl.weldatec.subtitle.downloader.operation.OperationExecutor;
import nl.weldatec.subtitle.downloader.operation.RetrieveFilesOperation;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.service.AdService;
import nl.weldatec.subtitle.downloader.util.DialogCreator;
import nl.weldatec.subtitle.downloader.util.DialogOptions;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;
import nl.weldatec.subtitle.downloader.util.FolderUtility;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

import org.apache.commons.lang.StringUtils;

public abstract class FileExplorerFragment extends Fragment implements Notifyable {
    /**
     * Keys for the two flags that createArgs writes and onCreate reads back; a missing key reads
     * as false.
     */
    public static final String ARG_READ_ONLY_MODE = "readyOnlyMode";
    public static final String ARG_SET_DOWNLOAD_LOCATION = "setDownloadLocation";
    /**
     * The folder last loaded successfully. It is set only in the retrieve listener's onFinished
     * and stays null until then, so REFRESH and retrieveFiles start from the base directory.
     */
    protected CustomFile currentDir;
    @Inject
    PrefUtils prefUtils;
    @Inject
    RetrieveFilesOperation retrieveFiles;
    @Inject
    SharedPrefs_ sharedPrefs;
    @Inject
    AdService adService;
    @Inject
    NativeAdManager nativeAdManager;
    @Inject
    OperationExecutor operationExecutor;
    @Inject
    VideoExplorerListAdapter adapter;
    @Inject
    FileDeleter fileDeleter;
    protected FragmentFileExplorerBinding binding;
    /**
     * When true, clicking a file does not open the search and the refresh button stays hidden.
     */
    protected boolean readyOnlyMode;
    /**
     * Picker mode: hides the ad and the refresh button, pads the list bottom, and lets baseDir
     * start at the saved download location.
     */
    protected boolean setDownloadLocation;
    private FileClickedHandler fileClickedHandler;
    private NativeAdSlotController nativeAdController;
    /**
     * Records a load in progress, so visibility updates can restart the spinner and the delayed
     * hide can skip hiding when a new load has begun.
     */
    private boolean refreshFabLoading;
    /**
     * True while the click handler reports selection mode; this hides the refresh button.
     */
    private boolean selectionModeUiActive;

    protected static Bundle createArgs(boolean readyOnlyMode, boolean setDownloadLocation) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_READ_ONLY_MODE, readyOnlyMode);
        args.putBoolean(ARG_SET_DOWNLOAD_LOCATION, setDownloadLocation);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing arguments Bundle leaves both flags false.
        this.readyOnlyMode = args != null && args.getBoolean(ARG_READ_ONLY_MODE, false);
        this.setDownloadLocation = args != null && args.getBoolean(ARG_SET_DOWNLOAD_LOCATION, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFileExplorerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Picker mode reserves bottom space through padding without clipping, so items can scroll
        // under the picker controls, and removes the ad views.
        if (setDownloadLocation) {
            binding.listview.setClipToPadding(false);
            binding.listview.setPadding(
                    binding.listview.getPaddingLeft(),
                    binding.listview.getPaddingTop(),
                    binding.listview.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.download_location_picker_content_padding_bottom));
            binding.fileExplorerNativeAdContainer.setVisibility(View.GONE);
            binding.fileExplorerNativeAdDivider.setVisibility(View.GONE);
        }
        registerForContextMenu(binding.listview);
        binding.listview.setAdapter(adapter);
        adapter.setRecyclerView(binding.listview);
        // Keys are resolved against the adapter's current data list, and selected CustomFile keys
        // are stored as Parcelables so the selection can go into saved state.
        SelectionTracker<CustomFile> tracker = new SelectionTracker.Builder<>(
                "my-selection-id",
                binding.listview,
                new MyItemKeyProvider(ItemKeyProvider.SCOPE_CACHED, adapter.getData()),
                new MyItemLookup(binding.listview),
                StorageStrategy.createParcelableStorage(CustomFile.class)
        ).build();
        adapter.setSelectionTracker((SelectionTracker) tracker);
        // The button reuses the REFRESH event, which reloads currentDir or, when there is none,
        // the base directory.
        binding.fab.setOnClickListener(click -> notify(Event.REFRESH));
        // Single clicks go to onItemClickedResult. Multi-select search uses the first selected
        // file's name as the query, and an empty selection does nothing. Selection-mode changes
        // toggle the refresh button.
        fileClickedHandler = new FileClickedHandler(
                (FileExplorerActivity) requireActivity(),
                file -> onItemClickedResult(file, file.isDirectory()),
                selectedFiles -> {
                    if (!selectedFiles.isEmpty()) {
                        openSearch(selectedFiles, selectedFiles.get(0).getName());
                    }
                },
                this::handleFolderActionMenuItemClicked,
                adapter,
                fileDeleter,
                this::setSelectionModeUiActive);
        tracker.addObserver(new SelectionTracker.SelectionObserver<CustomFile>() {
            @Override
            public void onSelectionChanged() {
                if (fileClickedHandler != null) {
                    fileClickedHandler.onSelectionChanged(tracker);
                }
            }
        });
        adapter.setOnClickListener(fileClickedHandler);
        // The ad slot exists only outside picker mode; otherwise nativeAdController stays null,
        // which onDestroyView checks.
        if (!setDownloadLocation) {
            nativeAdController = new NativeAdSlotController(
                    this,
                    binding.fileExplorerNativeAdContainer,
                    binding.fileExplorerNativeAdDivider,
                    R.layout.item_home_hero_native_ad,
                    nativeAdManager
            );
            nativeAdController.configure("file_explorer_native_ad_unit_id", R.string.file_explorer_native_ad_unit_id);
            adService.observeAdState(this, nativeAdController);
        }
        // Sets the button's initial visibility from the flags before any load starts.
        updateRefreshFabVisibility();
        notifyActivity(Event.FRAGMENT_INITED, this);
        // The listener drives the spinner. On success it makes the requested folder current and
        // reports its path to the activity; on error it only stops the spinner.
        retrieveFiles.setListener(new Operation.Listener<RetrieveFilesOperation.Dto, RetrieveFilesOperation.FilesWrapper>() {
            @Override
            public void onStart() {
                showRefreshFabLoading();
            }

            @Override
            public void onFinished(RetrieveFilesOperation.Dto input, RetrieveFilesOperation.FilesWrapper result) {
                // currentDir comes from the request input rather than the result, so it is exactly
                // the folder that was asked for.
                currentDir = input.getFile();
                hideRefreshFabLoading();
                notifyActivity(Event.FOLDER_SELECTED, currentDir.getAbsolutePath());
            }

            @Override
            public boolean onError(Exception error) {
                hideRefreshFabLoading();
                return false;
            }
        });

    }

    protected void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    protected void applyConfiguredSort() {
        adapter.applyConfiguredSort();
    }

    protected abstract String baseDirectory();

    protected abstract String defaultDirectory(Context context);

    /**
     * Local folders: moves up while the parent lies within the base directory, otherwise closes the
     * activity when asked to.
     */
    protected void goBack(boolean finishActivity) {
        // Example: with base /storage/emulated/0 and currentDir /storage/emulated/0/Movies, the
        // parent starts with the base, so the list moves up. At the base itself the parent
        // /storage/emulated does not, so the activity finishes when finishActivity is true.
        String parent = currentDir != null ? currentDir.getParent() : null;
        if (parent != null && parent.startsWith(baseDirectory())) {
            goToDirectory(currentDir.getParentFile());
        } else if (finishActivity && getActivity() != null) {
            getActivity().finish();
        }
    }

    protected CustomFile createFile(String path) {
        return new CustomLocalFile(path);
    }

    protected abstract String getOrigin();

    @Override
    public void onDestroyView() {
        if (binding != null) {
            binding.listview.setAdapter(null);
        }
        // The adapter is a field of the fragment and outlives its view, so the view, tracker and
        // click handler are detached from it here.
        adapter.setRecyclerView(null);
        adapter.setSelectionTracker(null);
        adapter.setOnClickListener(null);
        if (nativeAdController != null) {
            nativeAdController.release();
            nativeAdController = null;
        }
        // Reset so that a recreated view starts with the button idle and shown according to the
        // flags.
        refreshFabLoading = false;
        selectionModeUiActive = false;
        binding = null;
        super.onDestroyView();
    }

    protected void showRefreshFabLoading() {
        refreshFabLoading = true;
        updateRefreshFabVisibility();
        // Exceptions from the spinner are swallowed so the load callback that called this is not
        // interrupted.
        if (binding != null && shouldShowRefreshFab()) {
            try {
                binding.fabProgressCircle.show();
            } catch (Exception ignored) {
            }
        }
    }

    protected void hideRefreshFabLoading() {
        refreshFabLoading = false;
        if (binding != null) {
            // show() starts the spinner only 150 ms later, so an earlier hide would leave it spinning.
            FABProgressCircle circle = binding.fabProgressCircle;
            // circle is captured so that the delayed hide still works after binding has been set
            // to null.
            circle.postDelayed(() -> {
                try {
                    // Checked when the hide runs, so a load started within the delay keeps its
                    // spinner.
                    if (!refreshFabLoading) {
                        circle.hide();
                    }
                } catch (Exception ignored) {
                }
            }, 150);
        }
        updateRefreshFabVisibility();
    }

    private void setSelectionModeUiActive(boolean active) {
        selectionModeUiActive = active;
        updateRefreshFabVisibility();
    }

    private boolean shouldShowRefreshFab() {
        // The button shows only in plain browsing, not in read-only, picker or selection mode.
        return !readyOnlyMode && !setDownloadLocation && !selectionModeUiActive;
    }

    private void updateRefreshFabVisibility() {
        if (binding != null) {
            binding.fabProgressCircle.setVisibility(shouldShowRefreshFab() ? View.VISIBLE : View.GONE);
            // Showing the button again while a load is still running restarts its spinner.
            if (shouldShowRefreshFab() && refreshFabLoading) {
                try {
                    binding.fabProgressCircle.show();
                } catch (Exception ignored) {
                }
            }
        }
    }

    protected void handleFolderActionMenuItemClicked(int itemId, CustomFile file) {
        // set_basedir saves only after confirmation, while add_folder saves at once. The list is
        // redrawn immediately in both cases, before the dialog is answered.
        if (itemId == R.id.set_basedir) {
            DialogCreator.buildConfirmDialog(getActivity(), new DialogOptions("Set " + file.getName() + " as home directory", "Are you sure?", null, "Yes", "No"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveHomeFolder(file);
                    showSnackbar("Set " + file.getName() + " as home directory", Snackbar.LENGTH_SHORT);
                }
            }).show();
        } else if (itemId == R.id.add_folder) {
            saveFavoriteFolder(file);
            showSnackbar("Added " + file.getName() + " to favorite folders", Snackbar.LENGTH_SHORT);
        }
        adapter.notifyDataSetChanged();
    }

    protected void initCurrentDirectory(ResultListener<CustomFile> listener) {
        String basedir = baseDir();
        // A blank starting path gives no callback, so nothing is loaded.
        if (StringUtils.isNotBlank(basedir)) {
            listener.onResult(createFile(basedir));
        }
    }

    protected String baseDir() {
        FragmentActivity activity = getActivity();
        // if we don't have an activity yet, then we return the base directory of that fragment
        if (activity == null || activity.isFinishing() || !setDownloadLocation || !isKnownDirectory(prefUtils.getDownloadLocation(),activity)) {
            return baseDirectory();
        }
        return prefUtils.getDownloadLocation();
    }
    
    protected abstract void saveHomeFolder(CustomFile customFile);

    protected abstract void saveFavoriteFolder(CustomFile customFile);

    public boolean isKnownDirectory(String path,Context context) {
        String directory = defaultDirectory(context);
        // This is a plain string-prefix test. A blank default directory means no path counts as
        // known, and path must not be null.
        return StringUtils.isNotBlank(directory) && path.startsWith(directory);
    }

    protected void notifyActivity(Event event, Object... params) {
        // A detached fragment, or an activity that is not Notifyable, silently drops the event.
        if (getActivity() instanceof Notifyable) {
            ((Notifyable) getActivity()).notify(event, params);
        }
    }

    protected void refresh(CustomFile customFile) {
        if (customFile != null) {
            // The download location is derived from baseDirectory, not from the folder being
            // opened.
            operationExecutor.executeOperation(retrieveFiles, new RetrieveFilesOperation.Dto(customFile, getCurrentDownloadLocation(), adapter));
        } else {
            // A null folder is logged rather than thrown, and both directory values are included
            // to help trace the cause.
            FirebaseUtility.logError(new NullPointerException("Could not refresh because the file is null"), "File is null when trying to refresh: base dir: " + baseDir() + ", base directory: " + baseDirectory(), "FileExplorerFragment");
        }
    }

    protected DownloadLocation getCurrentDownloadLocation() {
        return FolderUtility.isOnExternalCard(baseDirectory(), getActivity()) ? DownloadLocation.LOCAL_EXTERNAL : DownloadLocation.LOCAL;
    }

    @Override
    public void notify(Event event, Object... params) {
        switch (event) {
            case BACK -> {
                goBack(true);
            }
            case SELECTED_FRAGMENT_INITED, SELECTED_FRAGMENT -> {
                // First use loads the starting folder; after that only re-sorts and re-announces
                // the current folder.
                this.retrieveFiles();
            }
            case FOLDER_SELECTED -> {
                // params[0] must be the folder path, e.g. a favourite folder.
                refresh(createFile((String) params[0]));
            }
            case NOTIFY_DATA_CHANGED -> {
                notifyDataChanged();
            }
            case FILES_DELETED -> {
                // params[0] must be a List of the deleted items; the list is passed through
                // unchecked.
                adapter.deleteAll((List) params[0]);
            }
            case REFRESH -> {
                if (this.currentDir != null) {
                    this.refresh(currentDir);
                } else {
                    this.retrieveFiles();
                }
            }
            case SEARCH -> {
                String query = (String) params[0];
                search(query);
            }
            case CLEAR_ACTION_MODE -> {
                // Ends multi-select through the handler, which also resets the refresh button
                // through the selection-mode callback.
                if (fileClickedHandler != null) {
                    fileClickedHandler.stopSelectionMode(adapter.getSelectionTracker());
                }
            }
        }
    }

    private void search(String query) {
        if (!StringUtils.isEmpty(query)) {
            // The path is built under the current folder from the query, e.g. /Movies plus Alien
            // gives /Movies/Alien, and the typed query becomes the search text. currentDir must be
            // set before this runs.
            CustomFile customFile = createFile(currentDir.getAbsolutePath() + "/" + query);
            if (customFile == null) {
                return;
            }
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            // A failure while opening the search is recorded in Crashlytics instead of crashing
            // the fragment.
            try {
                crashlytics.log("Booting TMDB search overlay");
                this.openSearch(customFile, Optional.of(query));
            } catch (Exception e) {
                crashlytics.log("Failed to show TMDB search overlay");
                crashlytics.recordException(e);
            }
        }
    }

    protected void retrieveFiles() {
        if (this.currentDir == null) {
            // No folder loaded yet: resolve the starting folder, then read it from disk.
            this.initCurrentDirectory(new ResultListener<>() {
                @Override
                public void onResult(CustomFile customFile) {
                    refresh(customFile);
                }
            });
        } else {
            // A folder is already loaded: re-sort the adapter and announce it again without
            // reading disk.
            applyConfiguredSort();
            notifyActivity(Event.FOLDER_SELECTED, this.currentDir.getAbsolutePath());
        }
    }

    public void goToDirectory(CustomFile item) {
        this.refresh(item);
    }

    protected void onItemClickedResult(CustomFile item, boolean isDirectory) {
        if (isDirectory) {
            this.goToDirectory(item);
        } else if (!readyOnlyMode && getActivity() != null && !getActivity().isFinishing()) {
            openSearch(item, Optional.absent());
        }
    }

    protected void openSearch(CustomFile file, Optional<String> search) {
        // Without an explicit query the file name becomes the search text.
        String searchQuery = search.isPresent() ? search.get() : file.getName();
        openSearch(Collections.singletonList(file), searchQuery);
    }

    protected void openSearch(List<CustomFile> files, String searchQuery) {
        // Host activities other than FileExplorerActivity ignore the search.
        if (!(getActivity() instanceof FileExplorerActivity)) {
            return;
        }
        ((FileExplorerActivity) getActivity()).searchMetadata(searchQuery, files);
    }

    protected void showSnackbar(String text, int length) {
        // The snackbar is attached to the activity's main content view, so other hosts show
        // nothing.
        if (getActivity() instanceof FileExplorerActivity) {
            Snackbar.make(((FileExplorerActivity) getActivity()).getMainContentView(), text, length)
                    .show();
        }
    }
}
