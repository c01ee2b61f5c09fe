/*
 * Describes a folder where subtitles are written through Android's MediaStore, held only as a name
 * and a path string. It cannot be browsed, deleted or found: listing returns empty lists, exists()
 * is false and both parent lookups return null. createSubtitle gets a free name from the base
 * class and passes just the file name, the bytes and the stored path to
 * FileUtility.writeUsingMediaStore, then returns its result.
 */
package nl.weldatec.subtitle.downloader.model;

import android.os.Parcel;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import nl.weldatec.subtitle.downloader.activities.MyApplication;
import nl.weldatec.subtitle.downloader.util.FileUtility;

import org.apache.commons.io.FilenameUtils;

public class CustomMediaStoreFile extends CustomFile<String> {

    /**
     * getFile also returns this, so the wrapped object for this type is the name string itself.
     */
    private final String fileName;
    /**
     * Passed to writeUsingMediaStore as the destination. getSubtitleFileName also uses its
     * directory part.
     */
    private final String absolutePath;

    public CustomMediaStoreFile(String fileName, String absolutePath) {
        this.fileName = fileName;
        this.absolutePath = absolutePath;
    }

    @Override
    public DownloadLocation getDownloadLocation() {
        return DownloadLocation.LOCAL_DOCUMENT;
    }

    @Override
    public List<CustomFile<String>> listFiles(List<String> extensions, String[] listOfExceptions) throws IOException {
        return Collections.emptyList();
    }

    @Override
    public List<CustomFile<String>> listFiles(String[] listOfExceptions) throws IOException {
        return Collections.emptyList();
    }

    @Override
    public List<CustomFile<String>> listFiles() throws IOException {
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
        // Always false, even when the path exists on disk.
        return false;
    }

    @Override
    public boolean hasSubtitle() {
        return false;
    }

    @Override
    public String getFile() {
        return fileName;
    }

    @Override
    public String getParent() {
        return null;
    }

    @Override
    public CustomFile<String> getParentFile() {
        return null;
    }

    @Override
    public boolean delete() throws IOException {
        return false;
    }

    @Override
    protected boolean exists(String path) {
        // Name collisions are checked on the filesystem path, so getSubtitleFileName adds extra
        // dots only when a file with the same name is visible through java.io.File.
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
        // Only the final path segment is passed on; the destination folder comes from
        // absolutePath.
        String subFileNameOnly = FilenameUtils.getName(subFileName);
        return FileUtility.writeUsingMediaStore(MyApplication.Companion.getAppContext(), subFileNameOnly, subtitleAsBytes, this.absolutePath, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.absolutePath);
    }


    public static final Creator<CustomMediaStoreFile> CREATOR = new Creator<CustomMediaStoreFile>() {
        @Override
        public CustomMediaStoreFile createFromParcel(Parcel source) {
            // The arguments are read left to right, matching the write order: name first, then
            // path.
            return new CustomMediaStoreFile(source.readString(), source.readString());
        }

        @Override
        public CustomMediaStoreFile[] newArray(int size) {
            return new CustomMediaStoreFile[size];
        }
    };
}
