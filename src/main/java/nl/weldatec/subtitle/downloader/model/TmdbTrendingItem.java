/*
 * Gson model of one trending or multi-search hit, with movies and shows in one type. isMovie
 * decides which field pair applies, and getDisplayTitle and getYear read through it. getPosterUrl
 * and getBackdropUrl turn the relative TMDB paths into full image URLs at fixed sizes.
 */
package nl.weldatec.subtitle.downloader.model;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.StringUtils;

/**
 * Movies carry title and release_date, shows name and first_air_date.
 */
public class TmdbTrendingItem {

    private int id;
    private String title;
    private String name;
    @SerializedName("media_type")
    private String mediaType;
    @SerializedName("release_date")
    private String releaseDate;
    @SerializedName("first_air_date")
    private String firstAirDate;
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

    public String getDisplayTitle() {
        // A missing title or name gives "" rather than null.
        return StringUtils.defaultString(isMovie() ? title : name);
    }

    public String getMediaType() {
        return mediaType;
    }

    /**
     * Any media_type other than "movie", such as "tv", counts as a show.
     */
    public boolean isMovie() {
        // Without a media_type, a title marks a movie.
        return mediaType == null ? title != null : mediaType.equals("movie");
    }

    /**
     * "2019-05-24" gives "2019"; a missing or shorter date gives "".
     */
    public String getYear() {
        String date = isMovie() ? releaseDate : firstAirDate;
        return date != null && date.length() >= 4 ? date.substring(0, 4) : "";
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

    public String getPosterUrl() {
        // A path "/abc.jpg" is appended right after the w342 size segment; a null path gives null,
        // not a half-built URL.
        return posterPath == null ? null : "https://image.tmdb.org/t/p/w342" + posterPath;
    }

    public String getBackdropUrl() {
        // Same as getPosterUrl, but at the wider w780 size.
        return backdropPath == null ? null : "https://image.tmdb.org/t/p/w780" + backdropPath;
    }
}
