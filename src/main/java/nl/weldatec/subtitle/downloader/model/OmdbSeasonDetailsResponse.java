/*
 * Gson model of an OMDb season answer; each Episode keeps its number as a string, which
 * OmdbMetadataProvider parses, filters and sorts.
 */
package nl.weldatec.subtitle.downloader.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OmdbSeasonDetailsResponse {

    @SerializedName("Episodes")
    private List<Episode> episodes;

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public static class Episode {

        @SerializedName("Episode")
        private String episode;

        public String getEpisode() {
            return episode;
        }
    }
}
