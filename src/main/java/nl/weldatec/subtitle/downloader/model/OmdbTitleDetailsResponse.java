/*
 * Gson model of one OMDb title lookup. imdbRating and totalSeasons have no SerializedName, so the
 * JSON keys must read exactly like the field names. OmdbMetadataProvider treats a blank imdbID as
 * not found and parses rating and season count as numbers.
 */
package nl.weldatec.subtitle.downloader.model;

import com.google.gson.annotations.SerializedName;

/**
 * Every value is a string; missing ones read "N/A". totalSeasons is present for series only.
 */
public class OmdbTitleDetailsResponse {

    @SerializedName("Title")
    private String title;
    @SerializedName("Year")
    private String year;
    @SerializedName("imdbID")
    private String imdbId;
    @SerializedName("Plot")
    private String plot;
    @SerializedName("Poster")
    private String poster;
    private String imdbRating;
    private String totalSeasons;

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public String getImdbId() {
        return imdbId;
    }

    public String getPlot() {
        return plot;
    }

    public String getPoster() {
        return poster;
    }

    public String getImdbRating() {
        return imdbRating;
    }

    public String getTotalSeasons() {
        return totalSeasons;
    }
}
