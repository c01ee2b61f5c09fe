/*
 * Points the shared file explorer at secondary (SD card) storage. The base directory is a stored
 * external base path, which falls back to the secondary storage root from FolderUtility. Home and
 * favourite folders are saved to the external preference entries, and saving a favourite also
 * tells the activity. When the activity reports this fragment as selected, it first offers the SD
 * card selection dialog if the permission limit is not reached and the stored SD card root is
 * missing or no longer resolves to an existing path. After that the parent handles the event and
 * loads files as usual.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.hilt.android.AndroidEntryPoint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.Event;
import nl.weldatec.subtitle.downloader.util.FileUtility;
import nl.weldatec.subtitle.downloader.util.FolderUtility;

@AndroidEntryPoint(FileExplorerFragment.class)
public class ExternalFileExplorerFragment extends Hilt_ExternalFileExplorerFragment {
    public static ExternalFileExplorerFragment newInstance(boolean readyOnlyMode, boolean setDownloadLocation) {
        ExternalFileExplorerFragment fragment = new ExternalFileExplorerFragment();
        Bundle args = createArgs(readyOnlyMode, setDownloadLocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String baseDirectory() {
        // The fallback argument is evaluated on every call, even when a stored path exists;
        // getActivity() is null if the fragment is detached.
        return sharedPrefs.externalBasepath().getOr(defaultDirectory(getActivity()));
    }

    @Override
    protected String defaultDirectory(Context context) {
        return FolderUtility.getSecondaryStorage(context);
    }

    @Override
    public void notify(Event event, Object... args) {
        if (event == Event.SELECTED_FRAGMENT && shouldAskPermissions()) {
            checkSdCardPermissions();
        }
        super.notify(event,args);
    }

    @Override
    protected void onItemClickedResult(CustomFile file, boolean isDirectory) {
        super.onItemClickedResult(file, isDirectory);
    }

    private boolean shouldAskPermissions() {
        // True only when the permission limit is not reached and either no root URI is stored or
        // the path it resolves to does not exist on disk.
        return !prefUtils.reachedLimitSdCardPermission() && (!sharedPrefs.sdCardRootUri().exists() || !new File(FileUtility.getPath(Uri.parse(sharedPrefs.sdCardRootUri().get()),getContext())).exists());
    }

    private void checkSdCardPermissions() {
        // Without a live activity there is nothing to host the dialog, so the check is skipped.
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        FolderUtility.showSelectExternalSdCardDialog(getActivity());
    }

    protected void saveFavoriteFolder(CustomFile file) {
        prefUtils.addExternalFolder(file.getAbsolutePath());
        notifyActivity(Event.EXTERNAL_FOLDER_ADD);
    }

    protected void saveHomeFolder(CustomFile file) {
        sharedPrefs.externalBasepath().put(file.getAbsolutePath());
    }

    @Override
    protected String getOrigin() {
        return "ExternalFileExplorer";
    }
}
