/*
 * Exercises the file explorer of MainActivity and the folder picker against Robolectric's external
 * storage. setUp resets the app's singletons, grants the video read permission and creates
 * Movies/Up with one video and one subtitle, plus an empty Download folder. Tests open
 * MainActivity on a bottom-navigation tab and step through folders with the Explorer helpers. They
 * check titles, rows, dialogs, snackbars, preferences and files on disk. The SD card tests install
 * SdCardSlot so the context reports a second volume, and they answer the app's folder-tree request
 * by hand with a document tree URI for that volume.
 */
package nl.weldatec.subtitle.downloader;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.SubMenu;
import android.widget.Button;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import nl.weldatec.subtitle.downloader.activities.FileExplorerActivity;
import nl.weldatec.subtitle.downloader.activities.MainActivity;
import nl.weldatec.subtitle.downloader.fragment.TmdbSearchResultsFragment;
import nl.weldatec.subtitle.downloader.model.DownloadLocation;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.util.Constants;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerTest {
    /**
     * Root of the emulated primary storage; every path made by file() is relative to it.
     */
    private File storage;

    @Before
    public void setUp() throws IOException {
        AppState.reset();
        Application app = ApplicationProvider.getApplicationContext();
        // Granted up front so listing the storage needs no permission prompt.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        storage = Environment.getExternalStorageDirectory();
        file("Movies/Up/Up.mkv", 2_000);
        file("Movies/Up/Up.srt", 1_000);
        // Fails if Download already exists, so each test starts from a storage that holds only
        // what setUp made.
        assertTrue(new File(storage, "Download").mkdirs());
    }

    /**
     * Creates an empty file with parent folders. The creation must succeed, so reusing a path in
     * one test fails at once.
     */
    private File file(String path, long modified) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        // The modified time is given in thousands of seconds and set in milliseconds, so 500
        // becomes 500,000,000 ms. Only the order of the values matters to the date sort.
        assertTrue(file.setLastModified(modified * 1_000_000));
        return file;
    }

    private static PrefUtils prefUtils() {
        return PrefUtils.Companion.getInstance_(ApplicationProvider.getApplicationContext());
    }

    private static MainActivity open(int navItem) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(navItem);
        return activity;
    }

    private static void back(Activity activity) {
        ((FileExplorerActivity) activity).getOnBackPressedDispatcher().onBackPressed();
    }

    @Test
    public void internalOpensFoldersSearchesAVideoAndGoesBack() {
        MainActivity activity = open(R.id.nav_files);
        Explorer.waitForRows(activity, asList("Download", "Movies"));
        Explorer.tap(activity, "Movies");
        Explorer.waitForRows(activity, asList("Up"));
        // The title shows the absolute path of the open folder.
        assertEquals(new File(storage, "Movies").getAbsolutePath(), activity.getTitle().toString());
        Explorer.tap(activity, "Up");
        Explorer.waitForRows(activity, asList("Up.mkv", "Up.srt"));

        Explorer.tap(activity, "Up.mkv");
        // Tapping a video opens the metadata search, filled with the file's name.
        Explorer.waitUntil("metadata search", () -> activity.getSupportFragmentManager().findFragmentById(R.id.tmdbSearchResultsContainer) instanceof TmdbSearchResultsFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tmdbSearchResultsContainer).getVisibility());
        assertEquals("Up.mkv", ((TextView) activity.findViewById(R.id.globalSearch)).getText().toString());

        // The first back only closes the search. The next two go up one folder each.
        back(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.tmdbSearchResultsContainer).getVisibility());
        back(activity);
        Explorer.waitForRows(activity, asList("Up"));
        back(activity);
        Explorer.waitForRows(activity, asList("Download", "Movies"));
    }

    @Test
    public void videosPageListsEveryVideoAndIntroducesItselfOnce() throws IOException {
        // notes.txt must not appear in the videos page's rows.
        file("Download/Big Buck Bunny.mp4", 3_000);
        file("Download/notes.txt", 3_000);
        MainActivity activity = open(R.id.nav_videos);
        // The introduction appears on the first visit; pressing its neutral button saves that it
        // was shown.
        Dialog intro = Explorer.waitForDialog("Video screen");
        Explorer.waitForRows(activity, asList("Big Buck Bunny.mp4", "Up.mkv", "Up.srt"));
        Explorer.press(intro, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(prefUtils().isVideoScreenPopupShown());

        // Clears the record of shown dialogs, so dialog() below only finds one raised by the
        // second visit.
        ShadowDialog.reset();
        MainActivity again = open(R.id.nav_videos);
        Explorer.waitForRows(again, asList("Big Buck Bunny.mp4", "Up.mkv", "Up.srt"));
        assertEquals(null, Explorer.dialog("Video screen"));
    }

    private static MainActivity openUpFolder() {
        MainActivity activity = open(R.id.nav_files);
        Explorer.waitForRows(activity, asList("Download", "Movies"));
        Explorer.tap(activity, "Movies");
        Explorer.waitForRows(activity, asList("Up"));
        Explorer.tap(activity, "Up");
        Explorer.waitForRows(activity, asList("Up.mkv", "Up.srt"));
        return activity;
    }

    @Test
    public void bulkCustomSearchLooksUpTheSelectedVideo() {
        MainActivity activity = openUpFolder();
        // A long press starts selection mode with this row selected and shows the bulk actions
        // bar.
        Explorer.longPress(activity, "Up.mkv");
        activity.findViewById(R.id.bulkActionCustomSearch).performClick();
        Explorer.waitUntil("metadata search", () -> activity.getSupportFragmentManager().findFragmentById(R.id.tmdbSearchResultsContainer) instanceof TmdbSearchResultsFragment);
        assertEquals("Up.mkv", ((TextView) activity.findViewById(R.id.globalSearch)).getText().toString());
        // Running a bulk action also ends selection mode.
        assertEquals(View.GONE, activity.findViewById(R.id.bulkActionsBar).getVisibility());
    }

    @Test
    public void multiSelectDeleteAsksThenRemovesTheFiles() {
        MainActivity activity = openUpFolder();
        Explorer.longPress(activity, "Up.srt");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bulkActionsBar).getVisibility());
        // In selection mode a tap adds the row to the selection instead of opening the file.
        Explorer.tap(activity, "Up.mkv");
        assertEquals("2 selected", ((TextView) activity.findViewById(R.id.bulkActionsTitle)).getText().toString());
        activity.findViewById(R.id.bulkActionDelete).performClick();
        // The confirmation title counts the selected files, and nothing is deleted until it is
        // confirmed.
        Explorer.press(Explorer.waitForDialog("Delete 2 files"), DialogInterface.BUTTON_POSITIVE);

        Explorer.waitForRows(activity, asList());
        assertFalse(new File(storage, "Movies/Up/Up.mkv").exists());
        assertFalse(new File(storage, "Movies/Up/Up.srt").exists());
        assertEquals(View.GONE, activity.findViewById(R.id.bulkActionsBar).getVisibility());
        assertEquals("Deleted 2 files", snackbar(activity));
    }

    private static String snackbar(Activity activity) {
        // The snackbar view exists only once it is shown, so the test waits for it before reading
        // its text.
        Explorer.waitUntil("snackbar", () -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void aFavouriteFromTheBulkBarOpensFromTheDrawer() {
        MainActivity activity = open(R.id.nav_files);
        Explorer.waitForRows(activity, asList("Download", "Movies"));
        Explorer.longPress(activity, "Movies");
        activity.findViewById(R.id.bulkActionFavorite).performClick();
        assertEquals("Added Movies to favorite folders", snackbar(activity));
        // Moves to another folder, so opening the favourite has to navigate back to Movies.
        Explorer.tap(activity, "Download");
        Explorer.waitForRows(activity, asList());

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        SubMenu favourites = drawer.getMenu().findItem(R.id.menubutton_internal_folders).getSubMenu();
        // The drawer's favourites are listed by absolute path; the new one is the first item.
        assertEquals(new File(storage, "Movies").getAbsolutePath(), favourites.getItem(0).getTitle().toString());
        // Runs the drawer item's handler just as a tap on it would.
        favourites.performIdentifierAction(favourites.getItem(0).getItemId(), 0);
        Explorer.waitForRows(activity, asList("Up"));
    }

    @Test
    public void backStopsAtTheHomeFolderSetFromTheBulkBar() {
        MainActivity activity = open(R.id.nav_files);
        Explorer.waitForRows(activity, asList("Download", "Movies"));
        Explorer.longPress(activity, "Movies");
        activity.findViewById(R.id.bulkActionHome).performClick();
        // Confirming makes Movies the home directory that back navigation stops at.
        Explorer.press(Explorer.waitForDialog("Set Movies as home directory"), DialogInterface.BUTTON_POSITIVE);
        Explorer.tap(activity, "Movies");
        Explorer.waitForRows(activity, asList("Up"));
        Explorer.tap(activity, "Up");
        Explorer.waitForRows(activity, asList("Up.mkv", "Up.srt"));

        // From Up, back still climbs to Movies, which is the home folder.
        back(activity);
        Explorer.waitForRows(activity, asList("Up"));
        assertFalse(activity.isFinishing());
        // Back at the home folder finishes the activity instead of going up to the storage root.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filesSortNewestFirstOrByNameAndRefreshRereadsTheFolder() throws IOException {
        file("Download/a.mkv", 500);
        file("Download/b.mkv", 1_000);
        file("Download/c.mkv", 800);
        // Date sort puts the newest first: b (1,000), c (800), a (500).
        prefUtils().setFileSorting("date");
        MainActivity activity = open(R.id.nav_files);
        Explorer.waitForRows(activity, asList("Download", "Movies"));
        Explorer.tap(activity, "Download");
        Explorer.waitForRows(activity, asList("b.mkv", "c.mkv", "a.mkv"));

        // The sort preference changes and a file is added while the folder is open. The refresh
        // button must pick up both.
        prefUtils().setFileSorting("name");
        file("Download/d.mkv", 100);
        Explorer.page(activity).requireView().findViewById(R.id.fab).performClick();
        Explorer.waitForRows(activity, asList("a.mkv", "b.mkv", "c.mkv", "d.mkv"));
        // Allows 300 ms for the arc to stop once the refreshed list is in.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse("the refresh button still spins", Explorer.spinning(activity));
    }

    @Test
    public void pickerReturnsTheChosenFolder() {
        prefUtils().setDownloadLocation(storage.getAbsolutePath());
        // Opens the explorer as a picker for the download location, starting at the storage root
        // set just above.
        Intent intent = FileExplorerActivity.newIntent(ApplicationProvider.getApplicationContext(), true, false, Constants.SET_DOWNLOAD_LOCATION);
        FileExplorerActivity picker = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
        Explorer.waitForRows(picker, asList("Download", "Movies"));
        Explorer.tap(picker, "Movies");
        Explorer.waitForRows(picker, asList("Up"));
        Button set = picker.findViewById(R.id.setDownloadLocation);
        // The label shows the chosen folder under /internal instead of its absolute path.
        assertEquals("Set /internal/Movies as download folder", set.getText().toString());

        set.performClick();
        // Choosing finishes the picker with RESULT_OK, the folder's absolute path and the LOCAL
        // location type.
        assertTrue(picker.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(new File(storage, "Movies").getAbsolutePath(), shadow.getResultIntent().getStringExtra("downloadLocation"));
        assertEquals(DownloadLocation.LOCAL, shadow.getResultIntent().getSerializableExtra("downloadLocationType"));
    }

    /**
     * The title must match exactly, trailing space included.
     */
    private static final String SD_CARD_DIALOG = "Give app write permissions to SD-card ";

    private static MainActivity openSdCard() {
        MainActivity activity = open(R.id.nav_files);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        return activity;
    }

    private static void pickTree(Activity activity, String documentId) {
        // The app's request for a document tree. It is answered as if the user had picked the tree
        // below.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        // A tree URI from the external storage documents provider. Its document id is
        // "<volume>:<path>", and "1234-ABCD:" is the root of that volume.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", documentId);
        Shadows.shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(tree));
    }

    /** A phone with an SD card: Robolectric's context reports the primary storage only. */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class SdCardSlot extends ShadowContextImpl {
        /**
         * Set by each test before the activity starts, so getExternalFilesDirs returns the card of
         * that test.
         */
        static File card;

        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            // The first entry is Robolectric's primary storage. The second lies under the test's
            // card folder, as a removable volume's app folder would.
            return new File[]{super.getExternalFilesDirs(type)[0], new File(card, "Android/data/files/" + type)};
        }
    }

    @Test
    @Config(shadows = SdCardSlot.class)
    public void sdCardPageAsksForTheCardThenListsIt() {
        // The card folder is named like the volume in the tree URI picked below, so the granted
        // tree matches this card.
        File card = SdCardSlot.card = RuntimeEnvironment.getTempDirectory().create("1234-ABCD").toFile();
        assertTrue(new File(card, "Series").mkdirs());
        MainActivity activity = openSdCard();
        Explorer.press(Explorer.waitForDialog(SD_CARD_DIALOG), DialogInterface.BUTTON_POSITIVE);
        pickTree(activity, "1234-ABCD:");

        // The granted tree URI is saved with its colon percent-encoded as %3A.
        assertTrue(SharedPrefs_.getInstance(activity).sdCardRootUri().get().endsWith("1234-ABCD%3A"));
        Explorer.waitForRows(activity, asList("Series"));
    }

    @Test
    @Config(shadows = SdCardSlot.class)
    public void aFavouriteTappedFromHomeOnAFreshStartShowsItsFolder() {
        File card = SdCardSlot.card = RuntimeEnvironment.getTempDirectory().create("1234-ABCD").toFile();
        assertTrue(new File(card, "Films/Up").mkdirs());
        // Grants the card's tree before the start, as a previous run would have left it.
        SharedPrefs_.getInstance(ApplicationProvider.getApplicationContext()).sdCardRootUri()
                .put(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1234-ABCD:").toString());
        prefUtils().addInternalFolder(new File(storage, "Movies").getAbsolutePath());
        prefUtils().addExternalFolder(new File(card, "Films").getAbsolutePath());
        // Each favourite is tried on its own fresh start: the internal one on page 2, the card one
        // on page 3.
        favouriteFromHome(R.id.menubutton_internal_folders, 2, new File(storage, "Movies"));
        favouriteFromHome(R.id.menubutton_external_folders, 3, new File(card, "Films"));
    }

    /** Taps the group's favourite in the drawer of a fresh start on HOME; once every load has ended, its page shows it. */
    private static void favouriteFromHome(int group, int page, File folder) {
        MainActivity activity = open(R.id.nav_home);
        // Waits until the pager has been laid out, so the tap is handled after the start's own
        // setup.
        Explorer.waitUntil("the screen drawn", () -> activity.findViewById(R.id.viewpager).isLaidOut());
        SubMenu favourites = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(group).getSubMenu();
        favourites.performIdentifierAction(favourites.getItem(0).getItemId(), 0);
        Explorer.waitUntil("a listing", () -> !Explorer.rows(activity).isEmpty());
        // Waits one more second, so loads begun by the start or the page switch cannot replace the
        // listing unseen.
        long settled = System.currentTimeMillis() + 1_000;
        Explorer.waitUntil("the other loads", () -> System.currentTimeMillis() > settled);
        assertEquals(page, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(folder.getAbsolutePath(), activity.getTitle().toString());
        assertEquals(asList("Up"), Explorer.rows(activity));
    }

    @Test
    @Config(shadows = SdCardSlot.class)
    public void sdCardGrantStopsAskingAfterFiveFailures() {
        SdCardSlot.card = RuntimeEnvironment.getTempDirectory().create("1234-ABCD").toFile();
        // Presets three failures. The wrong pick and the declined retry below are expected to
        // bring the count to the limit.
        for (int i = 0; i < 3; i++) {
            prefUtils().increaseFailuresSdCardPermission();
        }
        MainActivity activity = openSdCard();
        Explorer.press(Explorer.waitForDialog(SD_CARD_DIALOG), DialogInterface.BUTTON_POSITIVE);
        // A tree on the primary volume is not the SD card, so the grant is refused and the request
        // asked for again.
        pickTree(activity, "primary:Movies");
        assertEquals("You did not select a folder in the external SD-card, please try again", ShadowToast.getTextOfLatestToast());
        Explorer.press(Explorer.waitForDialog(SD_CARD_DIALOG), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefUtils().reachedLimitSdCardPermission());

        ShadowDialog.reset();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Leaving the SD page and coming back must neither ask again nor list anything.
        pager.setCurrentItem(2);
        pager.setCurrentItem(3);
        Explorer.waitForRows(activity, asList());
        assertEquals(null, Explorer.dialog(SD_CARD_DIALOG));
    }
}
