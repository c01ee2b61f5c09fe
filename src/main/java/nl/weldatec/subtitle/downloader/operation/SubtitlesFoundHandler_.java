/*
 * Keeps one shared SubtitlesFoundHandler and pushes all of its messages onto the main thread.
 * getInstance_ creates it once, from the application context, and runs init_ to fill prefUtils,
 * adService and subtitleService from each service's shared instance. The error, toast and snackbar
 * overrides post Runnables through UiThreadExecutor. Each Runnable calls the parent's version, so
 * any thread may trigger these messages.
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

public final class SubtitlesFoundHandler_ extends SubtitlesFoundHandler {
  private Context context_;
  /**
   * Left null, since getInstance_ calls only the one-argument constructor. That null goes to
   * PrefUtils_.
   */
  private Object rootFragment_;
  
  /**
   * Cached after the first getInstance_ call and returned unchanged from then on.
   */
  private static SubtitlesFoundHandler_ instance_;
  
  private SubtitlesFoundHandler_(Context context) {
    context_ = context;
  }
  
  private SubtitlesFoundHandler_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
  }
  
  public static SubtitlesFoundHandler_ getInstance_(Context context) {
    if (instance_ == null) {
      // The active notifier is replaced with null for the construction and init_, then restored,
      // so the caller sees the same notifier afterwards.
      OnViewChangedNotifier previousNotifier_ =
      OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new SubtitlesFoundHandler_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }
    return instance_;
  }
  
  /**
   * Dependencies are filled after construction, so they are null only while getInstance_ is still
   * building the instance.
   */
  private void init_() {
    prefUtils = PrefUtils_.getInstance_(context_, rootFragment_);
    adService = AdService_.getInstance_(context_);
    subtitleService = SubtitleService_.getInstance_(context_);
  }

  @Override
  protected void showError(final Activity context, final String message, final Exception e) {
    // A zero delay and empty id queue the task on the main thread. Nothing waits for it, so the
    // caller continues immediately.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // The class-qualified super reaches the parent's showError. A plain call would reach this
        // override again and repost forever.
        SubtitlesFoundHandler_.super.showError(context, message, e);
      }
    }, 0L);
  }

  @Override
  protected void showToast(final Context context, final String text) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SubtitlesFoundHandler_.super.showToast(context, text);
      }
    }, 0L);
  }

  @Override
  public void showSnackbar(final Activity context, final String text, final boolean showRemoveAddButton) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SubtitlesFoundHandler_.super.showSnackbar(context, text, showRemoveAddButton);
      }
    }, 0L);
  }

  @Override
  public void showLongSnackbar(final Activity context, final String text, final boolean showRemoveAddButton) {
    // Long snackbars are created by the parent on the main thread, like every other message here.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SubtitlesFoundHandler_.super.showLongSnackbar(context, text, showRemoveAddButton);
      }
    }, 0L);
  }

  @Override
  public void showSnackbar(final Snackbar snackbar) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // The given Snackbar is handed on unchanged to the parent's version on the main thread.
        SubtitlesFoundHandler_.super.showSnackbar(snackbar);
      }
    }, 0L);
  }

}
