package nl.weldatec.subtitles.opensubtitles.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;

/**
 * Gson-mapped file of a subtitle. The file id is what the download call takes.
 */
public class SubtitleAttributesFilesInner {
    public static final String SERIALIZED_NAME_FILE_ID = "file_id";
    @SerializedName(SERIALIZED_NAME_FILE_ID)
    private Integer fileId;

    @Nonnull
    public Integer getFileId() {
        return fileId;
    }
}
