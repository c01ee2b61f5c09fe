/*
 * Works through the Operation base class, relying on it to call onStart before execute and
 * onFinished after it. onStart records the request, execute lists the folder, and onFinished
 * appends the children to the request's own adapter. The latest field links onStart to onFinished:
 * a result is shown only when its Dto is the very object last started, compared by reference, not
 * by folder.
 */
package nl.weldatec.subtitle.downloader.operation;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import nl.weldatec.subtitle.downloader.adapter.VideoExplorerListAdapter;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.DownloadLocation;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

/**
 * Lists the children of a folder in the background and, back on the UI thread, shows them in the
 * adapter given with the request. Only the last folder asked for is shown: a load that an earlier
 * request started and that ends later is dropped.
 */
public class RetrieveFilesOperation extends Operation<RetrieveFilesOperation.FilesWrapper, RetrieveFilesOperation.Dto> {
    private final PrefUtils prefUtils;
    /**
     * The most recent request; nothing resets it, so it keeps the last Dto after that load has
     * finished.
     */
    private Dto latest;

    @Inject
    public RetrieveFilesOperation(Context context, PrefUtils prefUtils) {
        super(context);
        this.prefUtils = prefUtils;
    }

    @Override
    public FilesWrapper execute(Dto dto) throws Exception {
        // The children are copied into a new ArrayList so the wrapper owns a list apart from
        // whatever listFiles returned.
        return new FilesWrapper(new ArrayList<>(dto.getFile().listFiles()));
    }

    @Override
    protected void onStart(Dto dto) {
        // Recorded before the base class starts work, so a newer request replaces one whose load
        // is still running.
        latest = dto;
        super.onStart(dto);
    }

    @Override
    protected void onFinished(Dto dto, FilesWrapper filesWrapper) {
        // Example: folder A is asked for, then folder B; when A's load ends after B was started, A
        // is not latest and is dropped, and the base onFinished is skipped for it too.
        if (dto != latest) {
            return;
        }
        // Appends to what the adapter already holds; nothing here clears it.
        dto.getAdapter().addAll(filesWrapper.getFiles());
        super.onFinished(dto, filesWrapper);
    }

    public static class Dto implements OperationDto {
        private final CustomFile file;
        private final DownloadLocation downloadLocation;
        private final VideoExplorerListAdapter adapter;

        public Dto(CustomFile file, DownloadLocation downloadLocation, VideoExplorerListAdapter adapter) {
            this.file = file;
            this.downloadLocation = downloadLocation;
            this.adapter = adapter;
        }

        public CustomFile getFile() {
            return file;
        }

        public DownloadLocation getDownloadLocation() {
            return downloadLocation;
        }

        public VideoExplorerListAdapter getAdapter() {
            return adapter;
        }
    }

    public static class FilesWrapper {
        private final List<CustomFile<?>> files;

        public FilesWrapper(List<CustomFile<?>> files) {
            this.files = files;
        }

        public List<CustomFile<?>> getFiles() {
            return files;
        }
    }
}
