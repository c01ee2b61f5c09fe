/*
 * Lists the kinds of place a file can come from, each with a lowercase key that forValue maps back
 * to a constant.
 */
package nl.weldatec.subtitle.downloader.model;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public enum DownloadLocation implements Serializable {
    SMB("network"),
    SFTP("sftp"),
    LOCAL("local"),
    LOCAL_EXTERNAL("external"),
    LOCAL_DOCUMENT("local_document"),
    LOCAL_MEDIA_STORE("local_media_store"),
    UNKNOWN("unknown");

    private String name;

    DownloadLocation(String name) {
        this.name = name;
    }

    /**
     * Returns the lowercase key, such as "network" for SMB, not the constant's own name.
     */
    public String getName() {
        return name;
    }

    /**
     * Looks up by ordinal; an index outside 0 to 6 throws.
     */
    public static DownloadLocation get(int index) {
        return values()[index];
    }

    /**
     * The match is null-safe; a null or unmatched key gives UNKNOWN.
     */
    public static DownloadLocation forValue(String value) {
        for (DownloadLocation downloadLocation : values()) {
            if (StringUtils.equals(downloadLocation.name, value)) {
                return downloadLocation;
            }
        }
        return UNKNOWN;
    }
}
