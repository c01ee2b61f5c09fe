/*
 * Concrete InternalFileExplorerFragment that wires its fields at creation, supplies the file
 * explorer layout and moves selected calls onto the right thread. onCreate sets sharedPrefs, the
 * boolean arguments and operationExecutor before the superclass onCreate runs. Once a view exists,
 * onViewCreated fires this fragment's notifier, whose onViewChanged binds recyclerView and calls
 * init(). notifyDataChanged, notifyActivity, refresh, goToDirectory and showSnackbar re-run their
 * superclass bodies on the UI thread, while retrieveFiles runs its body on a background executor.
 * builder() creates instances whose arguments are packed into the Bundle.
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

public final class InternalFileExplorerFragment_ extends Hilt_InternalFileExplorerFragment_ implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String READY_ONLY_MODE_ARG = "readyOnlyMode";

    public static final String SET_DOWNLOAD_LOCATION_ARG = "setDownloadLocation";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this fragment's notifier
        // is made current around init_ and super.onCreate and the previous one is restored
        // afterwards. init_ comes first so its fields are already set when the superclass onCreate
        // runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. The cast is unchecked, so
        // asking for the wrong view type fails with ClassCastException at the caller's assignment.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; only when it returns null is fragment_file_explorer
        // inflated, with attachToRoot false because the fragment manager adds the view to
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_file_explorer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both references drops the destroyed view tree and makes internalFindViewById
        // return null until a new view is created, when onViewChanged binds recyclerView again.
        contentView_ = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        sharedPrefs = new SharedPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        operationExecutor = OperationExecutor_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, registered in init_, so recyclerView is bound and
        // init() runs after each view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        Object bean = beans_.get(beanClass);
        if (bean== null) {
            return null;
        }
        return (T) bean;
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.listview));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A key absent from the Bundle leaves its field unchanged, so a fragment built without
        // readyOnlyMode keeps that field's default.
        if (args != null) {
            if (args.containsKey("readyOnlyMode")) {
                readyOnlyMode = args.getBoolean("readyOnlyMode");
            }
            if (args.containsKey("setDownloadLocation")) {
                setDownloadLocation = args.getBoolean("setDownloadLocation");
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, InternalFileExplorerFragment> {

        @Override
        public InternalFileExplorerFragment build() {
            // Builds this subclass so the wiring above runs. For example,
            // builder().readyOnlyMode(true).build() gives arguments holding readyOnlyMode=true,
            // which onCreate copies into the field.
            InternalFileExplorerFragment_ fragment_ = new InternalFileExplorerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ readyOnlyMode(boolean readyOnlyMode) {
            args.putBoolean("readyOnlyMode", readyOnlyMode);
            return this;
        }

        public FragmentBuilder_ setDownloadLocation(boolean setDownloadLocation) {
            args.putBoolean("setDownloadLocation", setDownloadLocation);
            return this;
        }

    }

    @Override
    protected void notifyDataChanged() {
        // Hands the superclass body to the UI thread executor with zero delay, so background work
        // such as retrieveFiles can call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InternalFileExplorerFragment_.super.notifyDataChanged();
            }
        }, 0L);
    }

    @Override
    protected void notifyActivity(final Event event, final Object... objects) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InternalFileExplorerFragment_.super.notifyActivity(event, objects);
            }
        }, 0L);
    }

    @Override
    protected void refresh(final CustomFile goToParent) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InternalFileExplorerFragment_.super.refresh(goToParent);
            }
        }, 0L);
    }

    @Override
    public void goToDirectory(final CustomFile directory) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InternalFileExplorerFragment_.super.goToDirectory(directory);
            }
        }, 0L);
    }

    @Override
    protected void showSnackbar(final String message, final int duration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InternalFileExplorerFragment_.super.showSnackbar(message, duration);
            }
        }, 0L);
    }

    @Override
    protected void retrieveFiles() {
        // Runs the superclass body on the background executor with empty id and serial and no
        // delay. Any Throwable is passed to the default uncaught exception handler, so it is
        // reported as a thread failure rather than lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InternalFileExplorerFragment_.super.retrieveFiles();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
