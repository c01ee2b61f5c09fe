/*
 * Favorite-folders preference for internal local storage: it gives the shared dialog logic the
 * LOCAL location and the internal folder set stored in preferences.
 */
package nl.weldatec.subtitle.downloader.pref;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Set;

import nl.weldatec.subtitle.downloader.model.DownloadLocation;

/**
 * Custom Favorite Folders Preference Class
 */
public class InternalFoldersPreference extends FoldersPreference {

    public InternalFoldersPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InternalFoldersPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DownloadLocation getDownloadLocation() {
        return DownloadLocation.LOCAL;
    }

    @Override
    protected Set<String> getFolders() {
        // Relies on the base class having set prefUtils in onCreateDialogView just before this
        // call.
        return prefUtils.getInternalFolders();
    }
}
