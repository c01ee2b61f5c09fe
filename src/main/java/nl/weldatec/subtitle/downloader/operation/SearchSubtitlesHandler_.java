/*
 * Supplies one shared SearchSubtitlesHandler with its services wired in, and moves every
 * user-facing message onto the main thread. The first getInstance_ call creates the instance from
 * the application context and runs init_, which takes PrefUtils_, AdService_ and SubtitleService_
 * from their own getInstance_ methods. The message overrides wrap the parent's code in a Runnable
 * that UiThreadExecutor runs on the main thread.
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

public final class SearchSubtitlesHandler_ extends SearchSubtitlesHandler {
  private Context context_;
  /**
   * Stays null on the getInstance_ path, since that path calls the one-argument constructor.
   */
  private Object rootFragment_;
  
  /**
   * Once set, every getInstance_ call returns it whatever context is passed.
   */
  private static SearchSubtitlesHandler_ instance_;
  
  private SearchSubtitlesHandler_(Context context) {
    context_ = context;
  }
  
  private SearchSubtitlesHandler_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
  }
  
  public static SearchSubtitlesHandler_ getInstance_(Context context) {
    if (instance_ == null) {
      // Swapping the notifier out during construction keeps init_ from attaching to any notifier
      // the caller has active. The saved one is restored before returning.
      OnViewChangedNotifier previousNotifier_ =
      OnViewChangedNotifier.replaceNotifier(null);
      // Storing the application context keeps the long-lived instance free of any Activity
      // reference.
      instance_ = new SearchSubtitlesHandler_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }
    return instance_;
  }
  
  /**
   * Each service comes from its own shared instance, so this handler uses the same objects as any
   * other caller of those getInstance_ methods.
   */
  private void init_() {
    prefUtils = PrefUtils_.getInstance_(context_, rootFragment_);
    adService = AdService_.getInstance_(context_);
    subtitleService = SubtitleService_.getInstance_(context_);
    prefUtils = PrefUtils_.getInstance_(context_, rootFragment_);
  }

  @Override
  protected void showError(final Activity context, final String message, final Exception e) {
    // Declaring the parameters final lets the anonymous Runnable capture them. The work is posted
    // with no delay and no cancel id.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // Naming the class before super selects the parent's showError. Without it the call would
        // land back in this override and post again.
        SearchSubtitlesHandler_.super.showError(context, message, e);
      }
    }, 0L);
  }

  @Override
  protected void showToast(final Context context, final String text) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SearchSubtitlesHandler_.super.showToast(context, text);
      }
    }, 0L);
  }

  @Override
  public void showSnackbar(final Activity context, final String text, final boolean showRemoveAddButton) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SearchSubtitlesHandler_.super.showSnackbar(context, text, showRemoveAddButton);
      }
    }, 0L);
  }

  @Override
  public void showLongSnackbar(final Activity context, final String text, final boolean showRemoveAddButton) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SearchSubtitlesHandler_.super.showLongSnackbar(context, text, showRemoveAddButton);
      }
    }, 0L);
  }

  @Override
  public void showSnackbar(final Snackbar snackbar) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // The given Snackbar is handed as is to the parent's version on the main thread.
        SearchSubtitlesHandler_.super.showSnackbar(snackbar);
      }
    }, 0L);
  }

}
