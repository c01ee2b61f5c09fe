/*
 * Checks the app's launch path under Robolectric. SplashActivity is started, and the main looper
 * is run so that its posted work completes; it must then have started LicenseErrorActivity and be
 * finishing. The error screen is then built from the very intent the splash sent, and its content
 * must contain the words "not licensed".
 */
package nl.weldatec.subtitle.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import nl.weldatec.subtitle.downloader.activities.LicenseErrorActivity;
import nl.weldatec.subtitle.downloader.activities.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void resetAppState() {
        AppState.reset();
    }

    @Test
    public void launcherEndsOnLicenceErrorScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the work queued on the main looper, so the splash has already started its next
        // activity when the shadow is asked for it.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(LicenseErrorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LicenseErrorActivity error = Robolectric.buildActivity(LicenseErrorActivity.class, next).setup().get();
        // The first child of android.R.id.content is the root of the activity's content view; the
        // cast requires that root to be a TextView.
        TextView text = (TextView) ((ViewGroup) error.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().contains("not licensed"));
    }
}
