/*
 * Retrofit converter factory that hands every request and response body conversion to a Gson
 * converter built from the given Gson instance. Because it takes on every type, the order in which
 * factories are added to Retrofit decides which converter handles a type: factories added before
 * this one get the first chance.
 */
package nl.weldatec.subtitles.opensubtitles;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson converter for request and response bodies. Plain String bodies are left to the Scalars
 * converter that ApiClient registers before this one.
 */
class GsonCustomConverterFactory extends Converter.Factory {
    private final GsonConverterFactory gsonConverterFactory;

    /**
     * Private, so instances come only through create.
     */
    private GsonCustomConverterFactory(Gson gson) {
        this.gsonConverterFactory = GsonConverterFactory.create(gson);
    }

    public static GsonCustomConverterFactory create(Gson gson) {
        return new GsonCustomConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return gsonConverterFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
