/*
 * Builds the Retrofit client for SubSourceAPI at the given base URL, decoding JSON responses with
 * Gson.
 */
package nl.weldatec.subtitles.subsource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SubSourceServiceCreator {
    public SubSourceAPI createAPI(String baseUrl) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build()
                .create(SubSourceAPI.class);
    }
}
