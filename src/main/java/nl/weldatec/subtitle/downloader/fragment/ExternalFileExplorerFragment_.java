/*
 * Adds runtime wiring to the file-explorer fragment. onCreate runs init_ before the parent's
 * onCreate, which registers for view notifications and sets sharedPrefs, the two argument flags
 * and operationExecutor. Once the view exists, onViewChanged binds recyclerView and calls init().
 * UI overrides repost the parent's method to the main thread, and retrieveFiles runs the parent's
 * version on a background task. FragmentBuilder_ stores the flags that injectFragmentArguments_
 * later reads.
 */
package nl.weldatec.subtitle.downloader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.Event;
import nl.weldatec.subtitle.downloader.operation.OperationExecutor_;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExternalFileExplorerFragment_ extends Hilt_ExternalFileExplorerFragment_
    implements BeanHolder, HasViews, OnViewChangedListener {

  public static final String READY_ONLY_MODE_ARG = "readyOnlyMode";

  public static final String SET_DOWNLOAD_LOCATION_ARG = "setDownloadLocation";

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is active only during init_, so registerOnViewChangedListener
    // attaches to onViewChangedNotifier_; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs first so sharedPrefs and the argument flags are already set when the parent's
    // onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = contentView_;
    // Before onCreateView or after onDestroyView there is no view, so lookups return null instead
    // of throwing.
    if (view == null) {
      return null;
    }
    return (T) view.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_file_explorer, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the references keeps lookups returning null and lets the old view hierarchy be
    // released.
    contentView_ = null;
    recyclerView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    sharedPrefs = new SharedPrefs_(getActivity());
    injectFragmentArguments_();
    operationExecutor = OperationExecutor_.getInstance_(getActivity(), this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged after the parent's onViewCreated, so binding and init() happen once per
    // created view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public <T extends Object> T getBean(Class<T> clazz) {
    return (T) beans_.get(clazz);
  }

  @Override
  public <T extends Object> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recyclerView = hasViews.internalFindViewById(R.id.listview);
    // init() runs only after recyclerView is bound.
    init();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // A flag is overwritten only when its key is present, so a missing Bundle or key leaves the
    // field's existing value.
    if (args_ != null) {
      if (args_.containsKey(READY_ONLY_MODE_ARG)) {
        readyOnlyMode = args_.getBoolean(READY_ONLY_MODE_ARG);
      }
      if (args_.containsKey(SET_DOWNLOAD_LOCATION_ARG)) {
        setDownloadLocation = args_.getBoolean(SET_DOWNLOAD_LOCATION_ARG);
      }
    }
  }

  @Override
  protected void notifyDataChanged() {
    // Posts the parent's method to the UI thread with zero delay; notifyActivity, refresh,
    // goToDirectory and showSnackbar follow the same pattern.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExternalFileExplorerFragment_.super.notifyDataChanged();
      }
    }, 0L);
  }

  @Override
  protected void notifyActivity(final Event event, final Object... object) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExternalFileExplorerFragment_.super.notifyActivity(event, object);
      }
    }, 0L);
  }

  @Override
  protected void refresh(final CustomFile linkedFile) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExternalFileExplorerFragment_.super.refresh(linkedFile);
      }
    }, 0L);
  }

  @Override
  public void goToDirectory(final CustomFile directory) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExternalFileExplorerFragment_.super.goToDirectory(directory);
      }
    }, 0L);
  }

  @Override
  protected void showSnackbar(final String text, final int duration) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExternalFileExplorerFragment_.super.showSnackbar(text, duration);
      }
    }, 0L);
  }

  @Override
  protected void retrieveFiles() {
    // The parent's retrieveFiles runs on a BackgroundExecutor thread. Any Throwable goes to the
    // default uncaught-exception handler, because the caller has already returned.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          ExternalFileExplorerFragment_.super.retrieveFiles();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Each setter stores a flag under the key that injectFragmentArguments_ reads, so the flags
   * reach the fields during onCreate.
   */
  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ExternalFileExplorerFragment> {
    @Override
    public ExternalFileExplorerFragment build() {
      ExternalFileExplorerFragment_ fragment_ = new ExternalFileExplorerFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ readyOnlyMode(boolean readyOnlyMode) {
      args.putBoolean(READY_ONLY_MODE_ARG, readyOnlyMode);
      return this;
    }

    public FragmentBuilder_ setDownloadLocation(boolean setDownloadLocation) {
      args.putBoolean(SET_DOWNLOAD_LOCATION_ARG, setDownloadLocation);
      return this;
    }
  }
}
