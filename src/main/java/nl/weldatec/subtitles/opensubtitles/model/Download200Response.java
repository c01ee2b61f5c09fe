package nl.weldatec.subtitles.opensubtitles.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;

/**
 * Gson-mapped reply of the download call: a temporary link to the subtitle file.
 */
public class Download200Response {
    public static final String SERIALIZED_NAME_LINK = "link";
    @SerializedName(SERIALIZED_NAME_LINK)
    private String link;

    @Nonnull
    public String getLink() {
        return link;
    }
}
