/*
 * Gson model of a TMDB show details answer. It has no imdb_id, which TmdbExternalIds supplies from
 * a separate call. Its seasons list gives each season's episode_count, so one details answer is
 * enough to learn the size of every season.
 */
package nl.weldatec.subtitle.downloader.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TmdbTvDetails {

    private int id;
    private String name;
    @SerializedName("first_air_date")
    private String firstAirDate;
    private String overview;
    @SerializedName("vote_average")
    private double voteAverage;
    @SerializedName("poster_path")
    private String posterPath;
    @SerializedName("backdrop_path")
    private String backdropPath;
    /**
     * Null when the answer has no seasons key.
     */
    private List<Season> seasons;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstAirDate() {
        return firstAirDate;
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

    public List<Season> getSeasons() {
        return seasons;
    }

    public static class Season {

        @SerializedName("season_number")
        private int seasonNumber;
        @SerializedName("episode_count")
        private int episodeCount;

        public int getSeasonNumber() {
            return seasonNumber;
        }

        public int getEpisodeCount() {
            return episodeCount;
        }
    }
}
