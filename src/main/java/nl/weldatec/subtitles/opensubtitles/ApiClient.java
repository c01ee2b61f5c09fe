/*
 * Builds Retrofit services for the OpenSubtitles REST API's v1 base URL, using scalar and Gson
 * converters. Authentication is kept as OkHttp interceptors in a name-keyed map. Each one is also
 * added to a shared OkHttpClient builder, after a user-agent interceptor, and the setters update
 * the first interceptor of the matching type. createService builds the client at call time, so a
 * service's client gets only the interceptors added before that call. When the ApiClient is built
 * from a finished OkHttpClient there is no builder, and that client is used as given.
 */
package nl.weldatec.subtitles.opensubtitles;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

import nl.weldatec.subtitles.opensubtitles.auth.ApiKeyAuth;
import nl.weldatec.subtitles.opensubtitles.auth.HttpBasicAuth;
import nl.weldatec.subtitles.opensubtitles.auth.HttpBearerAuth;
import nl.weldatec.subtitles.opensubtitles.auth.UserAgentInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    /**
     * Insertion-ordered, so interceptors are added in the order names were given; addAuthorization
     * allows each name only once.
     */
    private Map<String, Interceptor> apiAuthorizations;
    private Retrofit.Builder adapterBuilder;
    private OkHttpClient.Builder okBuilder;
    /**
     * Set only by the OkHttpClient constructor; when non-null, createService uses it instead of
     * okBuilder, even after configureFromOkclient.
     */
    private OkHttpClient okHttpClient;

    public ApiClient() {
        apiAuthorizations = new LinkedHashMap<String, Interceptor>();
        createDefaultAdapter();
        okBuilder = new OkHttpClient.Builder();
        okBuilder.addInterceptor(new UserAgentInterceptor());
    }

    /**
     * Each name maps to one interceptor type: Api-Key to a header API key, Bearer to a bearer
     * token. Any other name throws before later names are handled; for example {"Api-Key","Basic"}
     * registers Api-Key and then throws.
     */
    public ApiClient(String[] authNames) {
        this();
        for(String authName : authNames) {
            Interceptor auth;
            if ("Api-Key".equals(authName)) {
                auth = new ApiKeyAuth("header", "Api-Key");
            } else if ("Bearer".equals(authName)) {
                auth = new HttpBearerAuth("bearer");
            } else {
                throw new RuntimeException("auth name \"" + authName + "\" not found in available auth names");
            }
            addAuthorization(authName, auth);
        }
    }

    /**
     * Leaves okBuilder null, so a later addAuthorization throws and any authentication must
     * already be part of the given client.
     */
    public ApiClient(OkHttpClient client) {
        apiAuthorizations = new LinkedHashMap<>();
        createDefaultAdapter();

        okHttpClient = client;
    }

    public ApiClient(String authName) {
        this(new String[]{authName});
    }

    public ApiClient(String authName, String apiKey) {
        this(authName);
        setApiKey(apiKey);
    }

    public ApiClient(String authName, String username, String password) {
        this(authName);
        setCredentials(username, password);
    }

    public void createDefaultAdapter() {
        adapterBuilder = new Retrofit.Builder()
                .baseUrl("https://api.opensubtitles.com/api/v1/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonCustomConverterFactory.create(new Gson()));
}

    public <S> S createService(Class<S> serviceClass) {
        // adapterBuilder is shared and is given the chosen client on every call; without
        // okHttpClient, each call builds a new OkHttpClient from okBuilder.
        return okHttpClient != null ? adapterBuilder.client(okHttpClient).build().create(serviceClass) : adapterBuilder.client(okBuilder.build()).build().create(serviceClass);
    }

    public ApiClient setApiKey(String apiKey) {
        // Only the first ApiKeyAuth in insertion order is updated; with none registered the call
        // changes nothing.
        for (Interceptor apiAuthorization : apiAuthorizations.values()) {
            if (apiAuthorization instanceof ApiKeyAuth) {
                ((ApiKeyAuth) apiAuthorization).setApiKey(apiKey);
                break;
            }
        }
        return this;
    }

    public ApiClient setBearerToken(String bearerToken) {
        for (Interceptor apiAuthorization : apiAuthorizations.values()) {
            if (apiAuthorization instanceof HttpBearerAuth) {
                ((HttpBearerAuth) apiAuthorization).setBearerToken(bearerToken);
                break;
            }
        }
        return this;
    }

    public ApiClient setCredentials(String username, String password) {
        // Looks only for HttpBasicAuth; the constructors register only ApiKeyAuth and
        // HttpBearerAuth, so those cases change nothing here.
        for (Interceptor apiAuthorization : apiAuthorizations.values()) {
            if (apiAuthorization instanceof HttpBasicAuth) {
                ((HttpBasicAuth) apiAuthorization).setCredentials(username, password);
                break;
            }
        }
        return this;
    }

    /**
     * A duplicate name throws before any change. The map entry is stored before okBuilder is
     * checked, so with a prebuilt client the name is recorded and then the exception is raised.
     */
    public ApiClient addAuthorization(String name, Interceptor authorization) {
        if (apiAuthorizations.containsKey(name)) {
            throw new RuntimeException("auth name \"" + name + "\" already in api authorizations");
        }
        apiAuthorizations.put(name, authorization);
        if (okBuilder != null) {
            okBuilder.addInterceptor(authorization);
        } else {
            throw new RuntimeException("The ApiClient was created with a built OkHttpClient so it's not possible to add an authorization interceptor to it");
        }
        return this;
    }

    public Map<String, Interceptor> getApiAuthorizations() {
        return apiAuthorizations;
    }

    public ApiClient setApiAuthorizations(Map<String, Interceptor> apiAuthorizations) {
        this.apiAuthorizations = apiAuthorizations;
        return this;
    }

    public Retrofit.Builder getAdapterBuilder() {
        return adapterBuilder;
    }

    public ApiClient setAdapterBuilder(Retrofit.Builder adapterBuilder) {
        this.adapterBuilder = adapterBuilder;
        return this;
    }

    public OkHttpClient.Builder getOkBuilder() {
        return okBuilder;
    }

    /**
     * Adds every stored interceptor to the given builder, with no check for ones it already holds.
     */
    public void addAuthsToOkBuilder(OkHttpClient.Builder okBuilder) {
        for (Interceptor apiAuthorization : apiAuthorizations.values()) {
            okBuilder.addInterceptor(apiAuthorization);
        }
    }

    /**
     * Replaces okBuilder with one derived from okClient plus all stored interceptors;
     * createService still prefers okHttpClient if that field is set.
     */
    public void configureFromOkclient(OkHttpClient okClient) {
        this.okBuilder = okClient.newBuilder();
        addAuthsToOkBuilder(okBuilder);
    }

    public ApiClient setDateFormat(DateFormat dateFormat){
        return this;
    }

    public ApiClient setSqlDateFormat(DateFormat dateFormat){
        return this;
    }

    public ApiClient setOffsetDateTimeFormat(DateTimeFormatter dateFormat){
        return this;
    }

    public ApiClient setLocalDateFormat(DateTimeFormatter dateFormat){
        return this;
    }
}
