/*
 * Favorite-folders preference for external local storage: it gives the shared dialog logic the
 * LOCAL_EXTERNAL location and the external folder set stored in preferences.
 */
package nl.weldatec.subtitle.downloader.pref;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Set;

import nl.weldatec.subtitle.downloader.model.DownloadLocation;

/**
 * Custom Favorite Folders Preference Class
 */
public class ExternalFoldersPreference extends FoldersPreference {

    public ExternalFoldersPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExternalFoldersPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DownloadLocation getDownloadLocation() {
        return DownloadLocation.LOCAL_EXTERNAL;
    }

    @Override
    protected Set<String> getFolders() {
        // prefUtils is assigned by the base class in onCreateDialogView just before this call;
        // calling it earlier would find the field still null.
        return prefUtils.getExternalFolders();
    }
}
