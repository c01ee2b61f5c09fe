/*
 * Wraps the VIP downloader so that every getInstance_ call returns a new object whose
 * createAdapter has already run during construction, and so that initAdapter runs on a background
 * executor. rebind swaps the context and calls createAdapter again.
 */
package nl.weldatec.subtitle.downloader.downloader;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class OpenSubtitlesVIPDownloader_
    extends OpenSubtitlesVIPDownloader
{

    private Context context_;
    /**
     * Set only by the two-argument factory; it is null when the one-argument factory is used.
     */
    private Object rootFragment_;

    private OpenSubtitlesVIPDownloader_(Context context) {
        context_ = context;
        init_();
    }

    private OpenSubtitlesVIPDownloader_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static OpenSubtitlesVIPDownloader_ getInstance_(Context context) {
        return new OpenSubtitlesVIPDownloader_(context);
    }

    public static OpenSubtitlesVIPDownloader_ getInstance_(Context context, Object rootFragment) {
        return new OpenSubtitlesVIPDownloader_(context, rootFragment);
    }

    /**
     * Nothing is injected here; the only step is createAdapter, which therefore runs on each
     * construction and each rebind.
     */
    private void init_() {
        createAdapter();
    }

    /**
     * The new context is stored before init_ runs, so createAdapter runs after the swap.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    void initAdapter() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OpenSubtitlesVIPDownloader_.super.initAdapter();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
