/*
 * OkHttp interceptor that puts one fixed User-Agent on every request.
 */
package nl.weldatec.subtitles.opensubtitles.auth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * OpenSubtitles.com refuses requests without an application User-Agent.
 */
public class UserAgentInterceptor implements Interceptor {
    private static final String USER_AGENT = "YOUR_OPENSUBTITLES_USER_AGENT";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any User-Agent already set, unlike addHeader, so exactly one value is
        // sent.
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", USER_AGENT)
                .build());
    }
}
