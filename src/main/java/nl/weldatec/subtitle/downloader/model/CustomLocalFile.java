/*
 * Wraps a java.io.File as a CustomFile for browsing and writing on device storage. Listing wraps
 * every child the directory returns, and hasSubtitle scans the parent folder for matching .srt
 * names. createSubtitle gets a free name from the base class, then writes either through a
 * DocumentFile when the path is on secondary storage or directly through FileUtility. Parcelling
 * keeps only the absolute path, which the String constructor turns back into a File.
 */
package nl.weldatec.subtitle.downloader.model;

import android.os.Parcel;

import androidx.documentfile.provider.DocumentFile;

import com.google.common.io.PatternFilenameFilter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import nl.weldatec.subtitle.downloader.activities.MyApplication;
import nl.weldatec.subtitle.downloader.util.FileUtility;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;
import nl.weldatec.subtitle.downloader.util.FolderUtility;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

public class CustomLocalFile extends CustomFile<File> {

    private File file;

    public CustomLocalFile (File file){
        this.file = file;
    }

    public CustomLocalFile (String filePath){
        this.file = new File(filePath);
    }

    @Override
    public DownloadLocation getDownloadLocation() {
        return DownloadLocation.LOCAL;
    }

    @Override
    public List<CustomFile<File>> listFiles(List<String> extensions, String[] listOfExceptions) {
        return convertFileToCustomFile(file.listFiles());
    }

    /**
     * File.listFiles returns null for a non-directory or an I/O error. That case becomes an empty
     * list, so callers receive a list in every case.
     */
    public List<CustomFile<File>> convertFileToCustomFile(File[] files) {
        if (files != null) {
            List<CustomFile<File>> customFiles = new ArrayList<>();
            for (File file1 : files) {
                customFiles.add(new CustomLocalFile(file1));
            }
            return customFiles;
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public List<CustomFile<File>> listFiles(String[] listOfExceptions) {
        return convertFileToCustomFile(file.listFiles());
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean exists() {
        return file != null && file.exists();
    }

    @Override
    public boolean isDirectoryIsSet() {
        // Always reported as set, because isDirectory() asks the File each time instead of reading
        // the cached flag.
        return true;
    }

    @Override
    public boolean hasSubtitle() {
        if (file.getParentFile() == null) {
            return false;
        }
        try {
            // Searches the siblings in the parent directory. Guava's PatternFilenameFilter
            // requires the whole name to match, and Pattern.quote keeps dots or brackets in the
            // base name literal. For Film.mkv, Film.srt matches but Film.srt.bak does not.
            File[] listFiles = file.getParentFile().listFiles(new PatternFilenameFilter(
                    // matches [filename].srt, [filename].eng.srt and [filename]..srt
                    Pattern.quote(FilenameUtils.getBaseName(file.getName())) + "([\\.\\w]+)?\\.srt"));
            return listFiles != null && listFiles.length > 0;
        } catch (Exception e) {
            // Any failure while listing is logged and reported as no subtitle.
            FirebaseUtility.logError(e, "", "CustomLocalFile");
            return false;
        }
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public String getParent() {
        return file.getParent();
    }

    @Override
    public CustomFile<File> getParentFile() {
        // At a filesystem root the parent File is null, so the wrapper holds null, and exists()
        // returns false for it.
        return new CustomLocalFile(file.getParentFile());
    }

    @Override
    public boolean delete() {
        return file.delete();
    }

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
        return file.canRead();
    }

    @Override
    public Calendar getDateCreated() {
        // Built from the last-modified time, not a creation time. A missing file gives 0, which is
        // the epoch.
        final Calendar lastModified = Calendar.getInstance();
        lastModified.setTimeInMillis(file.lastModified());
        return lastModified;
    }

    @Override
    public List<CustomFile<File>> listFiles() {
        return convertFileToCustomFile(file.listFiles());
    }

    @Override
    public String createSubtitle(byte[] subtitleAsBytes, String subtitleLang, String videoFileName) throws IOException {
        String subFileName = getSubtitleFileName(videoFileName, subtitleLang, 0);
        String secondaryStorage = FolderUtility.getSecondaryStorage(MyApplication.Companion.getAppContext());
        // Paths that contain the secondary storage root go through a DocumentFile resolved by
        // FileUtility. All other paths, and devices where no secondary storage is found, use plain
        // file writes.
        if (StringUtils.isNotBlank(secondaryStorage) && file.getAbsolutePath().contains(secondaryStorage)) {
            DocumentFile docFile = FileUtility.getDocumentFile(new File(subFileName), MyApplication.Companion.getAppContext());
            if (docFile == null) {
                FirebaseUtility.logMessage("Document file could not be determined: " + subFileName, "CustomLocalFile");
                // Try to write the file anyway
                return FileUtility.writeByteArrayToFile(new File(subFileName), subtitleAsBytes, MyApplication.Companion.getAppContext());
            }
            // The stream is opened through the ContentResolver on the document URI, and
            // try-with-resources closes it even when the write throws.
            try (OutputStream out = MyApplication.Companion.getAppContext().getContentResolver().openOutputStream(docFile.getUri())) {
                out.write(subtitleAsBytes);
            }
            // This branch returns the computed path. The other branches return whatever
            // FileUtility.writeByteArrayToFile reports.
            return subFileName;
        } else {
            FirebaseUtility.logMessage("Trying to write file using byte array with kitkat", "CustomLocalFile");
            return FileUtility.writeByteArrayToFile(new File(subFileName), subtitleAsBytes, MyApplication.Companion.getAppContext());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the path is written, and createFromParcel rebuilds the File from that single
        // string.
        dest.writeString(this.file.getAbsolutePath());
    }

    public static final Creator<CustomLocalFile> CREATOR = new Creator<CustomLocalFile>() {
        @Override
        public CustomLocalFile createFromParcel(Parcel source) {
            return new CustomLocalFile(source.readString());
        }

        @Override
        public CustomLocalFile[] newArray(int size) {
            return new CustomLocalFile[size];
        }
    };
}
