/*
 * Common base for the file wrappers used for device files, documents, media-store targets and SMB
 * shares, so callers can list, sort, parcel and write subtitles through one type. Subclasses
 * supply storage access. The base builds subtitle names that do not collide, through the
 * subclass's exists(String), and orders files with directories first.
 */
package nl.weldatec.subtitle.downloader.model;

import android.os.Parcelable;

import com.google.common.base.Strings;

import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

public abstract class CustomFile<T> implements Comparable<CustomFile>, Serializable, Parcelable {

    /**
     * The characters ':', '>' and the apostrophe in the video name are each replaced by a space.
     */
    private static final String RESERVED_CHARS = "[:>\']";

    /**
     * Cached directory flag. Null means not yet known, which isDirectoryIsSet reports. Subclasses
     * may read it instead of querying storage.
     */
    protected Boolean isDirectory;

    public void setIsDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public boolean isDirectoryIsSet() {
        return isDirectory != null;
    }

    public abstract List<CustomFile<T>> listFiles(List<String> extensions, String[] listOfExceptions) throws IOException;

    public abstract List<CustomFile<T>> listFiles(String[] listOfExceptions) throws IOException;

    public abstract List<CustomFile<T>> listFiles() throws IOException;

    public abstract String getName();

    public abstract String getAbsolutePath();

    public abstract boolean isDirectory();

    public abstract boolean exists();

    public abstract boolean hasSubtitle();

    public abstract T getFile();

    public abstract String getParent();

    public abstract CustomFile<T> getParentFile();

    public abstract boolean delete() throws IOException;

    protected abstract boolean exists(String path);

    public abstract CustomFileType getType();

    public abstract boolean isReadable();

    public abstract DownloadLocation getDownloadLocation();

    public abstract Calendar getDateCreated();

    public abstract String createSubtitle(byte[] subtitleAsBytes, String subtitleLang, String videoFileName) throws IOException;

    // Adds one more dot before ".srt" on each call until the name is not taken yet
    protected String getSubtitleFileName(String videoFileName, String subtitleLang, int recursiveCount) {
        // Example: absolute path /movies/Film.mkv, video name Film and language en give
        // /movies/Film.en.srt. If that exists the next try is /movies/Film.en..srt, then
        // /movies/Film.en...srt. The name is cut to 130 characters after reserved characters are
        // replaced, and a blank language adds no segment.
        StringBuilder sb = new StringBuilder(FilenameUtils.getFullPath(getAbsolutePath())
                + StringUtils.left(videoFileName.replaceAll(RESERVED_CHARS, " "), 130));
        if (StringUtils.isNotBlank(subtitleLang)) {
            sb.append(".").append(subtitleLang);
        }
        sb.append(Strings.repeat(".", recursiveCount));
        sb.append(".srt");
        String subFileName = sb.toString();

        // The recursion ends only when exists() reports false for a candidate. A subclass whose
        // exists(String) returns false on errors makes the first unchecked name win.
        if (exists(subFileName)) {
            return getSubtitleFileName(videoFileName, subtitleLang, recursiveCount + 1);
        }
        return subFileName;
    }

    @Override
    public int compareTo(CustomFile o) {
        // A null argument makes this file sort first.
        if (o == null) {
            return -1;
        }
        // Directories come before files, and names within each group compare case-insensitively.
        // For example, folder "b" sorts before file "A.mkv", and "a.mkv" sorts before "B.mkv".
        if (isDirectory()) {
            if (o.isDirectory()) {
                return this.getName().toLowerCase().compareTo(o.getName().toLowerCase());
            } else {
                return -1;
            }
        } else {
            if (o.isDirectory()) {
                return 1;
            } else {
                return this.getName().toLowerCase().compareTo(o.getName().toLowerCase());
            }
        }
    }
}
