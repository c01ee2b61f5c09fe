/*
 * Browses folders on a remote machine through the single SFTP client kept in Constants.sftpClient.
 * Refresh and tab-selection events start a connection through PrefUtils when none exists. The
 * state observer then lists files once the state reaches READY or ERROR. A folder-selected event
 * builds a CustomSshFile for the chosen path in a launched task and refreshes the view with it.
 * Any path counts as known only while the saved download location is SFTP.
 */
package nl.weldatec.subtitle.downloader.fragment;

import dagger.hilt.android.AndroidEntryPoint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.CustomSshFile;
import nl.weldatec.subtitle.downloader.model.DownloadLocation;
import nl.weldatec.subtitle.downloader.model.Event;
import nl.weldatec.subtitle.downloader.service.SftpClientState;
import nl.weldatec.subtitle.downloader.service.SftpClientStateHolder;
import nl.weldatec.subtitle.downloader.util.Constants;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;
import nl.weldatec.subtitle.downloader.util.LifecycleTaskRunner;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

/**
 * A file explorer over the shared SFTP client. Files are listed only once the client state reports
 * READY, or ERROR to report the failure.
 */
@AndroidEntryPoint(NetworkFileExplorerFragment.class)
public class SftpFileExplorerFragment extends Hilt_SftpFileExplorerFragment {

    public static SftpFileExplorerFragment newInstance(boolean showBackButton, boolean showFolderSelectButton) {
        SftpFileExplorerFragment fragment = new SftpFileExplorerFragment();
        fragment.setArguments(createArgs(showBackButton, showFolderSelectButton));
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observe SFTP connection state and retrieve files when ready
        SftpClientStateHolder.observeState(
            getViewLifecycleOwner(),
            state -> {
                if (state == SftpClientState.READY || state == SftpClientState.ERROR) {
                    retrieveFiles();
                }
            }
        );
    }

    @Override
    protected CustomFile createFile(String baseDirectory) {
        try {
            return new CustomSshFile(baseDirectory);
        } catch (Exception e) {
            FirebaseUtility.logMessage("Error while trying to access your SFTP files", "SftpFileExplorerFragment");
            FirebaseUtility.logError(e, "", "SftpFileExplorerFragment");
            // Returning null instead of rethrowing lets callers skip the refresh;
            // setSelectedFolder checks for it.
            return null;
        }
    }

    @Override
    public void notify(Event event, Object... args) {
        if (event == Event.FOLDER_SELECTED) {
            // args[0] must be the folder path as a String, because setSelectedFolder casts it, and
            // an empty args array throws here. This event returns early and never reaches
            // super.notify.
            setSelectedFolder(args[0]);
            return;
        }
        if (event == Event.REFRESH || event == Event.SELECTED_FRAGMENT
                || event == Event.SELECTED_FRAGMENT_INITED) {
            // A client is created only if none exists and none is connecting, so repeated refresh or
            // tab-selection events reuse the same connection. While it connects, the observer lists
            // the folder instead.
            if (Constants.sftpClient == null) {
                if (SftpClientStateHolder.currentState() != SftpClientState.CONNECTING) {
                    prefUtils.initSftpClient();
                }
                // The state is read again because initSftpClient may have set it to CONNECTING. If
                // the state is anything else, the event falls through to super.notify.
                if (SftpClientStateHolder.currentState() == SftpClientState.CONNECTING) {
                    return;
                }
            }
        }
        super.notify(event, args);
    }

    void setSelectedFolder(Object folder) {
        LifecycleTaskRunner.launch(getViewLifecycleOwner(),
                () -> {
                    // The first lambda produces the file and the second receives it. A missing
                    // client and a failed createFile both give null, and in that case the second
                    // lambda skips the refresh.
                    if (Constants.sftpClient != null) {
                        String folderPath = (String) folder;
                        return createFile(folderPath);
                    }
                    return null;
                }, file -> {
                    if (file != null) {
                        refresh(file);
                    }
                });
    }

    @Override
    public boolean isKnownDirectory(String absolutePath, Context context) {
        // The path and context are ignored; the answer depends only on the saved download location
        // type.
        return PrefUtils.getInstance().getDownloadLocationType() == DownloadLocation.SFTP;
    }

    @Override
    protected DownloadLocation getCurrentDownloadLocation() {
        return DownloadLocation.SFTP;
    }

    @Override
    protected String getOrigin() {
        return "SftpFileExplorer";
    }
}
