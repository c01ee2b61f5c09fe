package nl.weldatec.subtitles.opensubtitles.api;

import nl.weldatec.subtitles.opensubtitles.model.SubtitleResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SubtitlesApi {
    /**
     * Search for subtitles. Null parameters are left out of the query.
     *
     * @param query file name or text search (optional)
     * @param languages comma-separated language codes (optional)
     * @param moviehash moviehash of the video file (optional)
     * @param seasonNumber for TV shows (optional)
     * @param episodeNumber for TV shows (optional)
     * @param year filter by movie or episode year (optional)
     * @param page results page to display (optional)
     * @param tmdbId TMDB id of the movie or episode (optional)
     * @param parentTmdbId TMDB id of the TV show (optional)
     * @param imdbId IMDB id of the movie or episode (optional)
     * @return Call&lt;SubtitleResponse&gt;
     */
    @GET("subtitles")
    Call<SubtitleResponse> subtitles(
            @Query("query") String query, @Query("languages") String languages, @Query("moviehash") String moviehash,
            @Query("season_number") Integer seasonNumber, @Query("episode_number") Integer episodeNumber,
            @Query("year") Integer year, @Query("page") Integer page, @Query("tmdb_id") Integer tmdbId,
            @Query("parent_tmdb_id") Integer parentTmdbId, @Query("imdb_id") String imdbId
    );
}
