/*
 * Fixes the inherited RestClientDownloader to one provider: getVideos ignores the caller's
 * providers string and always asks for OPENSUBTITLESAPI, and the supported-provider map holds only
 * that entry. Supported languages are every SubtitleLanguage, keyed by its language value and
 * mapped to its constant name.
 */
package nl.weldatec.subtitle.downloader.downloader

import android.content.Context

import com.google.common.collect.ImmutableMap

import java.io.IOException

import javax.inject.Inject

import nl.weldatec.subtitle.downloader.pref.SharedPrefs_
import nl.weldatec.subtitle.downloader.rest.RestClient
import nl.weldatec.subtitles.core.domain.LocalVideo
import nl.weldatec.subtitles.core.domain.SubtitleLanguage
import nl.weldatec.subtitles.core.domain.VideoDto
import nl.weldatec.subtitles.core.domain.enums.Provider

class OpenSubtitlesAPIDownloader @Inject constructor(
    context: Context,
    restClient: RestClient,
    prefs: SharedPrefs_
) : RestClientDownloader(context, restClient, prefs) {
    @Throws(IOException::class)
    override fun getVideos(video: LocalVideo, providers: String): List<VideoDto> {
        // The providers argument is discarded and replaced, so callers cannot widen this lookup to
        // other providers.
        return super.getVideos(video, Provider.OPENSUBTITLESAPI.toString())
    }

    override fun getSupportedProviders(): Map<String, String> {
        return ImmutableMap.of("OPENSUBTITLESAPI", Provider.OPENSUBTITLESAPI.getName())
    }

    override fun getSupportedLanguages(): Map<String, String> {
        return SubtitleLanguage.entries.associate { value: SubtitleLanguage -> Pair(value.language, value.name) }
    }

    override fun getType(): Provider {
        return Provider.OPENSUBTITLESAPI
    }
}
