/*
 * Deletes app files on the IO dispatcher and sends the outcome back through the main scope. Each
 * file gets a first try through CustomFile.delete. When a java.io.File is still there afterwards,
 * a second try goes through FileUtility with the SD card root URI from preferences. Success means
 * exists reports false at the end, and failures are shown as toasts.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import nl.weldatec.subtitle.downloader.fragment.ResultListener;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.util.FileUtility;
import nl.weldatec.subtitle.downloader.util.ScopedTaskRunner;

@Singleton
public class FileDeleter {
    private final Context context;
    private final SharedPrefs_ sharedPrefs;
    private final CoroutineScope mainScope;
    private final CoroutineDispatcher ioDispatcher;

    @Inject
    public FileDeleter(final Context context,
                       final SharedPrefs_ sharedPrefs,
                       @Named("mainScope") final CoroutineScope mainScope,
                       @Named("ioDispatcher") final CoroutineDispatcher ioDispatcher) {
        this.context = context;
        this.sharedPrefs = sharedPrefs;
        this.mainScope = mainScope;
        this.ioDispatcher = ioDispatcher;
    }

    /**
     * Result is true as soon as the first try leaves nothing behind. Otherwise a File-backed item
     * gets the second try, and the result is whether it is gone then. Any exception shows a toast
     * and gives false.
     */
    public void deleteFile(final CustomFile file, ResultListener<Boolean> listener) {
        ScopedTaskRunner.launch(mainScope, ioDispatcher, () -> {
            try {
                file.delete();
                if (!file.exists()) {
                    return true;
                }
                if (file.getFile() instanceof File) {
                    FileUtility.delete(context, sharedPrefs.sdCardRootUri().get(), (File) file.getFile());
                }
                return !file.exists();
            } catch (Exception e) {
                showToast("Could not delete file: " + file.getName(), Toast.LENGTH_SHORT);
                return false;
            }
        }, (success) -> notifyOnMainThread(success, listener));
    }

    /**
     * Each file is handled on its own, so one failure shows a toast and the loop moves on. The
     * listener receives only the files confirmed gone, in input order; an empty input gives an
     * empty list.
     */
    public void deleteFiles(final List<CustomFile> files, ResultListener<List<CustomFile>> listener) {
        ScopedTaskRunner.launch(mainScope, ioDispatcher, () -> {
            List<CustomFile> successfulTasks = new ArrayList<>();
            for (CustomFile file : files) {
                try {
                    file.delete();
                    if (file.exists() && file.getFile() instanceof File) {
                        FileUtility.delete(context, sharedPrefs.sdCardRootUri().get(), (File) file.getFile());
                    }
                    if (!file.exists()) {
                        successfulTasks.add(file);
                    }
                } catch (Exception e) {
                    showToast("Could not delete file: " + file.getName(), Toast.LENGTH_SHORT);
                }
            }
            return successfulTasks;
        }, (result) -> notifyOnMainThread(result, listener));
    }

    /**
     * The toast is posted to the main scope, because the delete work runs on the IO dispatcher.
     */
    protected void showToast(String text, int duration) {
        ScopedTaskRunner.post(mainScope, () -> Toast.makeText(context, text, duration).show());
    }

    /**
     * The listener is called through the main scope, so callers may touch UI in onResult.
     */
    protected <T> void notifyOnMainThread(T result, ResultListener<T> listener) {
        ScopedTaskRunner.post(mainScope, () -> listener.onResult(result));
    }

}
