/*
 * Collects video-screen entries by scanning device storage instead of listing one folder. A
 * refresh gathers the entries directly under external storage, and under secondary storage when
 * present, and hands them to a MediaScanner. Each file the scanner reports is wrapped and added to
 * the adapter, and the completion callback sorts the list and hides the loading indicator. The
 * first time the tab is selected, an explanatory dialog appears.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.hilt.android.AndroidEntryPoint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.CustomLocalFile;
import nl.weldatec.subtitle.downloader.model.Event;
import nl.weldatec.subtitle.downloader.util.Constants;
import nl.weldatec.subtitle.downloader.util.DialogCreator;
import nl.weldatec.subtitle.downloader.util.FolderUtility;
import nl.weldatec.subtitle.downloader.util.MediaScanner;
import nl.weldatec.subtitle.downloader.util.ThreadUtility;

@AndroidEntryPoint(FileExplorerFragment.class)
public class VideoExplorerFragment extends Hilt_VideoExplorerFragment {
    /**
     * This flag is true from the start of a scan until finished runs. Refresh calls made in the
     * meantime are dropped, not queued.
     */
    private boolean searchInProgress = false;

    @Inject
    ThreadUtility threadUtility;

    public static VideoExplorerFragment newInstance() {
        return new VideoExplorerFragment();
    }

    /**
     * The body is empty, so choosing a home folder from this tab stores nothing.
     */
    @Override
    protected void saveHomeFolder(CustomFile selectedFolder) {

    }

    @Override
    protected void saveFavoriteFolder(CustomFile selectedFolder) {
    }

    @Override
    protected void refresh(CustomFile file) {
        // The file argument is not used; every refresh rescans all roots.
        if (!searchInProgress) {
            searchInProgress = true;
            showRefreshFabLoading();
            // Get all directories to scan
            List<File> allRootDirs = getAllRootDirs();
            MediaScanner scanner = new MediaScanner(new ResultListener<File>() {
                @Override
                public void onResult(File file) {
                    // Called for each file the scanner reports. Each file is wrapped as a
                    // CustomLocalFile and added, and sorting is left to finished.
                    addFileInternal(file);
                }
            }, new ResultListener<Long>() {
                @Override
                public void onResult(Long elapsedMillis) {
                    finished();
                }
            });
            scanner.scan(allRootDirs);
        }
    }

    private List<File> getAllRootDirs() {
        List<File> allRootDirs = new ArrayList<>();
        // Add internal storage paths
        File[] internalDirs = new File(baseDirectory()).listFiles();
        if (internalDirs != null) {
            allRootDirs.addAll(Arrays.asList(internalDirs));
        }
        // Add secondary storage if available
        String secondaryStorage = FolderUtility.getSecondaryStorage(getActivity());
        if (secondaryStorage != null) {
            File[] secondaryDirs = new File(secondaryStorage).listFiles();
            if (secondaryDirs != null) {
                allRootDirs.addAll(Arrays.asList(secondaryDirs));
            }
        }
        return allRootDirs;
    }

    protected void finished() {
        FragmentActivity activity = getActivity();
        // Without an activity there is no UI thread to post to, so only the flag is reset, which
        // lets a later refresh start. The loading indicator is left as it is.
        if (activity == null) {
            searchInProgress = false;
            return;
        }
        activity.runOnUiThread(() -> {
            adapter.sort();
            searchInProgress = false;
            // The indicator is hidden through threadUtility.sleep rather than at once, after the
            // list is sorted and the flag is cleared.
            threadUtility.sleep(() -> {
                hideRefreshFabLoading();
                return null;
            });
        });
    }

    void addFileInternal(File file) {
        adapter.add(new CustomLocalFile(file));
    }

    @Override
    protected void notifyActivity(Event event, Object... args) {
        // Folder selection is kept from the activity, and every other event is passed on.
        if (event != Event.FOLDER_SELECTED) {
            super.notifyActivity(event, args);
        }
    }

    @Override
    public void notify(Event event, Object... args) {
        if (event == Event.SELECTED_FRAGMENT && getActivity() != null) {
            getActivity().setTitle(Constants.getApplicationName(getActivity()));
            boolean videoScreenPopupShown = prefUtils.isVideoScreenPopupShown();
            if (!videoScreenPopupShown && !getActivity().isFinishing()) {
                DialogCreator.buildSimpleDialog(getActivity(), "Video screen", "This is the video tab, you can easily view all the videos on your phone in this screen. \n" +
                        "Select a video to download subtitles.").setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The shown flag is saved only on OK, so if the dialog is closed any other
                        // way it appears again the next time the tab is selected.
                        prefUtils.setVideoScreenPopupShown();
                        dialog.dismiss();
                    }
                }).show();
            }
        }
        super.notify(event, args);
    }

    @Override
    public boolean isKnownDirectory(String absolutePath, Context context) {
        // No path counts as a known directory in this tab.
        return false;
    }

    @Override
    protected String baseDirectory() {
        return defaultDirectory(getActivity());
    }

    @Override
    protected String defaultDirectory(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    protected String getOrigin() {
        return "VideoExplorer";
    }

}
