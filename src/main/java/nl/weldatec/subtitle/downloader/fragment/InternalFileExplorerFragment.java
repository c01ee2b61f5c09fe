/*
 * Shows a file browser rooted on local device storage, building on FileExplorerFragment for the
 * browsing itself. A saved base path in SharedPrefs_ picks the starting folder, and the external
 * storage root is used when none is stored. Choosing a folder either adds it to the internal
 * favourites in PrefUtils or saves it as that base path.
 */
package nl.weldatec.subtitle.downloader.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import dagger.hilt.android.AndroidEntryPoint;

import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.Event;

@AndroidEntryPoint(FileExplorerFragment.class)
public class InternalFileExplorerFragment extends Hilt_InternalFileExplorerFragment {
    public InternalFileExplorerFragment() {
        super();
    }

    /**
     * createArgs puts both flags into the Bundle that the base fragment reads back after the
     * fragment is recreated.
     */
    public static InternalFileExplorerFragment newInstance(boolean showAddToFavoritesIcon, boolean showFoldersOnly) {
        InternalFileExplorerFragment fragment = new InternalFileExplorerFragment();

        Bundle args = createArgs(showAddToFavoritesIcon, showFoldersOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void saveFavoriteFolder(CustomFile selectedFile) {
        // Stores the absolute path first, then raises INTERNAL_FOLDER_ADD so the activity can
        // react to the updated list.
        prefUtils.addInternalFolder(selectedFile.getAbsolutePath());
        notifyActivity(Event.INTERNAL_FOLDER_ADD);
    }

    @Override
    protected void saveHomeFolder(CustomFile selectedFile) {
        sharedPrefs.internalBasepath().put(selectedFile.getAbsolutePath());
    }

    @Override
    protected String baseDirectory() {
        // getOr returns the stored path if one is saved, otherwise the default below; the activity
        // is passed but that default ignores it.
        return sharedPrefs.internalBasepath().getOr(defaultDirectory(getActivity()));
    }

    @Override
    protected String defaultDirectory(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Label that identifies this explorer variant, kept distinct from the network one.
     */
    @Override
    protected String getOrigin() {
        return "InternalFileExplorer";
    }
}
