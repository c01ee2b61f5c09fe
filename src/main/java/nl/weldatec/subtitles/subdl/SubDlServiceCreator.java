/*
 * Builds a Retrofit client for SubDlAPI that converts bodies with Gson, for the given base URL.
 */
package nl.weldatec.subtitles.subdl;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SubDlServiceCreator {
    public SubDlAPI createAPI(String baseUrl) {
        // Retrofit requires the base URL to end in "/", and building throws otherwise.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build()
                .create(SubDlAPI.class);
    }
}
