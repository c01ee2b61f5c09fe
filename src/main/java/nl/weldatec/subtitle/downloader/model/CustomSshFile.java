/*
 * Wraps one SFTP directory entry and answers the app's file queries from it. Every remote call
 * (stat, ls, rm, put) goes through the single shared client in Constants.sftpClient. Instances
 * come from a listing entry, or from a path that createFile resolves with a stat. A transport
 * failure there clears the shared client and publishes DISCONNECTED, so later calls fail fast. A
 * parcel keeps only the path and the directory flag, and CREATOR stats the path again, falling
 * back to an entry without attributes when that fails.
 */
package nl.weldatec.subtitle.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.schmizz.sshj.sftp.FileAttributes;
import net.schmizz.sshj.sftp.PathComponents;
import net.schmizz.sshj.sftp.RemoteResourceInfo;
import net.schmizz.sshj.transport.TransportException;

import nl.weldatec.subtitle.downloader.service.SftpClientState;
import nl.weldatec.subtitle.downloader.service.SftpClientStateHolder;
import nl.weldatec.subtitle.downloader.util.Constants;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Wrapper around {@link RemoteResourceInfo} (SFTP file)
 */
public class CustomSshFile extends CustomFile<RemoteResourceInfo> {
    /**
     * Holds the path components and the attributes read when the entry was listed or statted; this
     * class never reads them again.
     */
    final RemoteResourceInfo file;

    public CustomSshFile(final RemoteResourceInfo file) {
        this.file = file;
    }

    /**
     * Throws IOException when no client is connected or the stat fails, so a path that cannot be
     * reached yields no object.
     */
    public CustomSshFile(String path) throws IOException {
        this.file = createFile(path);
    }

    @Override
    public DownloadLocation getDownloadLocation() {
        return DownloadLocation.SFTP;
    }

    /**
     * Both filtering overloads ignore their arguments and return every entry that ls reports for
     * this path.
     */
    @Override
    public List<CustomFile<RemoteResourceInfo>> listFiles(List<String> ignoreFolders,
                                                          String[] supportedVideoFiles)
            throws IOException {
        return listFiles();
    }

    @Override
    public List<CustomFile<RemoteResourceInfo>> listFiles(
            String[] supportedVideoFiles) throws IOException {
        return listFiles();
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getAbsolutePath() {
        return file.getPath();
    }

    @Override
    public boolean hasSubtitle() {
        return false;
    }

    @Override
    public RemoteResourceInfo getFile() {
        return file;
    }

    @Override
    public String getParent() {
        return file.getParent();
    }

    /**
     * A flag restored from a parcel takes precedence, because a fallback entry carries no real
     * attributes.
     */
    @Override
    public boolean isDirectory() {
        if (isDirectory != null) {
            return isDirectory;
        }
        return file.isDirectory();
    }

    @Override
    public boolean isReadable() {
        return true;
    }

    /**
     * Runs a fresh stat on the parent path; any failure, including a disconnected client, yields
     * null instead of an exception.
     */
    @Override
    public CustomFile<RemoteResourceInfo> getParentFile() {
        try {
            return new CustomSshFile(createFile(file.getParent()));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean delete() throws IOException {
        Constants.sftpClient.rm(file.getPath());
        return true;
    }

    /**
     * statExistence gives null for a missing path; both that and any exception count as not
     * existing.
     */
    @Override
    protected boolean exists(String file) {
        boolean exists = false;
        try {
            if (Constants.sftpClient.statExistence(file) != null) {
                exists = true;
            }
        } catch (Exception e) {
        }
        return exists;
    }

    @Override
    public CustomFileType getType() {
        return CustomFileType.SFTP;
    }

    /**
     * Uses the modification time, which SFTP gives in seconds; for example, an mtime of 1000
     * becomes 1,000,000 milliseconds.
     */
    @Override
    public Calendar getDateCreated() {
        Calendar mtime = Calendar.getInstance();
        mtime.setTimeInMillis(file.getAttributes().getMtime() * 1000L);
        return mtime;
    }

    @Override
    public List<CustomFile<RemoteResourceInfo>> listFiles() throws IOException {
        List<CustomFile<RemoteResourceInfo>> customFiles = new ArrayList<>();
        for (RemoteResourceInfo f : Constants.sftpClient.ls(file.getPath())) {
            customFiles.add(new CustomSshFile(f));
        }
        return customFiles;
    }

    @Override
    public String createSubtitle(byte[] content, String subtitleLang,
                                 String videoFileName) throws IOException {
        String fileName = getSubtitleFileName(videoFileName, subtitleLang, 0);
        // getName strips the directory part, so the in-memory source carries only the bare name
        // while put gets the full remote destination.
        String absSubtitleFileName = FilenameUtils.getName(fileName);

        // create subtitle file
        ByteArrayLocalFile byteArrayLocalFile = new ByteArrayLocalFile.Builder()
                .fileData(content)
                .name(absSubtitleFileName)
                .build();
        Constants.sftpClient.put(byteArrayLocalFile, fileName);
        return fileName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads the path string first and then the Boolean, so both sides must
        // change together.
        dest.writeString(file.getPath());
        dest.writeValue(isDirectory());
    }

    public static final Parcelable.Creator<CustomSshFile> CREATOR = new Parcelable.Creator<CustomSshFile>() {
        @Override
        public CustomSshFile createFromParcel(Parcel read) {
            final String path = read.readString();
            final Boolean isDirectory = (Boolean) read.readValue(Boolean.class.getClassLoader());
            // The attributes are not in the parcel, so they must be statted again; on IOException
            // the fallback still keeps the path and the restored directory flag.
            try {
                CustomSshFile customSshFile = new CustomSshFile(createFile(path));
                customSshFile.setIsDirectory(isDirectory);
                return customSshFile;
            } catch (IOException e) {
                CustomSshFile customSshFile = new CustomSshFile(createFallbackFile(path));
                customSshFile.setIsDirectory(isDirectory);
                return customSshFile;
            }
        }

        @Override
        public CustomSshFile[] newArray(int size) {
            return new CustomSshFile[size];
        }
    };

    private static RemoteResourceInfo createFile(String path) throws IOException {
        // The state holder is told DISCONNECTED before the failure so that observers learn of the
        // lost connection.
        if (Constants.sftpClient == null) {
            SftpClientStateHolder.updateState(SftpClientState.DISCONNECTED);
            throw new IOException("SFTP client is not connected");
        }
        try {
            final FileAttributes fileAttributes = Constants.sftpClient.stat(path);
            PathComponents pathComponents = Constants.sftpClient.getSFTPEngine().getPathHelper().getComponents(path);
            return new RemoteResourceInfo(pathComponents, fileAttributes);
        } catch (ArrayIndexOutOfBoundsException | TransportException e) {
            Constants.sftpClient = null;
            SftpClientStateHolder.updateState(SftpClientState.DISCONNECTED);
            throw e;
        }

    }

    /**
     * Builds an entry from the path string alone. For "/media/movies/film.mkv" the last slash is
     * at 13, giving parent "/media/movies" and name "film.mkv". For "film.mkv" the parent is "/"
     * and the name is the whole path, and for "/media/" the name is also the whole path.
     */
    private static RemoteResourceInfo createFallbackFile(String path) {
        if (StringUtils.isBlank(path) || "/".equals(path)) {
            return new RemoteResourceInfo(new PathComponents("/", "", "/"), FileAttributes.EMPTY);
        }
        int slash = path.lastIndexOf('/');
        String parent = slash > 0 ? path.substring(0, slash) : "/";
        String name = slash >= 0 && slash < path.length() - 1 ? path.substring(slash + 1) : path;
        return new RemoteResourceInfo(new PathComponents(parent, name, "/"), FileAttributes.EMPTY);
    }
}
