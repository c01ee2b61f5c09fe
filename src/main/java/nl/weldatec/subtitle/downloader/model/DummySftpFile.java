package nl.weldatec.subtitle.downloader.model;

import net.schmizz.sshj.sftp.FileAttributes;
import net.schmizz.sshj.sftp.PathComponents;

import org.apache.commons.io.FilenameUtils;

/**
 * An SFTP file that need not exist yet, e.g. a subtitle target in the download location. Nothing
 * is asked from the server until a subtitle is written.
 */
public class DummySftpFile extends CustomSshFile {
    private final String path;

    public DummySftpFile(String path) {
        super(new DummyRemoteResourceInfo(new PathComponents(FilenameUtils.getFullPathNoEndSeparator(path), FilenameUtils.getName(path), "/"),
                FileAttributes.EMPTY, FilenameUtils.getName(path)));
        this.path = path;
    }

    @Override
    public String getAbsolutePath() {
        return path;
    }
}
