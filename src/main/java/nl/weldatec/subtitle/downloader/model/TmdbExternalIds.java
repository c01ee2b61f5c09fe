/*
 * Gson model holding only the imdb_id of TMDB's external ID lookup.
 */
package nl.weldatec.subtitle.downloader.model;

import com.google.gson.annotations.SerializedName;

public class TmdbExternalIds {

    @SerializedName("imdb_id")
    private String imdbId;

    public String getImdbId() {
        return imdbId;
    }
}
