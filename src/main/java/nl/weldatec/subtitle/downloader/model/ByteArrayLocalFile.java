package nl.weldatec.subtitle.downloader.model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import net.schmizz.sshj.xfer.InMemorySourceFile;

/**
 * In-memory file that sshj uploads with SFTPClient.put.
 */
public class ByteArrayLocalFile extends InMemorySourceFile {
    private final byte[] fileData;
    private final String name;

    private ByteArrayLocalFile(byte[] fileData, String name) {
        this.fileData = fileData;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getLength() {
        return fileData.length;
    }

    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream(fileData);
    }

    public static class Builder {
        private byte[] fileData;
        private String name;

        public Builder fileData(byte[] fileData) {
            this.fileData = fileData;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public ByteArrayLocalFile build() {
            return new ByteArrayLocalFile(fileData, name);
        }
    }
}
