/*
 * Concrete PrefsDownloadFragment that reads its showLanguages argument at creation and moves the
 * account check and its result display between threads. onCreate fills showLanguages from the
 * Bundle before the superclass onCreate, while its own notifier is current.
 * checkOpenSubtitlesAccount runs its superclass body on a background executor, and
 * showOpenSubtitlesLoginResult runs on the UI thread. builder() creates instances with
 * showLanguages in their arguments.
 */
package nl.weldatec.subtitle.downloader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrefsDownloadFragment_ extends Hilt_PrefsDownloadFragment_ implements BeanHolder, HasViews {

    public static final String SHOW_LANGUAGES_ARG = "showLanguages";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current for init_ and super.onCreate, so any view-change
        // listener registered then attaches here, and restores the previous notifier afterwards.
        // init_ comes first, so showLanguages is set before the superclass onCreate reads
        // anything.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // No fallback layout is inflated; contentView_ is the superclass's view, which may be
        // null.
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Only a present key overwrites the field; without it showLanguages keeps its default.
            if (args.containsKey("showLanguages")) {
                showLanguages = args.getBoolean("showLanguages");
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PrefsDownloadFragment> {

        @Override
        public PrefsDownloadFragment build() {
            // For example, builder().showLanguages(true).build() returns this subclass with
            // showLanguages=true in its arguments, and onCreate copies the value into the field.
            PrefsDownloadFragment_ fragment_ = new PrefsDownloadFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ showLanguages(boolean showLanguages) {
            args.putBoolean("showLanguages", showLanguages);
            return this;
        }

    }

    @Override
    void showOpenSubtitlesLoginResult(final boolean loggedIn, final Preference openSubtitlesPassword) {
        // This method and checkOpenSubtitlesAccount have package access, so these overrides work
        // only because this class shares the superclass's package. The login result and the
        // password Preference reach the superclass on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PrefsDownloadFragment_.super.showOpenSubtitlesLoginResult(loggedIn, openSubtitlesPassword);
            }
        }, 0L);
    }

    @Override
    void checkOpenSubtitlesAccount(final String username, final String password, final Preference openSubtitlesPassword) {
        // Runs the account check off the UI thread with no delay. The three arguments are captured
        // as final for the task, and any Throwable goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PrefsDownloadFragment_.super.checkOpenSubtitlesAccount(username, password, openSubtitlesPassword);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
