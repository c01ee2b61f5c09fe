/*
 * Wraps a name and a byte array as an sshj in-memory upload source, built through its Builder.
 * getLength reports the array size and each getInputStream call opens a fresh stream over the same
 * array, so the content can be read again for a retry.
 */
package nl.weldatec.subtitle.downloader.model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import net.schmizz.sshj.xfer.InMemorySourceFile;

/**
 * In-memory content to upload with SFTP, e.g. a downloaded subtitle.
 */
public class ByteArrayLocalFile extends InMemorySourceFile {
    private final String name;
    private final byte[] fileData;

    private ByteArrayLocalFile(String name, byte[] fileData) {
        this.name = name;
        // The array is stored as given, not copied, so later changes to it change what is
        // uploaded.
        this.fileData = fileData;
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
        private String name;
        private byte[] fileData;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder fileData(byte[] fileData) {
            this.fileData = fileData;
            return this;
        }

        /**
         * build checks neither value; name and data are passed exactly as set, including null.
         */
        public ByteArrayLocalFile build() {
            return new ByteArrayLocalFile(name, fileData);
        }
    }
}
