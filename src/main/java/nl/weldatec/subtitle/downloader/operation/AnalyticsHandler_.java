/*
 * Provides one shared analytics handler, built on the application context and wired with
 * PrefUtils_ and AdService_. Its error, toast and snackbar methods are moved onto the main thread.
 * Callers may use them from any thread, because each superclass body is queued to the main thread
 * with zero delay. The instance exists only after getInstance_ has run init_, so its fields are
 * unset inside the constructor.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.snackbar.Snackbar;

import nl.weldatec.subtitle.downloader.service.AdService_;
import nl.weldatec.subtitle.downloader.util.PrefUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnalyticsHandler_
    extends AnalyticsHandler
{

    private Context context_;
    private Object rootFragment_;
    /**
     * Created on the first getInstance_ call and reused after that.
     */
    private static AnalyticsHandler_ instance_;

    private AnalyticsHandler_(Context context) {
        super(context);
        context_ = context;
    }

    private AnalyticsHandler_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static AnalyticsHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is cleared during construction and restored
            // afterwards, so building this object does not attach to a screen that is being built.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Both this class and its superclass receive the application context, so the shared
            // instance never holds an activity.
            instance_ = new AnalyticsHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // On the singleton path rootFragment_ is null, so PrefUtils_ is requested without a root
        // fragment.
        prefUtils = PrefUtils_.getInstance_(context_, rootFragment_);
        adService = AdService_.getInstance_(context_);
    }

    /**
     * The activity, message and exception are captured by the runnable and used on the main
     * thread.
     */
    protected void showError(final Activity context, final String message, final Exception ex) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AnalyticsHandler_.super.showError(context, message, ex);
            }
        }, 0L);
    }

    protected void showToast(final Context context, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AnalyticsHandler_.super.showToast(context, message);
            }
        }, 0L);
    }

    /**
     * showRemoveAddButton is passed to the superclass unchanged.
     */
    public void showSnackbar(final Activity context, final String message, final boolean showRemoveAddButton) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AnalyticsHandler_.super.showSnackbar(context, message, showRemoveAddButton);
            }
        }, 0L);
    }

    /**
     * Same thread hop as showSnackbar, for the longer-lasting variant.
     */
    public void showLongSnackbar(final Activity context, final String message, final boolean showRemoveAddButton) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AnalyticsHandler_.super.showLongSnackbar(context, message, showRemoveAddButton);
            }
        }, 0L);
    }

    /**
     * For a Snackbar the caller has already built; only the showing is moved to the main thread.
     */
    public void showSnackbar(final Snackbar snackbar) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AnalyticsHandler_.super.showSnackbar(snackbar);
            }
        }, 0L);
    }

}
