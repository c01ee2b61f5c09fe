/*
 * Declares the Retrofit calls to the SubSource REST API: two movie searches on the same endpoint,
 * one by IMDB id and one by free text, a subtitle listing for a movie id, and a raw subtitle
 * download. Every call sends the API key in the X-API-Key header, and the caller runs each
 * returned Call with execute().
 */
package nl.weldatec.subtitles.subsource;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SubSourceAPI {

    /**
     * Retrofit leaves a null season out of the query, so the search then runs without a season
     * filter.
     */
    @GET("movies/search")
    Call<SubSourceSearchResponse> searchByImdb(
            @Header("X-API-Key") String apiKey,
            @Query("searchType") String searchType,
            @Query("imdb") String imdb,
            @Query("season") Integer season);

    @GET("movies/search")
    Call<SubSourceSearchResponse> searchByText(
            @Header("X-API-Key") String apiKey,
            @Query("searchType") String searchType,
            @Query("q") String query,
            @Query("season") Integer season);

    /**
     * movieId is the id from a search result, and language takes a comma-joined list of API names
     * in a single request.
     */
    @GET("subtitles")
    Call<SubSourceSubtitlesResponse> getSubtitles(
            @Header("X-API-Key") String apiKey,
            @Query("movieId") int movieId,
            @Query("language") String language,
            @Query("limit") int limit);

    /**
     * Returns the raw body, which the downloader treats as either a zip archive or plain subtitle
     * text.
     */
    @GET("subtitles/{subtitleId}/download")
    Call<ResponseBody> downloadSubtitle(
            @Header("X-API-Key") String apiKey,
            @Path("subtitleId") int subtitleId);
}
