/*
 * Stands in for a remote entry that is still loading, and always describes itself as an empty
 * regular file that is not a directory.
 */
package nl.weldatec.subtitle.downloader.model;

import net.schmizz.sshj.sftp.FileAttributes;
import net.schmizz.sshj.sftp.FileMode;
import net.schmizz.sshj.sftp.PathComponents;
import net.schmizz.sshj.sftp.RemoteResourceInfo;

public class DummyRemoteResourceInfo extends RemoteResourceInfo {
    private final String name;

    public DummyRemoteResourceInfo(PathComponents components, FileAttributes attributes, String name) {
        super(components, attributes);
        this.name = name;
    }

    @Override
    public String getPath() {
        // A name of "movie" gives the path "movie.loading", which cannot match a real listed path.
        return name + ".loading";
    }

    @Override
    public String getParent() {
        return "";
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public FileAttributes getAttributes() {
        // Builds new attributes of size 0 on each call and ignores the attributes passed to the
        // constructor.
        return new FileAttributes.Builder().withSize(0).withType(FileMode.Type.REGULAR).build();
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public boolean isRegularFile() {
        return true;
    }
}
