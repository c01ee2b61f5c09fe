/*
 * Wraps a jcifs SmbFile on a network share together with the NTLM credentials used to reach it.
 * Every SmbFile created here, for child listing, subtitle checks and new subtitle files, uses the
 * shared CIFS context from SingletonContext combined with those credentials. createSubtitle gets a
 * free name from the base class, which checks each candidate on the share, and writes the bytes
 * with an SmbFileOutputStream. Parcelling writes the path, user name and password, and the object
 * is rebuilt through the three-string constructor.
 */
package nl.weldatec.subtitle.downloader.model;

import android.os.Parcel;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jcifs.CIFSContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import nl.weldatec.subtitle.downloader.service.SingletonContext;

import org.apache.commons.lang.StringUtils;

public class CustomSmbFile extends CustomFile<SmbFile> {

    private SmbFile file;
    /**
     * Field initializers run before any constructor body, so base is ready when the String
     * constructor calls withCredentials.
     */
    private CIFSContext base = SingletonContext.getInstance();
    private NtlmPasswordAuthenticator auth;

    public CustomSmbFile(String file, NtlmPasswordAuthenticator auth) throws MalformedURLException {
        this.file = new SmbFile(file, base.withCredentials(auth));
        this.auth = auth;
    }

    public CustomSmbFile(SmbFile file, NtlmPasswordAuthenticator auth) {
        this.file = file;
        this.auth = auth;
    }

    public CustomSmbFile(String file, String username, String password) throws MalformedURLException {
        // An empty or null user name and password together select guest authentication. Otherwise
        // the pair becomes NTLM credentials.
        this(file, StringUtils.isEmpty(username) && StringUtils.isEmpty(password) ? new NtlmPasswordAuthenticator(NtlmPasswordAuthenticator.AuthenticationType.GUEST) : new NtlmPasswordAuthenticator(username, password));
    }

    @Override
    public DownloadLocation getDownloadLocation() {
        return DownloadLocation.SMB;
    }

    @Override
    public List<CustomFile<SmbFile>> listFiles(List<String> extensions, String[] listOfExceptions) throws IOException {
        return convertSmbFileToCustomFile(file.listFiles());
    }

    private List<CustomFile<SmbFile>> convertSmbFileToCustomFile(SmbFile[] files) {
        List<CustomFile<SmbFile>> customFiles = new ArrayList<>();
        // Each child carries the same credentials as this file, so moving down the share keeps the
        // login.
        for (SmbFile file : files) {
            customFiles.add(new CustomSmbFile(file, this.auth));
        }
        return customFiles;
    }

    @Override
    public List<CustomFile<SmbFile>> listFiles(String[] listOfExceptions) throws SmbException {
        return convertSmbFileToCustomFile(file.listFiles());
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
    public boolean isDirectory() {
        // A value stored by setIsDirectory is returned without contacting the share. Otherwise the
        // share is queried, and any failure counts as not a directory.
        if(isDirectory != null){
            return isDirectory;
        }
        try {
            return file.isDirectory();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean exists() {
        try {
            return file != null && file.exists();
        } catch (SmbException e) {
            return false;
        }
    }

    @Override
    public boolean hasSubtitle() {
        String path = file.getPath();
        int dot = path.lastIndexOf(".");
        String subtitle = (dot > path.lastIndexOf("/") ? path.substring(0, dot + 1) : path + ".") + "srt";
        try {
            return new SmbFile(subtitle, base.withCredentials(this.auth)).exists();
        } catch (SmbException | MalformedURLException e) {
            return false;
        }
    }

    @Override
    public SmbFile getFile() {
        return file;
    }

    @Override
    public String getParent() {
        return file.getParent();
    }

    @Override
    public CustomSmbFile getParentFile() {
        try {
            // getParent() gives the parent's URL string, and a malformed one makes this return
            // null.
            return new CustomSmbFile(file.getParent(), this.auth);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public boolean delete() throws SmbException {
        // Returns true whenever the delete completes; a failure surfaces as an SmbException
        // instead.
        file.delete();
        return true;
    }

    @Override
    protected boolean exists(String path) {
        try {
            // A candidate name that cannot be checked, for example after a network error, counts
            // as free, so getSubtitleFileName stops there.
            return new CustomSmbFile(path, this.auth).exists();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public CustomFileType getType() {
        return CustomFileType.SMB;
    }

    @Override
    public boolean isReadable() {
        return true;
    }

    public NtlmPasswordAuthenticator getAuth() {
        return auth;
    }

    @Override
    public Calendar getDateCreated() {
        final Calendar lastModified = Calendar.getInstance();
        lastModified.setTimeInMillis(file.getLastModified());
        return lastModified;
    }

    @Override
    public List<CustomFile<SmbFile>> listFiles() throws SmbException {
        return convertSmbFileToCustomFile(file.listFiles());
    }

    @Override
    public String createSubtitle(byte[] subtitleAsBytes, String subtitleLang, String videoFileName) throws IOException {
        String subFileName = getSubtitleFileName(videoFileName, subtitleLang, 0);
        SmbFile smbSrtFile = new SmbFile(subFileName, base.withCredentials(this.auth));
        // The stream writes to the target on the share, and try-with-resources closes it even when
        // the write throws.
        try (SmbFileOutputStream out = new SmbFileOutputStream(smbSrtFile)) {
            out.write(subtitleAsBytes);
        }
        return smbSrtFile.getPath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.file.getPath());
        // createFromParcel reads these back in this order. An empty user name and password there
        // produce guest credentials again.
        dest.writeString(getAuth().getUsername());
        dest.writeString(getAuth().getPassword());
    }


    public static final Creator<CustomSmbFile> CREATOR = new Creator<CustomSmbFile>() {
        @Override
        public CustomSmbFile createFromParcel(Parcel source) {
            try {
                return new CustomSmbFile(source.readString(),
                        source.readString(),
                        source.readString());
            } catch (MalformedURLException e) {
                // A path that no longer parses is rethrown unchecked, because Creator methods
                // cannot throw checked exceptions.
                throw new RuntimeException(e);
            }
        }

        @Override
        public CustomSmbFile[] newArray(int size) {
            return new CustomSmbFile[size];
        }
    };
}
