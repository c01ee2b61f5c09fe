/*
 * Walks SettingsActivity's categories and the screens they lead to, checking what each row writes
 * to PrefUtils and which toast, dialog, fragment or started activity follows. openCategory builds
 * the activity directly and taps a category title, while openFromMainActivity reaches settings the
 * way the app does, through the search settings sheet. Each test resets app state and
 * Constants.reloadRequired first. Work that leaves the app runs against OutsideServers for the
 * OpenSubtitles.com login and against BillingClient test purchases, which are cleared again in a
 * finally block.
 */
package nl.weldatec.subtitle.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.android.billingclient.api.BillingClient;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import nl.weldatec.apps.dragsortlistview.lib.DragSortListView;
import nl.weldatec.subtitle.downloader.activities.MainActivity;
import nl.weldatec.subtitle.downloader.activities.SettingsActivity;
import nl.weldatec.subtitle.downloader.fragment.ChangelogFragment;
import nl.weldatec.subtitle.downloader.util.BackupUtility;
import nl.weldatec.subtitle.downloader.util.Constants;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

import standin.OutsideServers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private PrefUtils prefUtils;

    @Before
    public void resetAppState() {
        AppState.reset();
        // Cleared before each test, so that the network test's check of the flag proves that the
        // type change set it.
        Constants.reloadRequired = false;
        prefUtils = PrefUtils.Companion.getInstance_(ApplicationProvider.getApplicationContext());
    }

    private static SettingsActivity openCategory(String title) {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.newIntent(ApplicationProvider.getApplicationContext(), false)).setup().get();
        Ui.idle();
        Ui.tap(activity, title);
        return activity;
    }

    /** Taps the remove button of a profile list row. */
    private static void removeFromList(String item) {
        // Matches the dialog's adapter items by equality. It builds that row's view from the
        // adapter and clicks its remove button, then idles so the removal takes effect. It throws
        // AssertionError when no item matches.
        ListView list = Ui.dialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.listDialogRemove).performClick();
                Ui.idle();
                return;
            }
        }
        throw new AssertionError("no entry " + item);
    }

    @Test
    public void systemProfilesSortingAndFavouriteFolders() {
        // Two phone folders are seeded so the favourites dialog starts with two rows.
        prefUtils.addInternalFolder("/sdcard/Movies");
        prefUtils.addInternalFolder("/sdcard/Series");
        SettingsActivity activity = openCategory("System");

        Ui.tap(activity, "Profile");
        // The profile dialog's negative button leads to name entry. The new profile "work" is
        // added to the set and becomes the current profile.
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        Ui.enter("work");
        assertEquals(Set.of("default", "work"), prefUtils.getProfiles());
        assertEquals("work", prefUtils.getCurrentProfile());
        Ui.tap(activity, "Profile");
        Ui.choose("default");
        assertEquals("default", prefUtils.getCurrentProfile());
        Ui.tap(activity, "Profile");
        removeFromList("work");
        assertEquals(Set.of("default"), prefUtils.getProfiles());

        Ui.tap(activity, "File sorting");
        Ui.choose("Date");
        // The "Date" choice is stored in lowercase as "date".
        assertEquals("date", prefUtils.getFileSorting());

        Ui.tap(activity, "Phone favourite folders");
        DragSortListView folders = (DragSortListView) Ui.dialog().findViewById(R.id.foldersDragListView);
        assertEquals(2, folders.getAdapter().getCount());
        String removed = (String) folders.getAdapter().getItem(0);
        // removeItem on the drag list writes through to the preferences, leaving one folder and
        // dropping the removed path.
        folders.removeItem(0);
        assertFalse(prefUtils.getInternalFolders().contains(removed));
        assertEquals(1, prefUtils.getInternalFolders().size());
    }

    @Test
    public void downloadProvidersLanguagesFileNameAndAccount() throws Exception {
        SettingsActivity activity = openCategory("Download");

        Ui.tap(activity, "Providers");
        // Choosing a provider toggles it, so Addic7ed goes from enabled to disabled, while
        // Podnapisi stays enabled.
        Ui.choose("Addic7ed");
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefUtils.getEnabledUserProviders().contains("Addic7ed"));
        assertTrue(prefUtils.getEnabledUserProviders().contains("Podnapisi"));

        Ui.tap(activity, "Languages");
        Ui.choose("Dutch");
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // Dutch becomes the first preferred language, with key "nl". The await then lets the
        // category screen's summary catch up and show "Dutch".
        assertEquals("nl", prefUtils.getPreferredLanguages().get(0).getKey());
        Ui.await(() -> Ui.find(activity.getWindow().getDecorView(), "Dutch") != null);

        Ui.tap(activity, "Language in file name");
        // A single tap leaves the option switched on.
        assertTrue(prefUtils.getIncludeLanguageInFileName());

        // the login check runs once both are set, against the OpenSubtitles.com stand-in
        try (OutsideServers sites = new OutsideServers(SubtitleProvidersTest.siteData())) {
            Ui.tap(activity, "OpenSubtitles.com username");
            Ui.enter("alice");
            Ui.tap(activity, "OpenSubtitles.com password");
            Ui.enter("secret");
            Ui.await(() -> "Logged in to OpenSubtitles.com".equals(Ui.toast()));
            Ui.tap(activity, "OpenSubtitles.com password");
            Ui.enter("wrong");
            Ui.await(() -> "Could not log in to OpenSubtitles.com".equals(Ui.toast()));
        }
        // The wrong password is still stored after the failed login; only the toast reports the
        // failure.
        assertEquals("alice", prefUtils.getOpenSubtitlesUserName());
        assertEquals("wrong", prefUtils.getOpenSubtitlesPassword());
    }

    @Test
    public void networkTypeVersionServerAndFavourites() {
        // A base path is seeded so the test can see it cleared when the network type changes.
        prefUtils.setNetworkBasepath("/films");
        prefUtils.addNetworkFolder("/films/new");
        SettingsActivity activity = openCategory("Network");

        Ui.tap(activity, "Network type");
        Ui.choose("SFTP (SSH server)");
        assertEquals("SFTP", prefUtils.getNetworkType());
        // Switching to SFTP clears the base path, sets reloadRequired and hides the SMB version
        // row.
        assertEquals("", prefUtils.getNetworkBasepath());
        assertTrue(Constants.reloadRequired);
        Ui.gone(activity.getWindow().getDecorView(), "SMB version");

        Ui.tap(activity, "Network type");
        Ui.choose("SMB (Windows share)");
        Ui.tap(activity, "SMB version");
        Ui.choose("V1");
        assertEquals("V1", prefUtils.getSmbVersion());
        Ui.tap(activity, "Host");
        Ui.enter("127.0.0.1");
        Ui.tap(activity, "Username");
        Ui.enter("guest");
        Ui.tap(activity, "Password");
        Ui.enter("secret");
        assertEquals("127.0.0.1", prefUtils.getHostname());
        assertEquals("guest", prefUtils.getUsername());
        assertEquals("secret", prefUtils.getPassword());
        // hasNetworkConfigured is true once the host, the username and the password are all set.
        assertTrue(prefUtils.hasNetworkConfigured());

        Ui.tap(activity, "Network favourite folders");
        DragSortListView folders = (DragSortListView) Ui.dialog().findViewById(R.id.foldersDragListView);
        assertEquals("/films/new", folders.getAdapter().getItem(0));
    }

    @Test
    public void backupIsMadeAndRestored() throws Exception {
        // Sorting is "date" when the backup is made and "name" afterwards, so finding "date" after
        // the restore proves the backup's value came back.
        prefUtils.setFileSorting("date");
        SettingsActivity activity = openCategory("Backup");

        Ui.tap(activity, "Create backup");
        Ui.enter("mine");
        Ui.await(() -> Ui.toast() != null && Ui.toast().startsWith("Backup saved in"));
        // The name entered, "mine", becomes mine.srt in BACKUP_DIR.
        File backup = new File(BackupUtility.BACKUP_DIR, "mine.srt");
        assertTrue(backup.isFile());
        prefUtils.setFileSorting("name");

        // Three arbitrary bytes make an archive that cannot be restored, which exercises the
        // failure toast.
        Files.write(new File(BackupUtility.BACKUP_DIR, "broken.zip").toPath(), new byte[]{1, 2, 3});
        Ui.tap(activity, "Restore backup");
        Ui.choose("broken.zip");
        Ui.await(() -> "Could not restore the backup".equals(Ui.toast()));

        // a restore that succeeds ends the process, so the backup row's work is run here directly
        BackupUtility.restoreData("mine.srt", activity);
        BackupUtility.fixPreferencesName(activity);
        // After fixPreferencesName, the restored values are read from the default shared
        // preferences XML of the package.
        File prefs = new File(activity.getApplicationInfo().dataDir, "shared_prefs/" + activity.getPackageName() + "_preferences.xml");
        assertTrue(new String(Files.readAllBytes(prefs.toPath()), StandardCharsets.UTF_8)
                .contains("<string name=\"fileSorting\">date</string>"));
    }

    /** Settings as the app opens them: the settings icon of MainActivity, then "All settings" on the sheet. */
    private static SettingsActivity openFromMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        // Drops activities started during launch, so the next started activity is the one opened
        // from the sheet.
        Shadows.shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.globalSettingsIcon).performClick();
        Ui.idle();
        Ui.tap(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SearchSettingsBottomSheet")).requireView(), "All settings");
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        Ui.idle();
        // Opening all settings also dismisses the sheet.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("SearchSettingsBottomSheet"));
        // Built from the captured intent, so the settings screen receives the same extras that
        // MainActivity sent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        Ui.idle();
        return settings;
    }

    private static Intent started(SettingsActivity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void changelogSupportLinksContactAndRemoveAds() {
        SettingsActivity activity = openFromMainActivity();

        Ui.tap(activity, "What's new");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settingsFragmentContainer) instanceof ChangelogFragment);
        LinearLayout versions = activity.findViewById(R.id.changelogVersionsContainer);
        // The changelog lists three version blocks, each found by its version text.
        assertEquals(3, versions.getChildCount());
        for (String version : new String[]{"v18.0", "v17.0", "v16.0.0"}) {
            assertTrue(Ui.find(versions, version) != null);
        }
        Toolbar toolbar = activity.findViewById(R.id.settingsToolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_support, 0);
        Ui.idle();
        assertEquals("Support the app", ((TextView) Ui.dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The support dialog's neutral button starts a mailto intent.
        Ui.press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("mailto:developer@example.com", started(activity).getData().toString());
        activity.onBackPressed();
        Ui.idle();

        Ui.tap(activity, "Help and FAQ");
        WebView faq = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.settingsFragmentContainer).requireView();
        assertTrue(Shadows.shadowOf(faq).getLastLoadedUrl().startsWith("https://www.help-site.example"));
        // A proxy whose handler returns true only for isForMainFrame. The error below is therefore
        // reported as a main-frame failure, which makes the FAQ page switch away from the site.
        WebResourceRequest page = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame"));
        Shadows.shadowOf(faq).getWebViewClient().onReceivedError(faq, page, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // After the host lookup error, the page falls back to the bundled faq.html asset.
        assertEquals("file:///android_asset/faq.html", Shadows.shadowOf(faq).getLastLoadedUrl());
        activity.onBackPressed();
        Ui.idle();

        Ui.tap(activity, "Manual");
        // These two rows only toast that their pages are not available; they start no activity.
        assertEquals("The manual is not available", Ui.toast());
        Ui.tap(activity, "Report an issue");
        assertEquals("The issue page is not available", Ui.toast());
        Ui.tap(activity, "Metadata by TMDB");
        assertEquals("https://www.themoviedb.org/", started(activity).getData().toString());
        Ui.tap(activity, "Contact");
        Intent mail = started(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The contact mail is a SENDTO intent whose body contains the user id line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("User id: "));

        // the billing stand-in offers no product: nothing is bought
        Ui.tap(activity, "Remove ads");
        // With no product on offer, the purchase stops at a toast. Ads stay on, and the coffee row
        // stays hidden while ads are shown.
        assertEquals("Sorry, the product is not available. Please contact the developer.", Ui.toast());
        assertTrue(prefUtils.showAds());
        assertTrue(Ui.find(activity.getWindow().getDecorView(), "Buy me a coffee") == null);
    }

    @Test
    public void afterRemovingAdsACoffeeIsOffered() {
        // The remove_ads test purchase makes showAds false, hides the Remove ads row and shows the
        // coffee row. It is cleared in finally so that later tests see no purchases.
        BillingClient.setTestPurchases(List.of("remove_ads"));
        try {
            SettingsActivity activity = openFromMainActivity();
            assertFalse(prefUtils.showAds());
            assertTrue(Ui.find(activity.getWindow().getDecorView(), "Remove ads") == null);
            Ui.tap(activity, "Buy me a coffee");
            assertEquals("Sorry, the product is not available. Please contact the developer.", Ui.toast());
        } finally {
            BillingClient.setTestPurchases(List.of());
        }
    }

    @Test
    public void invalidProfileNamesTheDefaultProfileAndTheLastProviderAreRefused() {
        SettingsActivity activity = openCategory("System");
        Ui.tap(activity, "Profile");
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        // The name contains a space and is refused with a toast, so only "default" remains.
        Ui.enter("my work");
        assertEquals("Enter a valid profile name", Ui.toast());
        assertEquals(Set.of("default"), prefUtils.getProfiles());
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        Ui.tap(activity, "Profile");
        // Removing the default profile is refused with a toast, and the profile set is unchanged.
        removeFromList("default");
        assertEquals("The default profile cannot be removed", Ui.toast());
        assertEquals(Set.of("default"), prefUtils.getProfiles());
        Ui.dialog().dismiss();

        // Back from the System category returns to the category list, where Download can be
        // tapped.
        activity.onBackPressed();
        Ui.idle();
        Ui.tap(activity, "Download");
        Set<String> enabled = prefUtils.getEnabledUserProviders();
        Ui.tap(activity, "Providers");
        // Toggles every enabled provider off to reach the empty choice that must be refused.
        for (String provider : enabled) {
            Ui.choose(provider);
        }
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Select at least one provider", Ui.toast());
        // After the refusal the providers dialog stays open and the stored set is unchanged.
        assertTrue(Ui.dialog().isShowing());
        assertEquals(enabled, prefUtils.getEnabledUserProviders());
    }
}
