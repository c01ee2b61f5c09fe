/*
 * Extends the video explorer list adapter so that its view, result and list updates run on the
 * main thread, while directory checks and sorting run on a background executor. Each override only
 * moves the superclass call to the right thread and adds no logic of its own. Each getInstance_
 * call builds a new adapter. Construction and rebind both fill prefUtils, debouncer and
 * subtitlesQueueHandler and then call afterInject, so that hook always sees these dependencies
 * set.
 */
package nl.weldatec.subtitle.downloader.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.Comparator;
import java.util.List;

import nl.weldatec.subtitle.downloader.fragment.ResultListener;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.operation.Debouncer_;
import nl.weldatec.subtitle.downloader.operation.SubtitlesQueueHandler_;
import nl.weldatec.subtitle.downloader.util.PrefUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class VideoExplorerListAdapter_
    extends VideoExplorerListAdapter
{

    private Context context_;
    /**
     * Only the two-argument factory sets this; otherwise it stays null, and that null is passed on
     * to the PrefUtils_ and Debouncer_ factories.
     */
    private Object rootFragment_;

    private VideoExplorerListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    private VideoExplorerListAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static VideoExplorerListAdapter_ getInstance_(Context context) {
        return new VideoExplorerListAdapter_(context);
    }

    public static VideoExplorerListAdapter_ getInstance_(Context context, Object rootFragment) {
        return new VideoExplorerListAdapter_(context, rootFragment);
    }

    /**
     * Dependencies are assigned before afterInject is called, so the hook can use them.
     * subtitlesQueueHandler is fetched with the context alone, without the root fragment.
     */
    private void init_() {
        prefUtils = PrefUtils_.getInstance_(context_, rootFragment_);
        debouncer = Debouncer_.getInstance_(context_, rootFragment_);
        subtitlesQueueHandler = SubtitlesQueueHandler_.getInstance_(context_);
        afterInject();
    }

    /**
     * Replaces the context and runs init_ again. The dependencies are fetched anew with the new
     * context and afterInject runs a second time, while rootFragment_ keeps its earlier value.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * The arguments are final so the runnable can capture them. The superclass call is queued to
     * the main thread with zero delay, because fileIcon and progressBar are views.
     */
    void onIsDirectory(final CustomFile file, final boolean isDirectory, final  ImageView fileIcon, final ProgressBar progressBar) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoExplorerListAdapter_.super.onIsDirectory(file, isDirectory, fileIcon, progressBar);
            }
        }, 0L);
    }

    /**
     * Queues the superclass notification to the main thread with zero delay, so it can be called
     * safely from a background task.
     */
    void notifyAdapterInternal() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoExplorerListAdapter_.super.notifyAdapterInternal();
            }
        }, 0L);
    }

    /**
     * The listener receives its Boolean on the main thread, even when the check that produced it
     * ran in the background.
     */
    protected void postResult(final ResultListener<Boolean> resultListener,final  Boolean result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoExplorerListAdapter_.super.postResult(resultListener, result);
            }
        }, 0L);
    }

    /**
     * The same list reference is handed to the superclass on the main thread, so changing it after
     * this call can race with the adapter.
     */
    void setFiles(final List<CustomFile> files) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VideoExplorerListAdapter_.super.setFiles(files);
            }
        }, 0L);
    }

    /**
     * Runs the superclass directory check on the background executor with an empty id, an empty
     * serial and no delay, so the caller returns without waiting.
     */
    void isDirectory(final CustomFile file, final ImageView fileIcon, final ProgressBar progressBar) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VideoExplorerListAdapter_.super.isDirectory(file, fileIcon, progressBar);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    protected void checkIsDirectory(final CustomFile file, final ResultListener<Boolean> resultListener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VideoExplorerListAdapter_.super.checkIsDirectory(file, resultListener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Sorting also runs off the main thread; the comparator is applied by the superclass on the
     * executor thread.
     */
    public void sort(final Comparator<CustomFile> comparator) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VideoExplorerListAdapter_.super.sort(comparator);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
