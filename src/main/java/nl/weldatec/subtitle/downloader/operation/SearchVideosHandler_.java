/*
 * Holds one shared SearchVideosHandler and routes its messages to the main thread. getInstance_
 * creates the instance lazily from the application context. init_ then fills prefUtils, adService
 * and subtitleService from each service's shared instance. The error, toast and snackbar overrides
 * post the parent's behaviour through UiThreadExecutor, so background search code can call them
 * directly.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.snackbar.Snackbar;

import nl.weldatec.subtitle.downloader.service.AdService_;
import nl.weldatec.subtitle.downloader.service.SubtitleService_;
import nl.weldatec.subtitle.downloader.util.PrefUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchVideosHandler_ extends SearchVideosHandler {
  private Context context_;
  /**
   * Always null when the instance comes from getInstance_, which passes this value on to
   * PrefUtils_.
   */
  private Object rootFragment_;
  
  /**
   * After the first call, getInstance_ hands back this object and never rebuilds it.
   */
  private static SearchVideosHandler_ instance_;
  
  private SearchVideosHandler_(Context context) {
    context_ = context;
  }
  
  private SearchVideosHandler_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
  }
  
  public static SearchVideosHandler_ getInstance_(Context context) {
    if (instance_ == null) {
      // replaceNotifier(null) returns the notifier in use and clears it while init_ runs. The
      // second replaceNotifier call puts it back unchanged.
      OnViewChangedNotifier previousNotifier_ =
      OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new SearchVideosHandler_(context.getApplicationContext());
      instance_.init_();
      // This restore runs after init_, so any services created inside init_ were built with no
      // notifier active.
      OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }
    return instance_;
  }
  
  /**
   * Assigns the inherited service fields. Until this runs, the parent's code would find them null.
   */
  private void init_() {
    prefUtils = PrefUtils_.getInstance_(context_, rootFragment_);
    adService = AdService_.getInstance_(context_);
    subtitleService = SubtitleService_.getInstance_(context_);
  }

  @Override
  protected void showError(final Activity context, final String message, final Exception e) {
    // The Runnable is queued with zero delay, so it runs on the main thread after any work already
    // waiting there. The calling thread carries on at once.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // The class-qualified super call runs the parent's showError rather than this override.
        SearchVideosHandler_.super.showError(context, message, e);
      }
    }, 0L);
  }

  @Override
  protected void showToast(final Context context, final String text) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SearchVideosHandler_.super.showToast(context, text);
      }
    }, 0L);
  }

  @Override
  public void showSnackbar(final Activity context, final String text, final boolean showRemoveAddButton) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SearchVideosHandler_.super.showSnackbar(context, text, showRemoveAddButton);
      }
    }, 0L);
  }

  @Override
  public void showLongSnackbar(final Activity context, final String text, final boolean showRemoveAddButton) {
    // A long snackbar follows the same rule: the parent builds it, but only once the main thread
    // takes the queued task.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SearchVideosHandler_.super.showLongSnackbar(context, text, showRemoveAddButton);
      }
    }, 0L);
  }

  @Override
  public void showSnackbar(final Snackbar snackbar) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // The ready-made Snackbar is passed untouched to the parent's version on the main thread.
        SearchVideosHandler_.super.showSnackbar(snackbar);
      }
    }, 0L);
  }

}
