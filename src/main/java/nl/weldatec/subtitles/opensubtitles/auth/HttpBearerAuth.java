/*
 * OkHttp interceptor that builds an Authorization header from a scheme name and a token that can
 * be set later.
 */
package nl.weldatec.subtitles.opensubtitles.auth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends "Authorization: Bearer <token>" once a token is set; without a token requests pass
 * unchanged.
 */
public class HttpBearerAuth implements Interceptor {
    private final String scheme;
    private String bearerToken;

    public HttpBearerAuth(String scheme) {
        this.scheme = scheme;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A request that already carries Authorization is left alone, and so is every request
        // while the token is null.
        if (request.header("Authorization") == null && bearerToken != null) {
            request = request.newBuilder()
                    .addHeader("Authorization", ("bearer".equalsIgnoreCase(scheme) ? "Bearer" : scheme) + " " + bearerToken)
                    .build();
        }
        return chain.proceed(request);
    }
}
