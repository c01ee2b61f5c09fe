/*
 * Shows a file browser over an SMB network share, building on FileExplorerFragment. The start
 * folder comes from the hostname and base path stored in PrefUtils and is opened through
 * LifecycleTaskRunner, which sends a success and an error callback to the view's lifecycle owner.
 * Going back moves to the parent folder only while it stays under the base directory, and the
 * activity is finished otherwise. The refreshing flag is shared between goBack and its callbacks
 * to detect a second back press while a move is still pending.
 */
package nl.weldatec.subtitle.downloader.fragment;

import android.content.Context;
import android.os.Bundle;

import com.google.android.material.snackbar.Snackbar;

import dagger.hilt.android.AndroidEntryPoint;

import java.net.MalformedURLException;

import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.CustomSmbFile;
import nl.weldatec.subtitle.downloader.model.DownloadLocation;
import nl.weldatec.subtitle.downloader.model.Event;
import nl.weldatec.subtitle.downloader.util.LifecycleTaskRunner;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

import org.apache.commons.lang.StringUtils;

@AndroidEntryPoint(FileExplorerFragment.class)
public class NetworkFileExplorerFragment extends Hilt_NetworkFileExplorerFragment {
    /**
     * True from the start of goBack until either of its callbacks runs.
     */
    private boolean refreshing;

    public NetworkFileExplorerFragment() {
        super();
    }

    public static NetworkFileExplorerFragment newInstance(boolean showAddToFavoritesIcon, boolean showFoldersOnly) {
        NetworkFileExplorerFragment fragment = new NetworkFileExplorerFragment();

        Bundle args = createArgs(showAddToFavoritesIcon, showFoldersOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initCurrentDirectory(ResultListener<CustomFile> listener) {
        String path = baseDir();
        // With a blank path only a message is shown, so the listener is never called and
        // currentDir keeps its previous value.
        if (StringUtils.isBlank(path)) {
            showSnackbar("Please supply a network base path in the settings", Snackbar.LENGTH_LONG);
        } else {
            // createFile returns null for a malformed path, so the success callback checks for
            // null; any other failure reaches the error callback, which still gives
            // MalformedURLException the invalid-path message.
            LifecycleTaskRunner.launch(getViewLifecycleOwner(), () -> createFile(path),
                    file -> {
                        if (file == null) {
                            showSnackbar("Invalid path: " + path, Snackbar.LENGTH_SHORT);
                            return;
                        }
                        // currentDir is set before the listener runs, so the listener already sees
                        // the new directory.
                        this.currentDir = file;
                        listener.onResult(file);
                    },
                    e -> {
                        if (e instanceof MalformedURLException) {
                            showSnackbar("Invalid path: " + path, Snackbar.LENGTH_SHORT);
                        } else {
                            showSnackbar("Could not connect to your network share. Verify your connection to the share.", Snackbar.LENGTH_LONG);
                        }
                    });
        }
    }

    @Override
    public void notify(Event event, Object... data) {
        if (event == Event.FOLDER_SELECTED) {
            try {
                // data[0] must be the path String; this path uses the stored username and
                // password, while createFile uses getAuthentication.
                CustomFile customFile = new CustomSmbFile((String) data[0], prefUtils.getUsername(), prefUtils.getPassword());
                refresh(customFile);
            } catch (MalformedURLException e) {
                showSnackbar("Could not switch to directory: " + e.getMessage(), Snackbar.LENGTH_LONG);
            }
        } else {
            super.notify(event, data);
        }
    }

    @Override
    protected void goBack(boolean finishActivity) {

        // A back press while an earlier move is still pending finishes the activity at once; a new
        // lookup is still launched after this.
        if (refreshing && getActivity() != null) {
            getActivity().finish();
        }
        refreshing = true;
        LifecycleTaskRunner.launch(getViewLifecycleOwner(), () -> {
                    if (currentDir != null) {
                        try {
                            CustomFile parentPath = currentDir.getParentFile();
                            // Moves up only while the parent's path contains the base directory
                            // and the parent exists. Otherwise the result is null. An SFTP server
                            // may answer the root's parent ("") with the root itself.
                            if (parentPath != null && StringUtils.contains(parentPath.getAbsolutePath(), baseDirectory())
                                    && !StringUtils.equals(parentPath.getAbsolutePath(), currentDir.getAbsolutePath())
                                    && parentPath.exists()) {
                                return parentPath;
                            }
                        } catch (Exception e) {
                            return null;
                        }
                    }
                    return null;
                }, parent -> {
                    // Both callbacks clear the flag, so a failed lookup does not count as still
                    // pending.
                    refreshing = false;
                    if (parent != null) {
                        goToDirectory(parent);
                    } else {
                        // A null parent ends the screen only when the caller asked for it;
                        // otherwise the browser stays where it is.
                        if (finishActivity && getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                },
                e -> {
                    refreshing = false;
                    if (finishActivity && getActivity() != null) {
                        getActivity().finish();
                    }
                });
    }

    @Override
    protected CustomFile createFile(String path) {
        try {
            // A malformed path becomes null instead of an exception, so callers must check the
            // result.
            return new CustomSmbFile(path, prefUtils.getAuthentication());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    protected void saveFavoriteFolder(CustomFile selectedFile) {
        prefUtils.addNetworkFolder(selectedFile.getAbsolutePath());
        notifyActivity(Event.NETWORK_FOLDER_ADD);
    }

    @Override
    protected void saveHomeFolder(CustomFile selectedFile) {
        prefUtils.setNetworkBasepath(selectedFile.getAbsolutePath());
    }

    @Override
    protected String baseDirectory() {
        // No hostname means no usable share, so an empty string is returned; a stored base path
        // wins, and the formatted hostname is the fallback.
        if (StringUtils.isEmpty(prefUtils.getHostname())) {
            return "";
        }
        if (StringUtils.isNotEmpty(prefUtils.getNetworkBasepath())) {
            return prefUtils.getNetworkBasepath();
        }
        return prefUtils.getFormattedHostname();
    }

    @Override
    protected String defaultDirectory(Context context) {
        // The context is not used; the hostname comes from the PrefUtils singleton.
        return PrefUtils.getInstance().getFormattedHostname();
    }

    @Override
    protected DownloadLocation getCurrentDownloadLocation() {
        // Marks files found here as SMB locations for the base fragment.
        return DownloadLocation.SMB;
    }

    @Override
    protected String getOrigin() {
        return "SmbFileExplorer";
    }
}
