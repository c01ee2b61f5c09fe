/*
 * Implements SubtitleDownloader by scraping a subtitle website's HTML with jsoup through UrlUtil.
 * getVideos searches by show name, adding an SxxEyy tag for TV episodes, and returns the matching
 * result links, or the page itself when the search lands directly on a show. getSubtitles turns
 * each version table on a video page into a SubtitleDto, and downloadSubtitle passes the subtitle
 * URL together with that page's URL to UrlUtil. Movie and hash lookups return empty lists, and the
 * network methods are synchronized, so one instance makes one request at a time.
 */
package nl.weldatec.subtitle.downloader.downloader

import com.google.common.collect.ImmutableMap

import java.io.IOException
import java.util.HashMap
import java.util.Locale

import javax.inject.Inject

import nl.weldatec.subtitles.core.SubtitleDownloader
import nl.weldatec.subtitles.core.domain.DownloadResult
import nl.weldatec.subtitles.core.domain.LocalVideo
import nl.weldatec.subtitles.core.domain.SubtitleDto
import nl.weldatec.subtitles.core.domain.SubtitleLanguage
import nl.weldatec.subtitles.core.domain.VideoDto
import nl.weldatec.subtitles.core.domain.enums.Provider
import nl.weldatec.subtitles.core.domain.enums.VideoType
import nl.weldatec.subtitles.core.util.UrlUtil

import org.apache.commons.lang.StringUtils
import org.jsoup.select.Elements

class AddictedDownloader @Inject constructor(private val urlUtil: UrlUtil) : SubtitleDownloader {
    /**
     * Holds a single entry, added in init.
     */
    private val provider: MutableMap<String, String> = HashMap()
    @Synchronized
    @Throws(IOException::class)
    override fun getVideos(localVideo: LocalVideo, providers: String): List<VideoDto> {
        if (localVideo.type == VideoType.MOVIE) {
            return emptyList();
        }
        // For example name "Show", season "1", episode "5" gives "Show S01E05"; without both
        // numbers only the name is searched.
        val search = if (VideoType.TV == localVideo.type && StringUtils.isNotBlank(localVideo.seasonNumber) && StringUtils.isNotBlank(localVideo.episodeNumber)) {
            "${localVideo.name} S${prefixIfBelow10(localVideo.seasonNumber)}E${prefixIfBelow10(localVideo.episodeNumber)}"
        } else {
            localVideo.name
        }
        val document = urlUtil.getDocument("https://www.addic7ed.com/srch.php", false, ImmutableMap.of("search", search), TIME_OUT)
        val title = document.title()
        // A page title containing "Search" is read as a list of results; any other page is taken
        // as the single match, named from its .titulo text and located at its final URL.
        return if (title.contains("Search")) {
            val groups: Elements = document.select("#container > table > tbody > tr:nth-child(2) > td:nth-child(2) > table > tbody > tr > td > a")
            val result: MutableList<VideoDto> = java.util.ArrayList()
            for (element in groups) {
                val url = ADDICTED_BASE_URL + element.attr("href")
                val videoDto =VideoDto(localVideo, element.html(), url, Provider.ADDICTED)
                // Filters the links: with an episode, the text must contain e.g. "01x05"; with
                // only a season, "01x"; with neither, links are only deduplicated by VideoDto
                // equality.
                if (StringUtils.isNotBlank(localVideo.episodeNumber)) {
                    if (element.text().contains(prefixIfBelow10(localVideo.seasonNumber) + "x" + prefixIfBelow10(localVideo.episodeNumber))) result.add(videoDto)
                } else if (StringUtils.isNotBlank(localVideo.seasonNumber)) {
                    if (element.text().contains(prefixIfBelow10(localVideo.seasonNumber) + "x")) result.add(videoDto)
                } else {
                    if (!result.contains(videoDto)) result.add(videoDto)
                }

            }
            result
        } else {
            val videoDto = VideoDto(localVideo, document.select(".titulo").text(), document.location(), Provider.ADDICTED)
            listOf(videoDto)
        }
    }

    /**
     * Pads a one-character number: "5" becomes "05", "12" stays, and null becomes "".
     */
    private fun prefixIfBelow10(input: String?): String {
        if(input == null){
            return ""
        }
        return if(input.length == 1){
            "0${input}"
        }else{
            input
        }
    }

    @Synchronized
    @Throws(IOException::class)
    override fun getSubtitles(videoDto: VideoDto, languages: String): List<SubtitleDto> {
        // Each matched table on the video page is one subtitle version.
        val elements = urlUtil.getConnection(videoDto.url, true, emptyMap(), TIME_OUT).get().select("#container95m > table > tbody > tr:nth-child(2) > td:nth-child(2) > table")
        val result = java.util.ArrayList<SubtitleDto>()
        for (version in elements) {
            val versionName = version.select(".NewsTitle").text()
            val language = version.select(".language").text()
            val url = ADDICTED_BASE_URL + version.select(".face-button").attr("href")
            // The name joins the video name with the version title, then strips the size,
            // "Version", commas and "Subtitle".
            val name = (videoDto.name + versionName).replace("0.00 MBs", "").replace("Version", "")
                .replace(",", "")
                .replace("Subtitle", "")
            val languageType = convertLanguage(language)
            result.add(SubtitleDto("", videoDto, name, url, languageType))
        }
        return result
    }

    /**
     * Regional labels are mapped explicitly, with both Spanish variants going to SPANISH; other
     * labels are upper-cased and matched to a constant name, e.g. "Dutch" becomes DUTCH if that
     * constant exists, and otherwise UNKNOWN.
     */
    private fun convertLanguage(language: String): SubtitleLanguage {
        return when (language) {
            "Portuguese (Brazilian)" -> SubtitleLanguage.PORTUGUESE_BRAZILIAN
            "Chinese (Traditional)" -> SubtitleLanguage.CHINESE_TRADITIONAL
            "Spanish (Latin America)" -> SubtitleLanguage.SPANISH
            "Chinese (Simplified)" -> SubtitleLanguage.CHINESE_SIMPLIFIED
            "Spanish (Spain)" -> SubtitleLanguage.SPANISH
            else -> {
                try {
                    SubtitleLanguage.valueOf(language.uppercase(Locale.ROOT))
                } catch (e: IllegalArgumentException) {
                    SubtitleLanguage.UNKNOWN
                }
            }
        }
    }

    override fun getSubtitlesByHash(hash: String, languages: String): List<SubtitleDto> {
        return emptyList()
    }

    @Synchronized
    @Throws(IOException::class)
    override fun downloadSubtitle(subtitle: SubtitleDto): List<DownloadResult> {
        // Wraps whatever downloadSub returns in a single DownloadResult.
        val url = urlUtil.downloadSub(subtitle.url, subtitle.video.url)
        return listOf(DownloadResult(url))
    }

    override fun getSupportedProviders(): Map<String, String> {
        // Returns the backing mutable map itself.
        return provider
    }

    override fun getSupportedLanguages(): Map<String, String> {
        // Maps each SubtitleLanguage's language value to its constant name.
        return SubtitleLanguage.values().associate { Pair(it.language, it.name) }
    }

    override fun getType(): Provider {
        return Provider.ADDICTED
    }

    companion object {
        /**
         * Timeout passed to every UrlUtil call; the base URL is put before the relative hrefs
         * scraped from the pages.
         */
        private const val TIME_OUT = 25000
        private const val ADDICTED_BASE_URL = "https://www.addic7ed.com/"
    }

    init {
        provider["ADDICTED"] = Provider.ADDICTED.getName()
    }
}
