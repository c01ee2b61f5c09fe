/*
 * Tidies a PreferenceFragmentCompat screen: it drops the icon gutter from every preference, then
 * pads the list so it clears the system bars. Call it after the preference screen and list view
 * exist, because nulls at either step end the work early.
 */
package nl.weldatec.subtitle.downloader.util;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import nl.weldatec.subtitle.downloader.R;

public final class PreferenceUiHelper {
    private PreferenceUiHelper() {
    }

    public static void normalizePreferenceScreen(PreferenceFragmentCompat fragment) {
        if (fragment == null) {
            return;
        }
        clearReservedIconSpace(fragment.getPreferenceScreen());

        RecyclerView listView = fragment.getListView();
        if (listView == null) {
            return;
        }
        int horizontalInset = fragment.getResources().getDimensionPixelSize(R.dimen.settings_preference_horizontal_inset);
        int topInset = fragment.getResources().getDimensionPixelSize(R.dimen.settings_preference_top_inset);
        // Captured once, so repeated inset dispatches add the bar height to the original padding
        // instead of piling up.
        int initialBottomPadding = listView.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(
                listView,
                (view, insets) -> {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // The top padding is at least the configured inset; for example, a 24px status
                    // bar against a 16px inset gives 24px.
                    int topPadding = Math.max(systemBars.top, topInset);
                    view.setPadding(
                            horizontalInset,
                            topPadding,
                            horizontalInset,
                            initialBottomPadding + systemBars.bottom
                    );
                    // The insets are returned unconsumed, so other views still receive them.
                    return insets;
                }
        );
        // Forces an inset dispatch so the padding is applied even if insets were delivered before
        // the listener was set.
        ViewCompat.requestApplyInsets(listView);
        // Lets list items scroll into the padded area instead of being cut off at it.
        listView.setClipToPadding(false);
    }

    /**
     * Walks the preference tree depth-first, so nested categories and screens lose the icon gutter
     * as well.
     */
    private static void clearReservedIconSpace(Preference preference) {
        if (preference == null) {
            return;
        }
        preference.setIconSpaceReserved(false);
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) preference;

            for (int i = 0; i < group.getPreferenceCount(); i++) {
                clearReservedIconSpace(group.getPreference(i));
            }
        }
    }
}
