/*
 * Retrofit interface for the subtitle server: video search by file name, subtitle search by hash
 * or by posted video, provider and language lists, and subtitle download. Each root segment is
 * declared with encoded = true, so a full server address passed as root stays unescaped and the
 * resulting absolute URL replaces BASE_URL.
 */
package nl.weldatec.subtitle.downloader.rest

import nl.weldatec.subtitles.core.domain.SubtitleDto
import nl.weldatec.subtitles.core.domain.VideoDto
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call takes the server address as root, except getImdbResult, which uses a fixed external
 * host.
 */
interface RestClient {

    @GET("{root}/search/{filename}")
    fun getVideos(
        @Path("root", encoded = true) root: String,
        @Path("filename") filename: String,
        @Query("providers") providers: String
    ): Call<List<VideoDto>>

    @GET("{root}/search/subtitles/{hash}")
    fun getSubtitlesByHash(
        @Path("root", encoded = true) root: String,
        @Path("hash") hash: String,
        @Query("languages") languages: String
    ): Call<List<SubtitleDto>>

    @POST("{root}/search/subtitles")
    fun getSubtitles(
        @Path("root", encoded = true) root: String,
        @Query("languages") languages: String,
        @Body video: VideoDto
    ): Call<List<SubtitleDto>>

    @GET("{root}/providers")
    fun getSupportedProviders(@Path("root", encoded = true) root: String): Call<Map<String, String>>

    @GET("{root}/languages")
    fun getSupportedLanguages(@Path("root", encoded = true) root: String): Call<Map<String, String>>

    /**
     * Returns the raw body, left for the caller to read as the subtitle content.
     */
    @POST("{root}/download")
    fun downloadSubtitle(@Path("root", encoded = true) root: String, @Body subtitleDto: SubtitleDto): Call<ResponseBody>

    /**
     * The absolute URL in the annotation overrides BASE_URL; prefix and searchQuery are path
     * segments and get escaped.
     */
    @GET("https://v2.sg.media-imdb.com/suggests/{prefix}/{searchQuery}.json")
    fun getImdbResult(@Path("prefix") prefix: String, @Path("searchQuery") searchQuery: String): Call<String>

    companion object {
        // Retrofit needs a base URL even when every call here resolves to its own absolute
        // address.
        const val BASE_URL = "http://localhost/"
    }
}
