/*
 * Builds one shared downloader per process and wires its preferences, file-name parser and
 * preference helpers before first use. getInstance_ creates the instance lazily on the first call,
 * fills the inherited fields in init_, and returns that same object on every later call. Results
 * given to resultOnMainThread are handed to the inherited handling on the UI thread rather than on
 * the caller's thread.
 */
package nl.weldatec.subtitle.downloader.downloader;

import android.content.Context;

import nl.weldatec.subtitle.downloader.fragment.ResultListener;
import nl.weldatec.subtitle.downloader.parser.FileNameParser_;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.util.PrefUtils_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenSubtitlesDownloader_
    extends OpenSubtitlesDownloader
{

    private Context context_;
    private Object rootFragment_;
    private static OpenSubtitlesDownloader_ instance_;

    private OpenSubtitlesDownloader_(Context context) {
        super(context);
        context_ = context;
    }

    private OpenSubtitlesDownloader_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static OpenSubtitlesDownloader_ getInstance_(Context context) {
        if (instance_ == null) {
            // The static view notifier is cleared while the instance is built and restored
            // afterwards, so this setup is not tied to whatever component is binding views at the
            // time.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is used so the long-lived instance holds no activity's
            // context; rootFragment_ stays null on this path.
            instance_ = new OpenSubtitlesDownloader_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        prefs = new SharedPrefs_(context_);
        fileNameParser = FileNameParser_.getInstance_(context_, rootFragment_);
        prefUtils = PrefUtils_.getInstance_(context_, rootFragment_);
        // createAdapter runs last, after prefs, fileNameParser and prefUtils are assigned.
        createAdapter();
    }

    @Override
    void resultOnMainThread(final ResultListener<String> listener, final String result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super call reaches the parent's implementation; an unqualified
                // call would re-enter this override and post again without end.
                OpenSubtitlesDownloader_.super.resultOnMainThread(listener, result);
            }

        }, 0L);
    }

}
