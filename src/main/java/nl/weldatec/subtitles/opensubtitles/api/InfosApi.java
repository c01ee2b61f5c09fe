package nl.weldatec.subtitles.opensubtitles.api;

import nl.weldatec.subtitles.opensubtitles.model.Userinfo200Response;

import retrofit2.Call;
import retrofit2.http.GET;

public interface InfosApi {
    /**
     * User data: the logged-in user's account and download quota.
     *
     * @return Call&lt;Userinfo200Response&gt;
     */
    @GET("infos/user")
    Call<Userinfo200Response> userinfo();
}
