/*
 * Opens the language picker dialog on click. When the preference is opened through show() from
 * outside the settings screen, saving the languages finishes the SettingsActivity that hosts it.
 */
package nl.weldatec.subtitle.downloader.pref;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.preference.Preference;

import nl.weldatec.subtitle.downloader.activities.SettingsActivity;
import nl.weldatec.subtitle.downloader.util.DialogCreator;

public class LanguageMultiSelectPreference extends Preference {

    /**
     * Set only by show() and never reset, so later saves from the same instance also close the
     * activity.
     */
    private boolean shownFromOutsideSettings;

    public LanguageMultiSelectPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LanguageMultiSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        DialogCreator.showLanguagePickerDialog(getContext(), this::onLanguagesSaved);
    }

    public void show() {
        shownFromOutsideSettings = true;
        onClick();
    }

    private void onLanguagesSaved() {

        if (shownFromOutsideSettings) {
            // The context may be a wrapper around the activity, so its base context is checked
            // first and the context itself second. If neither is a SettingsActivity, nothing is
            // closed.
            if (((ContextWrapper) getContext()).getBaseContext() instanceof SettingsActivity) {
                ((Activity) ((ContextThemeWrapper) getContext()).getBaseContext()).finish();
            } else if (getContext() instanceof SettingsActivity) {
                ((Activity) getContext()).finish();
            }
        }
    }
}
