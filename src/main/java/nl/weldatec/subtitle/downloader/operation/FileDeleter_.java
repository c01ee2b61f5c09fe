/*
 * Extends FileDeleter so that deletions run off the main thread and its callbacks run on it.
 * deleteFile and deleteFiles hand the parent's work to the AndroidAnnotations background executor,
 * while showToast and notifyOnMainThread post the parent's versions to the main looper.
 * sharedPrefs is built from the context given at creation and rebuilt by rebind. Each getInstance_
 * call creates a new object.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.content.Context;

import java.util.List;

import nl.weldatec.subtitle.downloader.fragment.ResultListener;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class FileDeleter_ extends FileDeleter {
  private Context context_;

  private Object rootFragment_;

  private FileDeleter_(Context context_) {
    super(context_);
    this.context_ = context_;
    // init_ must run after context_ is stored, because it builds sharedPrefs from context_.
    init_();
  }

  private FileDeleter_(Context context_, Object rootFragment_) {
    super(context_);
    this.context_ = context_;
    this.rootFragment_ = rootFragment_;
    init_();
  }

  public static FileDeleter_ getInstance_(Context context_) {
    return new FileDeleter_(context_);
  }

  public static FileDeleter_ getInstance_(Context context_, Object rootFragment_) {
    return new FileDeleter_(context_, rootFragment_);
  }

  private void init_() {
    sharedPrefs = new SharedPrefs_(context_);
  }

  /**
   * Replaces the context and rebuilds sharedPrefs from it, so later preference access goes through
   * the new context.
   */
  public void rebind(Context context_) {
    this.context_ = context_;
    init_();
  }

  @Override
  protected void showToast(final String message, final int duration) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        FileDeleter_.super.showToast(message, duration);
      }
    }, 0);
  }

  @Override
  protected <T> void notifyOnMainThread(final T callbackData,
      final ResultListener<T> resultListener) {
    // Posted with zero delay, so the listener is invoked on the main thread even when this is
    // called from a background thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        FileDeleter_.super.notifyOnMainThread(callbackData, resultListener);
      }
    }, 0);
  }

  @Override
  public void deleteFile(final CustomFile customFile, final ResultListener<Boolean> listener) {
    // The caller returns without waiting for the deletion. A throwable from the parent's work goes
    // to the default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          FileDeleter_.super.deleteFile(customFile, listener);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void deleteFiles(final List<CustomFile> customFiles,
      final ResultListener<List<CustomFile>> listener) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          FileDeleter_.super.deleteFiles(customFiles, listener);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
