/*
 * Extends Hilt_VideoExplorerFragment_ to fill its fields and move its work to the right thread.
 * onCreate runs init_, which sets sharedPrefs and operationExecutor, reads the two flag arguments
 * and registers this fragment for view callbacks. onViewCreated then fires onViewChanged, which
 * binds recyclerView and calls init(). UI methods such as notifyDataChanged, refresh and
 * goToDirectory are posted to the main thread, while retrieveFiles runs on a background executor.
 */
package nl.weldatec.subtitle.downloader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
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

public final class VideoExplorerFragment_ extends Hilt_VideoExplorerFragment_ implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * FragmentBuilder_ writes these keys and injectFragmentArguments_ reads them in onCreate, so
     * both must use the same string.
     */
    public static final String READY_ONLY_MODE_ARG = "readyOnlyMode";
    public static final String SET_DOWNLOAD_LOCATION_ARG = "setDownloadLocation";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * getBean returns null for a class that was never put, and putBean replaces any earlier bean
     * of the same class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so that the registration in init_ lands
        // on it, then restores the previous one. init_ runs before super.onCreate, so fields and
        // arguments are already set when the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so any lookup made then returns null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence, and fragment_file_explorer is inflated only when it
        // returns null. attachToRoot is false because the fragment manager attaches the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_file_explorer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the old view hierarchy; onViewChanged binds recyclerView again
        // for the next view.
        contentView_ = null;
        this.recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPrefs = new SharedPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs on every onCreate, so the builder's flags are applied again when the fragment is
        // recreated from its arguments.
        injectFragmentArguments_();
        operationExecutor = OperationExecutor_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on each listener registered while this fragment's notifier was
        // current, this fragment included, so init() runs only once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VideoExplorerFragment_.FragmentBuilder_ builder() {
        return new VideoExplorerFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no listview, recyclerView is null when init() runs.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.listview);
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or a missing key leaves the matching field at its current value.
        if (args != null) {
            if (args.containsKey(READY_ONLY_MODE_ARG)) {
                readyOnlyMode = args.getBoolean(READY_ONLY_MODE_ARG);
            }
            if (args.containsKey(SET_DOWNLOAD_LOCATION_ARG)) {
                setDownloadLocation = args.getBoolean(SET_DOWNLOAD_LOCATION_ARG);
            }
        }
    }

    @Override
    protected void notifyDataChanged() {
        // Posts to the main looper with zero delay, so the parent method runs on the main thread
        // and may not have run yet when this call returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoExplorerFragment_.super.notifyDataChanged();
            }
        }, 0);
    }

    @Override
    protected void notifyActivity(final Event event, final Object... object) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoExplorerFragment_.super.notifyActivity(event, object);
            }
        }, 0);
    }

    @Override
    protected void refresh(final CustomFile file) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The inner post is queued from the main thread, so the parent refresh runs one
                // looper turn later than the other wrappers. It runs after any tasks that were
                // already queued when the outer task ran.
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        VideoExplorerFragment_.super.refresh(file);
                    }
                }, 0);
            }
        }, 0);
    }

    @Override
    public void goToDirectory(final CustomFile currentFolder) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoExplorerFragment_.super.goToDirectory(currentFolder);
            }
        }, 0);
    }

    @Override
    protected void showSnackbar(final String message, final int length) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoExplorerFragment_.super.showSnackbar(message, length);
            }
        }, 0);
    }

    @Override
    protected void finished() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoExplorerFragment_.super.finished();
            }
        }, 0);
    }

    @Override
    void addFileInternal(final File f) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoExplorerFragment_.super.addFileInternal(f);
            }
        }, 0);
    }

    @Override
    protected void retrieveFiles() {
        // The parent method runs on the background executor and the caller does not wait for it. A
        // throwable is handed to the default uncaught-exception handler instead of being lost
        // inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    VideoExplorerFragment_.super.retrieveFiles();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build() attaches the inherited args bundle to a new VideoExplorerFragment_, which reads it
     * back in onCreate. A flag that was never set is simply absent from the bundle.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VideoExplorerFragment> {

        @Override
        public VideoExplorerFragment build() {
            VideoExplorerFragment_ fragment_ = new VideoExplorerFragment_();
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
