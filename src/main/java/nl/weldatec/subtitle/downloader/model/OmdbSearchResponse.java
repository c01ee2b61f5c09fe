/*
 * Gson fills this model from the OMDb search JSON through the SerializedName keys, which carry
 * OMDb's capitalised names. Each Item keeps one hit as raw strings; OmdbMetadataProvider keeps
 * only the movie and series types and cuts Year to four characters.
 */
package nl.weldatec.subtitle.downloader.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * OMDb answers a miss with Response "False" and no Search list.
 */
public class OmdbSearchResponse {

    @SerializedName("Search")
    private List<Item> search;

    public List<Item> getSearch() {
        return search;
    }

    public static class Item {

        @SerializedName("Title")
        private String title;
        @SerializedName("Year")
        private String year;
        @SerializedName("imdbID")
        private String imdbId;
        @SerializedName("Type")
        private String type;
        /**
         * Holds "N/A" when there is no poster.
         */
        @SerializedName("Poster")
        private String poster;

        public String getTitle() {
            return title;
        }

        public String getYear() {
            return year;
        }

        public String getImdbId() {
            return imdbId;
        }

        public String getType() {
            return type;
        }

        public String getPoster() {
            return poster;
        }
    }
}
