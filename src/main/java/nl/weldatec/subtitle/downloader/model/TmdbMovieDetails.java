/*
 * Gson model of a TMDB movie details answer, with snake_case JSON keys mapped by SerializedName.
 * id and voteAverage are primitives, so a missing value reads as 0 rather than null. poster_path
 * and backdrop_path are relative image paths, not full URLs.
 */
package nl.weldatec.subtitle.downloader.model;

import com.google.gson.annotations.SerializedName;

public class TmdbMovieDetails {

    private int id;
    @SerializedName("imdb_id")
    private String imdbId;
    /**
     * May be null when the key is absent.
     */
    private String title;
    @SerializedName("release_date")
    private String releaseDate;
    private String overview;
    @SerializedName("vote_average")
    private double voteAverage;
    @SerializedName("poster_path")
    private String posterPath;
    @SerializedName("backdrop_path")
    private String backdropPath;

    public int getId() {
        return id;
    }

    public String getImdbId() {
        return imdbId;
    }

    public String getTitle() {
        return title;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getOverview() {
        return overview;
    }

    public double getVoteAverage() {
        return voteAverage;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getBackdropPath() {
        return backdropPath;
    }
}
