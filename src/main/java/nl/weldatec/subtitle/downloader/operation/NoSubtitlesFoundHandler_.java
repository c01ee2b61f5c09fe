/*
 * Provides one shared handler for the case where no subtitles are found, built on the application
 * context and wired with PrefUtils_ and AdService_. Its error, toast and snackbar methods are each
 * queued to the main thread with zero delay, so they can be called from background work.
 * getInstance_ builds the object and runs init_ only on the first call and returns the same object
 * afterwards.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.snackbar.Snackbar;

import nl.weldatec.subtitle.downloader.service.AdService_;
import nl.weldatec.subtitle.downloader.util.PrefUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoSubtitlesFoundHandler_
    extends NoSubtitlesFoundHandler
{

    private Context context_;
    private Object rootFragment_;
    /**
     * The shared instance, null until the first getInstance_ call.
     */
    private static NoSubtitlesFoundHandler_ instance_;

    private NoSubtitlesFoundHandler_(Context context) {
        context_ = context;
    }

    private NoSubtitlesFoundHandler_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static NoSubtitlesFoundHandler_ getInstance_(Context context) {
        // Later calls skip construction and return the stored object, whatever context they pass.
        if (instance_ == null) {
            // The current view-change notifier is set aside while building and restored
            // afterwards, so creating this handler does not register with a screen being set up.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored, so the static instance holds no activity.
            instance_ = new NoSubtitlesFoundHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * rootFragment_ is null on this path, so PrefUtils_ is fetched without a root fragment.
     */
    private void init_() {
        prefUtils = PrefUtils_.getInstance_(context_, rootFragment_);
        adService = AdService_.getInstance_(context_);
        prefUtils = PrefUtils_.getInstance_(context_, rootFragment_);
    }

    /**
     * The error is shown on the main thread, with the exception passed through as is.
     */
    protected void showError(final Activity context, final String message, final Exception ex) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoSubtitlesFoundHandler_.super.showError(context, message, ex);
            }
        }, 0L);
    }

    /**
     * Queues the toast to the main thread using the context passed in.
     */
    protected void showToast(final Context context, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoSubtitlesFoundHandler_.super.showToast(context, message);
            }
        }, 0L);
    }

    /**
     * Queues the snackbar and its button flag to the main thread unchanged.
     */
    public void showSnackbar(final Activity context, final String message, final boolean showRemoveAddButton) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoSubtitlesFoundHandler_.super.showSnackbar(context, message, showRemoveAddButton);
            }
        }, 0L);
    }

    /**
     * Long-lasting variant, dispatched to the main thread in the same way.
     */
    public void showLongSnackbar(final Activity context, final String message, final boolean showRemoveAddButton) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoSubtitlesFoundHandler_.super.showLongSnackbar(context, message, showRemoveAddButton);
            }
        }, 0L);
    }

    /**
     * Shows an already built Snackbar from the main thread.
     */
    public void showSnackbar(final Snackbar snackbar) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoSubtitlesFoundHandler_.super.showSnackbar(snackbar);
            }
        }, 0L);
    }

}
