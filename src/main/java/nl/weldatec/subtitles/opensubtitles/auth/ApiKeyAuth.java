/*
 * OkHttp interceptor that adds an API key header to each outgoing request once a key has been set.
 */
package nl.weldatec.subtitles.opensubtitles.auth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the API key in the header named paramName when location is "header".
 */
public class ApiKeyAuth implements Interceptor {
    private final String location;
    private final String paramName;

    /**
     * Not final, so the key can be set after the interceptor is installed; while it is null no
     * header is added.
     */
    private String apiKey;

    public ApiKeyAuth(String location, String paramName) {
        this.location = location;
        this.paramName = paramName;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Any other location, or a missing key, sends the request unchanged; addHeader adds the
        // value even if a header with that name already exists.
        if ("header".equals(location) && apiKey != null) {
            request = request.newBuilder()
                    .addHeader(paramName, apiKey)
                    .build();
        }
        return chain.proceed(request);
    }
}
