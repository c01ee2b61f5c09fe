/*
 * Holds the reply of a movie search: a success flag and the matching movies, each with an id, a
 * title and a release year.
 */
package nl.weldatec.subtitles.subsource;

import java.util.List;

/**
 * Gson-mapped reply of movies/search.
 */
public class SubSourceSearchResponse {
    private boolean success;
    /**
     * Null when the JSON has no data key, so check it before iterating.
     */
    private List<SubSourceMovie> data;

    public boolean isSuccess() {
        return success;
    }

    public List<SubSourceMovie> getData() {
        return data;
    }

    public static class SubSourceMovie {
        /**
         * Like releaseYear, a primitive int that is 0 when its key is missing.
         */
        private int movieId;
        private String title;
        private int releaseYear;

        public int getMovieId() {
            return movieId;
        }

        public String getTitle() {
            return title;
        }

        /**
         * 0 when the reply has no year.
         */
        public int getReleaseYear() {
            return releaseYear;
        }
    }
}
