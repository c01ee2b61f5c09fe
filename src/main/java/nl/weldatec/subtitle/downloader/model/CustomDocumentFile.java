/*
 * Wraps an androidx DocumentFile as a CustomFile that serves as a place to write subtitles and
 * never lists children. Listing returns empty lists, it reports itself as a non-directory with no
 * subtitle, and it has no creation date. createSubtitle gets a free name from the base class,
 * creates a file with that name inside the wrapped document and streams the bytes through the
 * app's ContentResolver. The name and path are kept next to the document so the object can be
 * parcelled as three strings.
 */
package nl.weldatec.subtitle.downloader.model;

import android.net.Uri;
import android.os.Parcel;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import nl.weldatec.subtitle.downloader.activities.MyApplication;
import nl.weldatec.subtitle.downloader.util.FileUtility;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

import org.apache.commons.io.FilenameUtils;

public class CustomDocumentFile extends CustomFile<DocumentFile> {

    /**
     * This is the document that subtitle files are created in. It also answers exists(), delete()
     * and the parent lookups.
     */
    private final DocumentFile rootFile;
    private final String fileName;
    /**
     * getAbsolutePath returns this value, so getSubtitleFileName builds its candidate names from
     * the directory part of it.
     */
    private final String absolutePath;

    public CustomDocumentFile(DocumentFile rootFile, String fileName, String absolutePath) {
        this.rootFile = rootFile;
        this.fileName = fileName;
        this.absolutePath = absolutePath;
    }

    @Override
    public DownloadLocation getDownloadLocation() {
        return DownloadLocation.LOCAL_DOCUMENT;
    }

    @Override
    public List<CustomFile<DocumentFile>> listFiles(List<String> extensions, String[] listOfExceptions) throws IOException {
        return Collections.emptyList();
    }

    @Override
    public List<CustomFile<DocumentFile>> listFiles(String[] listOfExceptions) throws IOException {
        return Collections.emptyList();
    }

    @Override
    public List<CustomFile<DocumentFile>> listFiles() throws IOException {
        return Collections.emptyList();
    }

    @Override
    public String getName() {
        return fileName;
    }

    @Override
    public String getAbsolutePath() {
        return absolutePath;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public boolean exists() {
        return rootFile.exists();
    }

    @Override
    public boolean hasSubtitle() {
        return false;
    }

    @Override
    public DocumentFile getFile() {
        return rootFile;
    }

    @Override
    public String getParent() {
        // Returns the parent's display name, not a path, or null when the document has no known
        // parent.
        return rootFile.getParentFile() != null ? rootFile.getParentFile().getName() : null;
    }

    @Override
    public CustomFile<DocumentFile> getParentFile() {
        DocumentFile parentFile = rootFile.getParentFile();
        // The parent's path is resolved from its URI through FileUtility.getPath, using the
        // application context.
        return parentFile != null ? new CustomDocumentFile(parentFile, parentFile.getName(), FileUtility.getPath(parentFile.getUri(), MyApplication.Companion.getAppContext())) : null;
    }

    @Override
    public boolean delete() throws IOException {
        return rootFile.delete();
    }

    /**
     * This checks a plain filesystem path, so the extra dots in getSubtitleFileName only grow for
     * names that java.io.File can see.
     */
    @Override
    protected boolean exists(String path) {
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public CustomFileType getType() {
        return CustomFileType.LOCAL;
    }

    @Override
    public boolean isReadable() {
        return true;
    }

    @Override
    public Calendar getDateCreated() {
        return null;
    }

    @Override
    public String createSubtitle(byte[] subtitleAsBytes, String subtitleLang, String videoFileName) throws IOException {
        String subFileName = getSubtitleFileName(videoFileName, subtitleLang, 0);
        String subFileNameOnly = FilenameUtils.getName(subFileName);
        // Only the last segment of the computed name is used, and the file is created as a child
        // of rootFile. createFile returns null when the provider refuses, which the else branch
        // handles.
        DocumentFile srtFile = rootFile.createFile("application/octet-stream", subFileNameOnly);
        if (srtFile != null) {
            // The stream is opened on the new document's URI, and try-with-resources closes it
            // even when the write fails.
            try (OutputStream out = MyApplication.Companion.getAppContext().getContentResolver().openOutputStream(srtFile.getUri())) {
                out.write(subtitleAsBytes);
            }
            // The returned string joins the path resolved from the new file's URI with the name
            // the provider actually gave it.
            return FileUtility.getPath(srtFile.getUri(), MyApplication.Companion.getAppContext()) + "/" + srtFile.getName();
        } else {
            // On failure, the target URI, its write permission and both stored download settings
            // are logged before the exception reaches the caller. The exception's message asks the
            // user to choose another location.
            FirebaseUtility.logMessage("Could not create srt file using document file, subFileName: " + subFileNameOnly + ", rootFile: " + rootFile.getUri() + ", can write: " + rootFile.canWrite(), "CustomDocumentFile");
            PrefUtils prefUtils = PrefUtils.getInstance();
            FirebaseUtility.logMessage("Download location: " + prefUtils.getDownloadLocation(), "CustomDocumentFile");
            FirebaseUtility.logMessage("Download type: " + prefUtils.getDownloadLocationType(), "CustomDocumentFile");
            IllegalStateException e = new IllegalStateException("Could not create subtitle file, please try another download location in the Home screen.");
            FirebaseUtility.logError(e, "Srt file created through doc file is null", "CustomDocumentFile");
            throw e;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rootFile.getUri().toString());
        dest.writeString(this.fileName);
        dest.writeString(this.absolutePath);
    }


    public static final Creator<CustomDocumentFile> CREATOR = new Creator<CustomDocumentFile>() {
        @Override
        public CustomDocumentFile createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three reads follow the order
            // writeToParcel used: URI, then name, then path. The URI is reopened as a tree
            // document.
            return new CustomDocumentFile(
                    DocumentFile.fromTreeUri(MyApplication.Companion.getAppContext(), Uri.parse(source.readString())),
                    source.readString(),
                    source.readString()
            );
        }

        @Override
        public CustomDocumentFile[] newArray(int size) {
            return new CustomDocumentFile[size];
        }
    };
}
