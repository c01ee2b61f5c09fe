/*
 * Robolectric tests of MainActivity covering its pages, bottom navigation and drawer, profile
 * switching, the no-internet dialog, the changelog after an upgrade and the reload on resume. Each
 * test calls AppState.reset first. Preferences are written before the activity is built, so they
 * are in place when setup runs its lifecycle. Background work is awaited by idling the main
 * looper, and a test that needs to wait on another thread also sleeps between idles.
 */
package nl.weldatec.subtitle.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import nl.weldatec.subtitle.downloader.activities.MainActivity;
import nl.weldatec.subtitle.downloader.activities.SettingsActivity;
import nl.weldatec.subtitle.downloader.fragment.ChangelogFragment;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.util.Constants;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void resetAppState() {
        AppState.reset();
    }

    /**
     * Returns the PrefUtils obtained for the application context; the tests write preferences
     * through it before launching the activity and read them back afterwards.
     */
    private static PrefUtils prefUtils() {
        return PrefUtils.Companion.getInstance_(ApplicationProvider.getApplicationContext());
    }

    /**
     * Depth-first search in menu order: it checks each item's title, then recurses into that
     * item's submenu, and returns the first match. Null means no item at any depth has that title.
     * contentEquals compares the title's characters, so a styled CharSequence title still matches
     * a plain String.
     */
    private static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                return item;
            }
            if (item.hasSubMenu()) {
                MenuItem found = find(item.getSubMenu(), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsPagesBottomNavigationAndDrawer() {
        // An SMB network type with a host adds the NETWORK page, and the internal folder should
        // also show up in the drawer.
        prefUtils().setNetworkType("SMB");
        prefUtils().setHostName("127.0.0.1");
        prefUtils().addInternalFolder("/sdcard/Movies");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Only the first permission of the latest request is checked; on this platform level,
        // video access is asked for as READ_MEDIA_VIDEO.
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO,
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // HOME, VIDEOS, INTERNAL, NETWORK: no SD card here, SMB configured
        assertEquals(4, pager.getAdapter().getCount());
        BottomNavigationView bottom = activity.findViewById(R.id.bottomNavigation);
        // Selecting the NETWORK item must move the pager to index 3, the last of the four pages;
        // the looper is idled so the selection listener runs first.
        bottom.setSelectedItemId(R.id.nav_network);
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // The drawer lists the profile named "default" next to the folder that was added, and
        // either may sit inside a submenu, which is why find recurses.
        assertNotNull(find(drawer.getMenu(), "default"));
        assertNotNull(find(drawer.getMenu(), "/sdcard/Movies"));
    }

    @Test
    public void choosingAnotherProfileRestartsIntoIt() {
        // A second profile gives the drawer an entry other than the current one to pick.
        prefUtils().addProfile("work");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        MenuItem work = find(drawer.getMenu(), "work");
        // performIdentifierAction runs the item's selection handling as a tap would, with no
        // flags.
        drawer.getMenu().performIdentifierAction(work.getItemId(), 0);

        // Choosing the profile stores it as current, then finishes this activity and starts a
        // fresh MainActivity.
        assertEquals("work", prefUtils().getCurrentProfile());
        assertTrue(activity.isFinishing());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheInternetDialogShows() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup().get();
        // the check resolves a host on the IO dispatcher; no name resolves here
        for (int i = 0; i < 1200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // alertTitle is the title view id of an AppCompat AlertDialog.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("No internet connection available", title.getText().toString());
    }

    @Test
    public void afterAnUpgradeTheChangelogOpens() {
        // Records a last-installed build name before launch; with it set, startup must open
        // SettingsActivity.
        SharedPrefs_.getInstance(ApplicationProvider.getApplicationContext()).lastInstalledBuildName().put("v16.0.0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        // Building SettingsActivity from the exact intent MainActivity sent checks the screen that
        // intent leads to.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        // Idling lets the pending fragment transaction commit before the container is read.
        ShadowLooper.idleMainLooper();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.settingsFragmentContainer) instanceof ChangelogFragment);
    }

    @Test
    public void aChangedSettingReloadsOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Takes any activity started during setup off the queue, so the read after resume sees
        // only the restart.
        Shadows.shadowOf(controller.get()).getNextStartedActivity();
        controller.pause();
        // The flag is set while the activity is paused, so that the next resume is the first to
        // see it.
        Constants.reloadRequired = true;
        controller.resume();

        assertTrue(controller.get().isFinishing());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // The resume clears the flag, so a second resume would not restart the activity again.
        assertTrue(!Constants.reloadRequired);
    }
}
