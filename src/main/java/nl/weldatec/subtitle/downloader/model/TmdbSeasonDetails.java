/*
 * Gson model of one TMDB season answer; each Episode carries only its episode_number.
 */
package nl.weldatec.subtitle.downloader.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TmdbSeasonDetails {

    @SerializedName("season_number")
    private int seasonNumber;
    /**
     * Null when the answer has no episodes key.
     */
    private List<Episode> episodes;

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public static class Episode {

        @SerializedName("episode_number")
        private int episodeNumber;

        public int getEpisodeNumber() {
            return episodeNumber;
        }
    }
}
