/*
 * Binds HomeFragment to its layout and its threads. onCreate runs init_ with this fragment's
 * notifier installed, so the registration in init_ reaches that notifier, and onViewCreated later
 * fires it, which calls onViewChanged to find the views, attach click handlers and call init.
 * setAdapter and showSnackbar are posted to the UI thread and createSmbSearch runs on a background
 * executor, so their callers may be on any thread. onDestroyView drops the view references again.
 */
package nl.weldatec.subtitle.downloader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.adapter.ImdbSearchResultsAdapter_;
import nl.weldatec.subtitle.downloader.dialog.MultiSelectSpinner;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.ImdbResult;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends Hilt_HomeFragment_
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only the registration in
        // init_ goes to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup gives null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from the superclass if there is one, otherwise inflates home_fragment.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.home_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields lets HomeFragment callbacks that outlive the view, such as the
        // preference listener, see null and skip their work.
        contentView_ = null;
        languages = null;
        providers = null;
        searchQuery = null;
        downloadLocation = null;
        seasonEpisodeView = null;
        seasonEditText = null;
        episodeEditText = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The adapter exists before any view, ready for init to attach it.
        sharedPrefs = new SharedPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = ImdbSearchResultsAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never stored.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        languages = ((MultiSelectSpinner) hasViews.internalFindViewById(R.id.dropdownLanguages));
        providers = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.dropdownProviders));
        searchQuery = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.searchQuery));
        downloadLocation = ((TextInputEditText) hasViews.internalFindViewById(R.id.downloadLocation));
        seasonEpisodeView = ((LinearLayout) hasViews.internalFindViewById(R.id.seasonEpisode));
        seasonEditText = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.season));
        episodeEditText = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.episode));
        {
            View view = hasViews.internalFindViewById(R.id.searchButton);
            {
                {
                    if (view!= null) {
                        view.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View view) {
                                HomeFragment_.this.executeSearch();
                            }

                        }
                        );
                    }
                }
            }
        }
        {
            if (downloadLocation != null) {
                // Tapping the download-location field opens the location choice instead of editing
                // the text.
                downloadLocation.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.changeDownloadLocation();
                    }

                }
                );
            }
        }
        // Called last, because init needs every field bound above.
        init();
    }

    @Override
    protected void setAdapter(final ImdbResult imdbResult) {
        // Posted to the UI thread with no delay, because fillAutoComplete calls setAdapter from
        // its debounced task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.setAdapter(imdbResult);
            }

        }
        , 0L);
    }

    @Override
    void postSmbSearch(final String searchQueryText, final String provider, final List<String> selectedLanguages, final CustomFile smbFile) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.postSmbSearch(searchQueryText, provider, selectedLanguages, smbFile);
            }

        }
        , 0L);
    }

    @Override
    protected void showSnackbar(final String msg, final int length) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.showSnackbar(msg, length);
            }

        }
        , 0L);
    }

    @Override
    void createSmbSearch(final String currentDownloadLocation, final String searchQueryText, final String provider, final List<String> selectedLanguages) {
        // Runs off the UI thread, so the search event from createSmbSearch is posted from the
        // background thread; any throwable goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.createSmbSearch(currentDownloadLocation, searchQueryText, provider, selectedLanguages);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            // Creates the concrete fragment with the collected arguments and returns it as a
            // HomeFragment.
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
