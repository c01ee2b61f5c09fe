/*
 * Keeps a single process-wide downloader whose only wired field is fileNameParser. It is created
 * lazily from the application context on the first getInstance_ call and reused afterwards.
 */
package nl.weldatec.subtitle.downloader.downloader;

import android.content.Context;

import nl.weldatec.subtitle.downloader.parser.FileNameParser_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubSceneDownloader_
    extends SubSceneDownloader
{

    private Context context_;
    private Object rootFragment_;
    private static SubSceneDownloader_ instance_;

    /**
     * No context is passed to the parent here, so the parent's no-argument constructor runs.
     */
    private SubSceneDownloader_(Context context) {
        context_ = context;
    }

    private SubSceneDownloader_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static SubSceneDownloader_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view notifier is cleared during construction and put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SubSceneDownloader_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        fileNameParser = FileNameParser_.getInstance_(context_, rootFragment_);
    }

}
