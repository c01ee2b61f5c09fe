package nl.weldatec.subtitles.opensubtitles.api;

import nl.weldatec.subtitles.opensubtitles.model.Login200Response;
import nl.weldatec.subtitles.opensubtitles.model.LoginRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AuthenticationApi {
    /**
     * Login: creates a token for the user.
     *
     * @param contentType  (required)
     * @param loginRequest  (optional)
     * @return Call&lt;Login200Response&gt;
     */
    @POST("login")
    Call<Login200Response> login(
            @Header("Content-Type") String contentType, @Body LoginRequest loginRequest
    );
}
