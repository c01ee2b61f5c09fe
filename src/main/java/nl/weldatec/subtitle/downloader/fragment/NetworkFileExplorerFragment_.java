/*
 * Concrete NetworkFileExplorerFragment that wires its fields when created, supplies the file
 * explorer layout and routes calls between threads. onCreate fills sharedPrefs, the readyOnlyMode
 * and setDownloadLocation arguments and operationExecutor before the superclass onCreate. After
 * each view is created, the notifier triggers onViewChanged, which finds recyclerView and calls
 * init(). notifyDataChanged, notifyActivity, refresh, goToDirectory, showSnackbar and onResult run
 * their superclass bodies on the UI thread. retrieveFiles, checkIsDirectory and goToParentDir run
 * theirs on a background executor, and the two listener-taking methods pass their ResultListener
 * through unchanged.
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

public final class NetworkFileExplorerFragment_ extends Hilt_NetworkFileExplorerFragment_ implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys match the string literals used in injectFragmentArguments_ and FragmentBuilder_,
     * so renaming one means renaming all uses.
     */
    public static final String READY_ONLY_MODE_ARG = "readyOnlyMode";

    public static final String SET_DOWNLOAD_LOCATION_ARG = "setDownloadLocation";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans stored per class: putBean with a class already present replaces the earlier bean, and
     * getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during init_ attach to the current notifier, so this fragment's own
        // notifier is made current for init_ and super.onCreate, then the earlier one is
        // reinstated.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no view exists, before onCreateView or after onDestroyView. A mismatched
        // generic type surfaces as ClassCastException where the result is assigned.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_file_explorer only if the superclass gives no view. attachToRoot is
        // false because the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_file_explorer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without these resets the fragment would keep the old view hierarchy alive after its view
        // is destroyed. recyclerView is reassigned on the next onViewChanged.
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
        // This fragment registered itself in init_, so onViewChanged runs here after every view
        // creation, binding recyclerView before init().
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
        // If contentView_ has no R.id.listview, recyclerView is null when init() runs.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.listview));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A null Bundle or a missing key keeps the current field value instead of forcing false.
        if (args != null) {
            if (args.containsKey("readyOnlyMode")) {
                readyOnlyMode = args.getBoolean("readyOnlyMode");
            }
            if (args.containsKey("setDownloadLocation")) {
                setDownloadLocation = args.getBoolean("setDownloadLocation");
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NetworkFileExplorerFragment> {

        @Override
        public NetworkFileExplorerFragment build() {
            // Returns the subclass so onCreate's wiring runs. For example,
            // builder().setDownloadLocation(true).build() stores setDownloadLocation=true, which
            // onCreate later copies into the field.
            NetworkFileExplorerFragment_ fragment_ = new NetworkFileExplorerFragment_();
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
        // Posts the superclass call to the UI thread executor with no delay; notifyActivity,
        // refresh, goToDirectory and showSnackbar follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NetworkFileExplorerFragment_.super.notifyDataChanged();
            }
        }, 0L);
    }

    @Override
    protected void notifyActivity(final Event event, final Object... objects) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NetworkFileExplorerFragment_.super.notifyActivity(event, objects);
            }
        }, 0L);
    }

    @Override
    protected void refresh(final CustomFile goToParent) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NetworkFileExplorerFragment_.super.refresh(goToParent);
            }
        }, 0L);
    }

    @Override
    public void goToDirectory(final CustomFile directory) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NetworkFileExplorerFragment_.super.goToDirectory(directory);
            }
        }, 0L);
    }

    @Override
    protected void showSnackbar(final String message, final int duration) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NetworkFileExplorerFragment_.super.showSnackbar(message, duration);
            }
        }, 0L);
    }

    @Override
    public void onResult(final ResultListener<Boolean> resultListener, final boolean r) {
        // onResult is also moved to the UI thread, so the superclass body can touch views even
        // when the result comes from background work.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NetworkFileExplorerFragment_.super.onResult(resultListener, r);
            }
        }, 0L);
    }

    @Override
    protected void retrieveFiles() {
        // The superclass body runs on the background executor with empty id and serial and zero
        // delay. A Throwable goes to the default uncaught exception handler instead of vanishing
        // in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NetworkFileExplorerFragment_.super.retrieveFiles();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void checkIsDirectory(final CustomFile model, final ResultListener<Boolean> resultListener) {
        // Same background pattern as retrieveFiles; model and resultListener are captured as final
        // and handed to the superclass as given.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NetworkFileExplorerFragment_.super.checkIsDirectory(model, resultListener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void goToParentDir(final CustomFile goToParent, final ResultListener<Boolean> resultListener) {
        // Also runs in the background with the same error forwarding; goToParent and
        // resultListener reach the superclass unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NetworkFileExplorerFragment_.super.goToParentDir(goToParent, resultListener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
