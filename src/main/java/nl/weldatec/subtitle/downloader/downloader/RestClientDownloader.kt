/*
 * Implements SubtitleDownloader by forwarding each call through RestClient to a server address
 * read from preferences. Every request uses execute, so it blocks the calling thread, and any
 * IOException it throws propagates. The three search methods turn a missing body into a logged
 * empty list. Download and the two lookup maps turn a missing body into an IOException instead.
 */
package nl.weldatec.subtitle.downloader.downloader

import android.content.Context

import java.io.IOException

import javax.inject.Inject

import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_
import nl.weldatec.subtitle.downloader.rest.RestClient
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitles.core.SubtitleDownloader
import nl.weldatec.subtitles.core.domain.DownloadResult
import nl.weldatec.subtitles.core.domain.LocalVideo
import nl.weldatec.subtitles.core.domain.SubtitleDto
import nl.weldatec.subtitles.core.domain.VideoDto
import nl.weldatec.subtitles.core.domain.enums.Provider

open class RestClientDownloader @Inject constructor(
    private val context: Context,
    val restClient: RestClient,
    val prefs: SharedPrefs_
) : SubtitleDownloader {

    /**
     * Read again on every access, so a changed preference applies to the next request. getOr
     * supplies the api_server_1 string resource as the fallback.
     */
    private val apiServer: String
        get() = prefs.apiServer().getOr(context.getString(R.string.api_server_1))

    @Throws(IOException::class)
    override fun getVideos(video: LocalVideo, providers: String): List<VideoDto> {
        // Retrofit's body() is also null for a non-success HTTP status, so server errors end here
        // as an empty list rather than an exception.
        val body = restClient.getVideos(apiServer, video.searchQuery, providers).execute().body()
        if (body == null) {
            FirebaseUtility.logMessage("Response from REST API is null for video search: " + video.searchQuery + ", provider: " + providers, TAG)
            return emptyList()
        }
        return body
    }

    override fun getSubtitles(videoDto: VideoDto, languages: String): List<SubtitleDto> {
        val body = restClient.getSubtitles(apiServer, languages, videoDto).execute().body()
        if (body == null) {
            FirebaseUtility.logMessage("Response from REST API is null when searching subs: $videoDto", TAG)
            return emptyList()
        }
        return body
    }

    override fun getSubtitlesByHash(hash: String, languages: String): List<SubtitleDto> {
        val body = restClient.getSubtitlesByHash(apiServer, hash, languages).execute().body()
        if (body == null) {
            FirebaseUtility.logMessage("Response from REST API is null for getting subs by hash", TAG)
            return emptyList()
        }
        // onEach sets sync on every hash result and returns the same list.
        return body.onEach { it.sync = true }
    }

    override fun downloadSubtitle(subtitleDto: SubtitleDto): List<DownloadResult> {
        // use closes the response body after its bytes are read. Because the return exits the
        // method, the throw below runs only when the body is null.
        restClient.downloadSubtitle(apiServer, subtitleDto).execute().body()?.use {
            return listOf(DownloadResult(it.bytes()))
        }
        throw IOException("Could not download subtitle, please try again.")
    }

    /**
     * A null body, including one from a non-success response, becomes an IOException with a
     * message meant for the user.
     */
    override fun getSupportedProviders(): Map<String, String> {
        return restClient.getSupportedProviders(apiServer).execute().body()
            ?: throw IOException("Could not load providers, please try again.")
    }

    override fun getSupportedLanguages(): Map<String, String> {
        return restClient.getSupportedLanguages(apiServer).execute().body()
            ?: throw IOException("Could not load languages, please try again.")
    }

    /**
     * Reports PODNAPISI, the same key DownloadersModule.downloaders registers this downloader
     * under.
     */
    override fun getType(): Provider {
        return Provider.PODNAPISI
    }

    companion object {
        private const val TAG = "RestClientDownloader"
    }
}
