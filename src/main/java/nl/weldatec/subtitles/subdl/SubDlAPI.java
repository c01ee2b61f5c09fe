package nl.weldatec.subtitles.subdl;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Endpoints are relative to the base URL given to SubDlServiceCreator. Retrofit leaves out null
 * query values.
 */
public interface SubDlAPI {

    /**
     * Searches by film name or by IMDB/TMDB id. The reply holds the matching films in results and
     * their subtitles, one page at a time.
     */
    @GET("subtitles")
    Call<SubDlResponse> search(
            @Query("api_key") String apiKey,
            @Query("film_name") String filmName,
            @Query("languages") String languages,
            @Query("imdb_id") String imdbId,
            @Query("season_number") String season,
            @Query("episode_number") String episode,
            @Query("year") String year,
            @Query("subs_per_page") int subsPerPage,
            @Query("tmdb_id") Integer tmdbId,
            @Query("page") int page);

    @POST("auth/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    @GET("user/userApi")
    Call<UserApiResponse> getUserApi(@Header("Authorization") String authorization);
}
