/*
 * Drives the current page of FileExplorerActivity's ViewPager the way a user would. It finds the
 * page's fragment, forces its RecyclerView through measure and layout so that rows get views,
 * reads rows by their name text, and taps, long-presses or presses dialog buttons. Each gesture
 * advances the main looper's clock, so delayed callbacks fire. waitUntil is the polling loop the
 * wait helpers share; it pauses the Choreographer and advances looper time in small steps.
 */
package nl.weldatec.subtitle.downloader;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import nl.weldatec.subtitle.downloader.activities.FileExplorerActivity;

/** Drives the explorer pages of a FileExplorerActivity the way a user does: rows, taps, waits. */
final class Explorer {
    private Explorer() {
    }

    /** Runs the main looper while the app's background work finishes; frames only as time passes. */
    static void waitUntil(String what, BooleanSupplier condition) {
        // With the Choreographer paused, frames run only when looper time is advanced below, so
        // drawing keeps pace with the simulated clock.
        ShadowChoreographer.setPaused(true);
        // A real-time limit of 20 seconds, because background threads run on the wall clock and
        // not on the looper's.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Moves looper time forward 50 ms so timed posts run. The sleep after it gives worker
            // threads real time to make progress.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Fragment page(FileExplorerActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // lookup finds the selected page's fragment. It returns null before the page is attached.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem());
    }

    static RecyclerView list(FileExplorerActivity activity) {
        Fragment page = page(activity);
        if (page == null || page.getView() == null) {
            return null;
        }
        RecyclerView list = page.getView().findViewById(R.id.listview);
        // Nothing is laid out in a Robolectric test unless forced. An exact 480 by 4000 size lets
        // short lists bind a view holder for every item.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The rows of the list of the current page, top to bottom (none while the page is not up yet). */
    private static List<View> rowViews(FileExplorerActivity activity) {
        RecyclerView list = list(activity);
        List<View> rows = new ArrayList<>();
        // Positions without a bound holder are skipped. An empty list, or a page with no view yet,
        // gives no rows.
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.textViewVideoExplorerItem)).getText().toString();
    }

    /** The names the list of the current page shows, top to bottom. */
    static List<String> rows(FileExplorerActivity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rowViews(activity)) {
            names.add(name(row));
        }
        return names;
    }

    static void waitForRows(FileExplorerActivity activity, List<String> expected) {
        try {
            waitUntil("rows " + expected, () -> rows(activity).equals(expected));
        } catch (AssertionError e) {
            // Adds the rows actually shown to the timeout message.
            throw new AssertionError(e.getMessage() + ", showing " + rows(activity));
        }
    }

    static View row(FileExplorerActivity activity, String name) {
        for (View row : rowViews(activity)) {
            if (name.equals(name(row))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(activity));
    }

    /** Whether the arc around the refresh button of the current page turns. */
    static boolean spinning(FileExplorerActivity activity) {
        ViewGroup circle = page(activity).requireView().findViewById(R.id.fabProgressCircle);
        for (int i = 0; i < circle.getChildCount(); i++) {
            if (circle.getChildAt(i) instanceof ProgressBar) {
                // The arc is the ProgressBar's indeterminate drawable; it counts as spinning only
                // while that drawable's animation runs.
                return ((Animatable) ((ProgressBar) circle.getChildAt(i)).getIndeterminateDrawable()).isRunning();
            }
        }
        return false;
    }

    static void tap(FileExplorerActivity activity, String name) {
        row(activity, name).performClick();
    }

    /** A finger held on the row until the long press fires, then lifted. */
    static void longPress(FileExplorerActivity activity, String name) {
        RecyclerView list = list(activity);
        View row = row(activity, name);
        // Touches the middle of the row in the list's coordinates. This relies on the layout done
        // by list().
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds past the long-press timeout plus 200 ms of looper time, so the delayed long-press
        // check fires before ACTION_UP arrives.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void press(Dialog dialog, int button) {
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        // Runs what the click posted, such as the dialog's dismissal and its listener's work.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The showing dialog with this title, or null. */
    static Dialog dialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs that carry an AlertDialog title view can match. Others give null here
            // and are passed over.
            TextView text = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            if (dialog.isShowing() && text != null && title.equals(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    static Dialog waitForDialog(String title) {
        waitUntil("dialog " + title, () -> dialog(title) != null);
        return dialog(title);
    }
}
