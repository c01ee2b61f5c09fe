/*
 * Retrofit interface for TMDB's v3 API; each call passes the key as the api_key query parameter.
 * The trending calls and searchMulti share TmdbTrendingResponse, while details calls use TMDB's
 * numeric id, with external_ids giving a show's IMDb ID because TmdbTvDetails has none.
 */
package nl.weldatec.subtitle.downloader.rest

import nl.weldatec.subtitle.downloader.model.TmdbExternalIds
import nl.weldatec.subtitle.downloader.model.TmdbMovieDetails
import nl.weldatec.subtitle.downloader.model.TmdbSeasonDetails
import nl.weldatec.subtitle.downloader.model.TmdbTrendingResponse
import nl.weldatec.subtitle.downloader.model.TmdbTvDetails
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths are relative, so they resolve below the "/3/" of BASE_URL.
 */
interface TmdbApi {

    /**
     * Weekly trending for movies and shows mixed, told apart by each item's media_type.
     */
    @GET("trending/all/week")
    fun getTrending(@Query("api_key") apiKey: String): Call<TmdbTrendingResponse>

    @GET("trending/movie/week")
    fun getTrendingMovies(@Query("api_key") apiKey: String): Call<TmdbTrendingResponse>

    @GET("trending/tv/week")
    fun getTrendingShows(@Query("api_key") apiKey: String): Call<TmdbTrendingResponse>

    /**
     * Results may hold kinds other than movies and shows; TmdbTrendingItem treats any media_type
     * other than "movie" as a show.
     */
    @GET("search/multi")
    fun searchMulti(
        @Query("api_key") apiKey: String,
        @Query("query") query: String
    ): Call<TmdbTrendingResponse>

    @GET("movie/{id}")
    fun getMovieDetails(
        @Path("id") id: Int,
        @Query("api_key") apiKey: String
    ): Call<TmdbMovieDetails>

    @GET("tv/{id}")
    fun getTvDetails(
        @Path("id") id: Int,
        @Query("api_key") apiKey: String
    ): Call<TmdbTvDetails>

    /**
     * seasonNumber is TMDB's own season number, as listed in TmdbTvDetails.Season.
     */
    @GET("tv/{id}/season/{season}")
    fun getTvSeasonDetails(
        @Path("id") id: Int,
        @Path("season") seasonNumber: Int,
        @Query("api_key") apiKey: String
    ): Call<TmdbSeasonDetails>

    @GET("tv/{id}/external_ids")
    fun getTvExternalIds(
        @Path("id") id: Int,
        @Query("api_key") apiKey: String
    ): Call<TmdbExternalIds>

    companion object {
        // The trailing slash keeps "3/" in place when relative paths resolve; "trending/all/week"
        // lands below it, while without the slash the "3" segment would be replaced.
        const val BASE_URL = "https://api.themoviedb.org/3/"
    }
}
