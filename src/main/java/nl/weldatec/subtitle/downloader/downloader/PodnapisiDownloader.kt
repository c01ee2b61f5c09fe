/*
 * Implements SubtitleDownloader by forwarding each operation to a RestClient call against one
 * configurable API server, running each call synchronously with execute(). The list lookups turn a
 * null response or body into an empty list and a Firebase log line. The download and the provider
 * and language lookups throw IOException instead. search fetches an IMDB suggestion in JSONP form
 * and parses it with the injected Gson.
 */
package nl.weldatec.subtitle.downloader.downloader

import android.content.Context

import com.google.gson.Gson

import java.io.IOException
import java.util.Locale

import javax.inject.Inject

import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.model.ImdbResult
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_
import nl.weldatec.subtitle.downloader.rest.RestClient
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitles.core.SubtitleDownloader
import nl.weldatec.subtitles.core.domain.DownloadResult
import nl.weldatec.subtitles.core.domain.LocalVideo
import nl.weldatec.subtitles.core.domain.SubtitleDto
import nl.weldatec.subtitles.core.domain.VideoDto
import nl.weldatec.subtitles.core.domain.enums.Provider

class PodnapisiDownloader @Inject constructor(
    private val context: Context,
    val restClient: RestClient,
    val prefs: SharedPrefs_,
    val gson: Gson
) : SubtitleDownloader {

    /**
     * The server is read from preferences on every access, so a changed server takes effect on the
     * next request; when none is set, the first server string resource is used.
     */
    private val apiServer: String
        get() = prefs.apiServer().getOr(context.getString(R.string.api_server_1))

    override fun getVideos(video: LocalVideo, providers: String): List<VideoDto> {
        val response = restClient.getVideos(apiServer, video.searchQuery, providers).execute()
        return if (response != null && response.body() != null) {
            response.body()!!
        } else {
            // could not find anything
            FirebaseUtility.logMessage("Response from REST API is null for video search: " + video.searchQuery + ", provider: " + providers)
            emptyList()
        }
    }

    override fun getSubtitles(videoDto: VideoDto, languages: String): List<SubtitleDto> {
        val response = restClient.getSubtitles(apiServer, languages, videoDto).execute()
        // make sure response is not null
        return if (response != null && response.body() != null) {
            response.body()!!
        } else {
            // could not find anything
            FirebaseUtility.logMessage("Response from REST API is null when searching subs: $videoDto")
            emptyList()
        }
    }

    override fun getSubtitlesByHash(hash: String, languages: String): List<SubtitleDto> {
        val response = restClient.getSubtitlesByHash(apiServer, hash, languages).execute()
        // make sure response is not null
        return if (response != null && response.body() != null) {
            // Results found by file hash are flagged sync = true in place before being returned,
            // which the query-based searches do not do.
            response.body()!!.onEach { it.sync = true }
        } else {
            // could not find anything
            FirebaseUtility.logMessage("Response from REST API is null for getting subs by hash")
            emptyList()
        }
    }

    override fun downloadSubtitle(subtitleDto: SubtitleDto): List<DownloadResult> {
        val response = restClient.downloadSubtitle(apiServer,subtitleDto).execute()
        if (response == null) {
            throw IOException("Could not download subtitle, please try again!");
        }
        // use closes the response body after its bytes are read, and the whole body becomes a
        // single DownloadResult.
        response.body()?.use {
            // single file
            return listOf(DownloadResult(it.bytes()))
        }
        // This line is reached only when the body is null, since the use block returns otherwise.
        throw IOException("Could not download subtitle, please try again.");
    }

    override fun getSupportedProviders(): Map<String, String> {
        // Unlike the searches, a null body here is an error and not an empty result.
        return restClient.getSupportedProviders(apiServer).execute().body()
            ?: throw IOException("Could not load providers, please try again.")
    }

    override fun getSupportedLanguages(): Map<String, String> {
        return restClient.getSupportedLanguages(apiServer).execute().body()
            ?: throw IOException("Could not load languages, please try again.")
    }

    override fun getType(): Provider {
        return Provider.PODNAPISI
    }

    @Throws(IOException::class)
    fun search(query: String): ImdbResult {
        // The first character of the query, lowercased with Locale.ROOT, is sent as a separate
        // value. An empty query makes substring throw StringIndexOutOfBoundsException.
        val imdbJSON: String = restClient.getImdbResult(query.substring(0, 1).lowercase(Locale.ROOT), query).execute().body() as String
        // strip the JSONP wrapper and parse the IMDB result
        return gson.fromJson("{" + Regex("^imdb\\$.+?\\(\\{(.*)\\)\$").replace(imdbJSON, "$1"), ImdbResult::class.java)
    }

}
