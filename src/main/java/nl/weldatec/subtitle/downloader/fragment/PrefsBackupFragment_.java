/*
 * Concrete PrefsBackupFragment that sets errorDisplayer at creation and runs restore off the UI
 * thread. onCreate makes its own notifier current while init_ and the superclass onCreate run,
 * then restores the previous one. This class keeps the superclass's view without a fallback
 * layout, records it for internalFindViewById, and fires its notifier after each view is created.
 * builder() creates an instance with an argument Bundle.
 */
package nl.weldatec.subtitle.downloader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import nl.weldatec.subtitle.downloader.util.ErrorDisplayer_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrefsBackupFragment_ extends Hilt_PrefsBackupFragment_ implements BeanHolder, HasViews {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Anything that registers for view changes during init_ or super.onCreate lands on this
        // fragment's notifier; the earlier notifier is put back afterwards.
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
        // No layout is inflated here, so contentView_ is whatever the superclass returns. If that
        // is null, internalFindViewById returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference so a destroyed view is not held and lookups return null until
        // the next onCreateView.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so errorDisplayer is already set when the superclass
        // onCreate runs. getActivity() is passed, so the fragment must be attached.
        errorDisplayer = ErrorDisplayer_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This class registers no listener itself, so only those added while its notifier was
        // current receive the call.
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

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PrefsBackupFragment> {

        @Override
        public PrefsBackupFragment build() {
            PrefsBackupFragment_ fragment_ = new PrefsBackupFragment_();
            // args comes from the base builder; no arguments are added for this fragment, so the
            // Bundle holds only what the base builder put there.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    protected void restore(final Object obj) {
        // restore runs its superclass body on the background executor with no delay. Any Throwable
        // is passed to the default uncaught exception handler rather than disappearing.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PrefsBackupFragment_.super.restore(obj);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
