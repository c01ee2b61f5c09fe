/*
 * One search hit that Gson fills from the JSON keys "id" and "attributes", read back through two
 * getters.
 */
package nl.weldatec.subtitles.opensubtitles.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;

/**
 * Gson-mapped search hit: the subtitle id and its attributes.
 */
public class Subtitle {
    public static final String SERIALIZED_NAME_ID = "id";
    @SerializedName(SERIALIZED_NAME_ID)
    private String id;

    public static final String SERIALIZED_NAME_ATTRIBUTES = "attributes";
    @SerializedName(SERIALIZED_NAME_ATTRIBUTES)
    private SubtitleAttributes attributes;

    @Nonnull
    public String getId() {
        return id;
    }

    @Nonnull
    public SubtitleAttributes getAttributes() {
        return attributes;
    }
}
