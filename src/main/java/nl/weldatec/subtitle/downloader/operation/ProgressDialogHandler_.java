/*
 * Provides one shared ProgressDialogHandler that can be asked to show messages from any thread.
 * getInstance_ builds the instance once from the application context. init_ then fills the
 * inherited prefUtils and adService fields from those services' own shared instances. Each error,
 * toast and snackbar override does not run on the calling thread; it queues the parent's version
 * on the main thread through UiThreadExecutor.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.snackbar.Snackbar;

import nl.weldatec.subtitle.downloader.service.AdService_;
import nl.weldatec.subtitle.downloader.util.PrefUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressDialogHandler_ extends ProgressDialogHandler {

    /**
     * Holds the application context rather than the caller's Activity, because getInstance_ passes
     * getApplicationContext().
     */
    private Context context_;
    /**
     * Only the two-argument constructor sets this. getInstance_ uses the one-argument constructor,
     * so here it stays null and PrefUtils_ receives null.
     */
    private Object rootFragment_;

    /**
     * Set by the first getInstance_ call. Every later call returns it and ignores its own context
     * argument.
     */
    private static ProgressDialogHandler_ instance_;

    private ProgressDialogHandler_(Context context) {
        context_ = context;
    }

    private ProgressDialogHandler_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ProgressDialogHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is swapped for null while the instance is built and
            // put back just after. init_ therefore cannot attach to it, and the caller's notifier
            // is unchanged on return.
            OnViewChangedNotifier previousNotifier_ =
                    OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ProgressDialogHandler_(context.getApplicationContext());
            // The dependencies are assigned after the constructor returns, so the inherited fields
            // are null until this call finishes.
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        prefUtils = PrefUtils_.getInstance_(context_, rootFragment_);
        adService = AdService_.getInstance_(context_);
    }

    @Override
    protected void showError(final Activity context, final String message, final Exception e) {
        // An empty id and zero delay queue the work for the main thread as soon as it is free. The
        // caller returns without waiting for the message to appear.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches the parent's implementation. A plain showError
                // call would dispatch back to this override and queue itself again without end.
                ProgressDialogHandler_.super.showError(context, message, e);
            }
        }, 0L);
    }

    @Override
    protected void showToast(final Context context, final String text) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProgressDialogHandler_.super.showToast(context, text);
            }
        }, 0L);
    }

    @Override
    public void showSnackbar(final Activity context, final String text, final boolean showRemoveAddButton) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProgressDialogHandler_.super.showSnackbar(context, text, showRemoveAddButton);
            }
        }, 0L);
    }

    @Override
    public void showLongSnackbar(final Activity context, final String text, final boolean showRemoveAddButton) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProgressDialogHandler_.super.showLongSnackbar(context, text, showRemoveAddButton);
            }
        }, 0L);
    }

    @Override
    public void showSnackbar(final Snackbar snackbar) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // An already built Snackbar goes unchanged to the parent's version, on the main
                // thread like the other messages.
                ProgressDialogHandler_.super.showSnackbar(snackbar);
            }
        }, 0L);
    }

}
