/*
 * Retrofit interface for the OMDb web API: each method issues a GET to the site root and selects
 * the kind of lookup purely through query parameters, such as search text, an IMDb id, a title or
 * a season number. Every call needs the API key passed explicitly. The methods return unexecuted
 * Call objects, so the caller chooses whether to run them synchronously or asynchronously.
 * Retrofit omits null query values, so optional filters like type or year are simply absent when
 * null.
 */
package nl.weldatec.subtitle.downloader.rest

import nl.weldatec.subtitle.downloader.model.OmdbSearchResponse
import nl.weldatec.subtitle.downloader.model.OmdbSeasonDetailsResponse
import nl.weldatec.subtitle.downloader.model.OmdbTitleDetailsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface OmdbApi {

    /**
     * Paged search by free text; page defaults to the first page of results.
     */
    @GET("/")
    fun search(
        @Query("apikey") apiKey: String,
        @Query("s") query: String,
        @Query("type") type: String? = null,
        @Query("page") page: Int = 1
    ): Call<OmdbSearchResponse>

    /**
     * Looks up one title by IMDb id; plot defaults to "full", and passing null drops the parameter
     * from the request.
     */
    @GET("/")
    fun getTitleDetailsById(
        @Query("apikey") apiKey: String,
        @Query("i") imdbId: String,
        @Query("type") type: String? = null,
        @Query("plot") plot: String? = "full"
    ): Call<OmdbTitleDetailsResponse>

    @GET("/")
    fun getTitleDetailsByTitle(
        @Query("apikey") apiKey: String,
        @Query("t") title: String,
        @Query("type") type: String? = null,
        @Query("y") year: String? = null,
        @Query("plot") plot: String? = "full"
    ): Call<OmdbTitleDetailsResponse>

    /**
     * Season listing for a series identified by IMDb id; the parameter name is "Season" with a
     * capital S.
     */
    @GET("/")
    fun getSeasonDetailsById(
        @Query("apikey") apiKey: String,
        @Query("i") imdbId: String,
        @Query("Season") seasonNumber: Int
    ): Call<OmdbSeasonDetailsResponse>

    /**
     * Same season lookup but keyed by title, with type preset to "series" and an optional year to
     * tell same-named shows apart.
     */
    @GET("/")
    fun getSeasonDetailsByTitle(
        @Query("apikey") apiKey: String,
        @Query("t") title: String,
        @Query("Season") seasonNumber: Int,
        @Query("type") type: String? = "series",
        @Query("y") year: String? = null
    ): Call<OmdbSeasonDetailsResponse>

    companion object {
        // Ends in a slash so the "/" paths above resolve to the host root.
        const val BASE_URL = "https://www.omdbapi.com/"
    }
}
