/*
 * Tests the bottom sheet that MainActivity's settings icon opens, one test per row. Each test
 * resets app state, may seed preferences, opens the sheet with openSheet, and acts on it through
 * the Ui helpers. It then checks both the stored PrefUtils value and the row's summary label.
 * openSheet clears the activities started during launch, so getNextStartedActivity returns only
 * what the sheet itself starts.
 */
package nl.weldatec.subtitle.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Set;

import nl.weldatec.subtitle.downloader.activities.FileExplorerActivity;
import nl.weldatec.subtitle.downloader.activities.MainActivity;
import nl.weldatec.subtitle.downloader.model.DownloadLocation;
import nl.weldatec.subtitle.downloader.util.Constants;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

/** The search settings sheet behind the settings icon of MainActivity, one test per row. */
@RunWith(RobolectricTestRunner.class)
public class SearchSettingsSheetTest {
    private PrefUtils prefUtils;
    /**
     * main and sheet are set only by openSheet, so a test must call openSheet before using them.
     */
    private MainActivity main;
    private View sheet;

    @Before
    public void resetAppState() {
        AppState.reset();
        prefUtils = PrefUtils.Companion.getInstance_(ApplicationProvider.getApplicationContext());
    }

    private void openSheet() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        // Idling first lets launch-time work finish. Clearing then discards whatever it started,
        // so a later getNextStartedActivity sees only the picker.
        Shadows.shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.globalSettingsIcon).performClick();
        Ui.idle();
        // The sheet is found by its fragment tag. requireView throws if the sheet has no view yet.
        sheet = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SearchSettingsBottomSheet")).requireView();
    }

    /**
     * Reads the summary TextView of a row.
     */
    private String label(int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneLocationComesFromTheSystemFolderPicker() {
        openSheet();
        Ui.tap(sheet, "Download location");
        Intent picker = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());

        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ASubtitles");
        // The tree URI's last segment decodes to "primary:Subtitles", and the row's label is
        // expected to end in "/Subtitles" for it. The URI is stored unchanged as a LOCAL_DOCUMENT
        // location.
        Shadows.shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        Ui.idle();
        assertEquals(tree.toString(), prefUtils.getDownloadLocation());
        assertEquals(DownloadLocation.LOCAL_DOCUMENT, prefUtils.getDownloadLocationType());
        assertTrue(label(R.id.bsDownloadLocationText).endsWith("/Subtitles"));
    }

    @Test
    public void networkLocationComesFromTheInAppPicker() {
        prefUtils.setHostName("127.0.0.1");
        openSheet();
        Ui.tap(sheet, "Download location");
        Ui.choose("Network");
        // Choosing Network starts the in-app explorer instead of the system picker. The extras
        // make it read-only and network-only, and it carries SET_DOWNLOAD_LOCATION as its request
        // code.
        Intent picker = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FileExplorerActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra(FileExplorerActivity.EXTRA_READ_ONLY_MODE, false));
        assertTrue(picker.getBooleanExtra(FileExplorerActivity.EXTRA_NETWORK_ONLY, false));
        assertEquals(Constants.SET_DOWNLOAD_LOCATION, picker.getIntExtra(FileExplorerActivity.EXTRA_REQUEST_CODE, 0));

        // what the explorer's "set as download folder" button returns
        Shadows.shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("downloadLocation", "/films/subs").putExtra("downloadLocationType", DownloadLocation.SMB));
        Ui.idle();
        assertEquals("/films/subs", prefUtils.getDownloadLocation());
        assertEquals(DownloadLocation.SMB, prefUtils.getDownloadLocationType());
        // A network location's label shows the stored path as it is.
        assertEquals("/films/subs", label( R.id.bsDownloadLocationText));
    }

    @Test
    public void languagesAreChosen() {
        openSheet();
        Ui.tap(sheet, "Languages");
        Ui.choose("Dutch");
        Ui.choose("English");
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // With two languages chosen, the label shows the first one plus a count of the rest, for
        // example "Dutch +1 more".
        assertEquals(2, prefUtils.getPreferredLanguages().size());
        assertEquals("Dutch +1 more", label( R.id.bsLanguageText));
    }

    @Test
    public void providersKeepAtLeastOne() {
        openSheet();
        Set<String> all = prefUtils.getEnabledUserProviders();
        Ui.tap(sheet, "Providers");
        // Toggles every currently enabled provider off. Confirming that empty choice is refused
        // with a toast, and the stored set stays as it was.
        for (String provider : all) {
            Ui.choose(provider);
        }
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Select at least one provider", Ui.toast());
        assertEquals(all, prefUtils.getEnabledUserProviders());

        // The dialog is still open after the refusal. Toggling only SubDl back on and confirming
        // stores exactly that one provider.
        Ui.choose("SubDl");
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Set.of("SubDl"), prefUtils.getEnabledUserProviders());
        assertEquals("SubDl", label( R.id.bsProvidersText));
    }
}
