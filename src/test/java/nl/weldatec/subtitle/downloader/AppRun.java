/*
 * Drives the app screen by screen under Robolectric and prints the visible text of each screen.
 * start loads server data from the file named by the outside.data property, opens local servers
 * with it and builds the first activity. show lets the main looper and background threads run,
 * prints the view tree, then follows the activity each screen started, up to five screens.
 * Try-with-resources closes the servers once the walk ends.
 */
package nl.weldatec.subtitle.downloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import nl.weldatec.subtitle.downloader.activities.MainActivity;
import nl.weldatec.subtitle.downloader.activities.SplashActivity;

import standin.OutsideServers;

/**
 * Starts the app in Robolectric and prints what each screen shows (README: "Start"). Not part of
 * the test suite (no *Test name): run with -Dtest=AppRun, and -Dapp.start=main to open MainActivity
 * directly, behind the licence gate. The outside servers' stand-in answers first, with the data of
 * stubs/servers/outside-data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void start() throws Exception {
        // Without -Doutside.data, getProperty returns null and Path.of throws before any screen is
        // built.
        try (OutsideServers outside = new OutsideServers(OutsideServers.Data.read(Path.of(System.getProperty("outside.data"))))) {
            boolean main = "main".equals(System.getProperty("app.start"));
            Class<? extends Activity> first = main ? MainActivity.class : SplashActivity.class;
            show(Robolectric.buildActivity(first).setup().get());
        }
    }

    private static void show(Activity activity) throws InterruptedException {
        // The cap of five screens keeps a cycle of activities from looping forever.
        for (int screens = 0; screens < 5; screens++) {
            // the screen's loads from the servers
            for (int i = 0; i < 40; i++) {
                // Each pass runs 50 ms of looper time and then sleeps 50 ms of real time for
                // background threads, so 40 passes give each screen about two seconds.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            print(activity);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // The walk stops when the screen started nothing, or started an intent with no
            // explicit component.
            if (next == null || next.getComponent() == null) {
                return;
            }
            // Passing the intent to the builder lets the new activity read its extras.
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level deeper in the tree adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
