/*
 * Gson-mapped body of the download call, holding the file id of the wanted link.
 */
package nl.weldatec.subtitles.opensubtitles.model;

import com.google.gson.annotations.SerializedName;

public class DownloadRequest {
    public static final String SERIALIZED_NAME_FILE_ID = "file_id";
    @SerializedName(SERIALIZED_NAME_FILE_ID)
    private Integer fileId;

    /**
     * Fluent setter that returns this, so the request is built in one expression.
     */
    public DownloadRequest fileId(Integer fileId) {
        this.fileId = fileId;
        return this;
    }
}
