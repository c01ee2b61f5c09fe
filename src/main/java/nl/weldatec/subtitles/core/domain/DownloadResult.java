package nl.weldatec.subtitles.core.domain;

/**
 * The bytes of one downloaded subtitle file and, when known, its file name without extension.
 */
public class DownloadResult {
    private final byte[] bytes;
    private final String fileName;

    public DownloadResult(byte[] bytes) {
        this(bytes, null);
    }

    public DownloadResult(byte[] bytes, String fileName) {
        this.bytes = bytes;
        this.fileName = fileName;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getFileName() {
        return fileName;
    }
}
