/*
 * Supplies one shared SubtitleDownloadedHandler whose dependencies include the interstitial ad
 * service, and makes its user messages thread-safe to request. getInstance_ builds the instance on
 * first use from the application context. init_ then injects PrefUtils_, AdService_ and
 * InterstitualAdService_ instances into inherited fields. Every error, toast and snackbar call is
 * turned into a main-thread task that runs the parent's version.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.snackbar.Snackbar;

import nl.weldatec.subtitle.downloader.ads.InterstitualAdService_;
import nl.weldatec.subtitle.downloader.service.AdService_;
import nl.weldatec.subtitle.downloader.util.PrefUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubtitleDownloadedHandler_ extends SubtitleDownloadedHandler {
  private Context context_;
  /**
   * Never set on the getInstance_ path, so PrefUtils_ is given null for it.
   */
  private Object rootFragment_;
  
  /**
   * Reused by every later getInstance_ call, which ignores its context argument once this is
   * non-null.
   */
  private static SubtitleDownloadedHandler_ instance_;
  
  private SubtitleDownloadedHandler_(Context context) {
    context_ = context;
  }
  
  private SubtitleDownloadedHandler_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
  }
  
  public static SubtitleDownloadedHandler_ getInstance_(Context context) {
    if (instance_ == null) {
      // Clearing the active notifier during construction keeps init_ from registering with it. The
      // previous notifier is handed back afterwards.
      OnViewChangedNotifier previousNotifier_ =
      OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new SubtitleDownloadedHandler_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }
    return instance_;
  }
  
  private void init_() {
    prefUtils = PrefUtils_.getInstance_(context_, rootFragment_);
    adService = AdService_.getInstance_(context_);
    // The interstitial ad service is taken from its own shared instance, like the other two.
    interstitualAdService = InterstitualAdService_.getInstance_(context_);
  }

  @Override
  protected void showError(final Activity context, final String message, final Exception e) {
    // Posting with no id and no delay sends the work to the main thread's queue. The method
    // returns before the error is shown.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // The parent's showError runs on the main thread. The qualifier keeps the call from
        // looping back into this override.
        SubtitleDownloadedHandler_.super.showError(context, message, e);
      }
    }, 0L);
  }

  @Override
  protected void showToast(final Context context, final String text) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SubtitleDownloadedHandler_.super.showToast(context, text);
      }
    }, 0L);
  }

  @Override
  public void showSnackbar(final Activity context, final String text, final boolean showRemoveAddButton) {
    // The parameters are final so the anonymous Runnable can read them after this method has
    // returned.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SubtitleDownloadedHandler_.super.showSnackbar(context, text, showRemoveAddButton);
      }
    }, 0L);
  }

  @Override
  public void showLongSnackbar(final Activity context, final String text, final boolean showRemoveAddButton) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SubtitleDownloadedHandler_.super.showLongSnackbar(context, text, showRemoveAddButton);
      }
    }, 0L);
  }

  @Override
  public void showSnackbar(final Snackbar snackbar) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // Passes the caller's Snackbar unchanged to the parent's version once the main thread runs
        // the task.
        SubtitleDownloadedHandler_.super.showSnackbar(snackbar);
      }
    }, 0L);
  }

}
