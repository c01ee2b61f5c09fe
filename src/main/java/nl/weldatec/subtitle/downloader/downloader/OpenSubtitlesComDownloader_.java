/*
 * Gives the whole process one shared subtitle downloader, built on the application context. Shared
 * preferences, a VIP downloader and preference helpers are filled in before createAdapter runs.
 * initAdapter is moved onto a background executor, so a main-thread caller returns before the
 * superclass work starts.
 */
package nl.weldatec.subtitle.downloader.downloader;

import android.content.Context;

import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.util.PrefUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenSubtitlesComDownloader_
    extends OpenSubtitlesComDownloader
{

    private Context context_;
    private Object rootFragment_;
    /**
     * Holds the one shared instance. It is created on the first getInstance_ call and returned
     * unchanged on every later call.
     */
    private static OpenSubtitlesComDownloader_ instance_;

    private OpenSubtitlesComDownloader_(Context context) {
        context_ = context;
    }

    private OpenSubtitlesComDownloader_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static OpenSubtitlesComDownloader_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is set aside while the instance is built and put
            // back afterwards. That way nothing done during construction registers with a screen
            // being set up at that moment.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context keeps this long-lived object from holding an activity.
            // rootFragment_ stays null on this path.
            instance_ = new OpenSubtitlesComDownloader_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * createAdapter is called last, after prefs, vipDownloader and prefUtils have been set.
     */
    private void init_() {
        prefs = new SharedPrefs_(context_);
        vipDownloader = OpenSubtitlesVIPDownloader_.getInstance_(context_, rootFragment_);
        prefUtils = PrefUtils_.getInstance_(context_, rootFragment_);
        createAdapter();
    }

    void initAdapter() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OpenSubtitlesComDownloader_.super.initAdapter();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
