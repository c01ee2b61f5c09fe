package nl.weldatec.subtitle.downloader.pref;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Set;

import nl.weldatec.subtitle.downloader.model.DownloadLocation;

/**
 * Custom Favorite Folders Preference Class
 */
public class NetworkFoldersPreference extends FoldersPreference {

    public NetworkFoldersPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NetworkFoldersPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list adapter receives SMB, which pairs with the network folder set below.
     */
    @Override
    protected DownloadLocation getDownloadLocation() {
        return DownloadLocation.SMB;
    }

    /**
     * prefUtils is assigned only in onCreateDialogView, so this runs only after that assignment.
     */
    @Override
    protected Set<String> getFolders() {
        return prefUtils.getNetworkFolders();
    }
}
