/*
 * SubtitleService looks up videos and subtitles through a downloader chosen per provider, and
 * falls back to the OpenSubtitles.com downloader when a provider has no mapped downloader. Video
 * and subtitle searches run inside handleUnreachableProviders. It counts failures in a row for
 * each provider in a cache that expires entries, and it stops calling a provider once the count
 * reaches a limit. The cache is cleared when the network comes back. Videos are ranked by name
 * similarity to the search query. Subtitles are ranked by language preference, then by the user's
 * language order, then by name similarity with a bonus for the exact SxxEyy token. Hash lookups
 * and downloads skip the failure tracking.
 */
package nl.weldatec.subtitle.downloader.service

import android.content.Context
import android.os.Bundle

import androidx.annotation.VisibleForTesting

import com.google.common.base.Optional
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesComDownloader
import nl.weldatec.subtitle.downloader.exception.ProviderUnreachableException
import nl.weldatec.subtitle.downloader.hilt.DownloadersModule
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils
import nl.weldatec.subtitles.core.SubtitleDownloader
import nl.weldatec.subtitles.core.domain.DownloadResult
import nl.weldatec.subtitles.core.domain.LocalVideo
import nl.weldatec.subtitles.core.domain.SubtitleDto
import nl.weldatec.subtitles.core.domain.VideoDto
import nl.weldatec.subtitles.core.domain.enums.Provider
import nl.weldatec.subtitles.core.parser.FileNameParser
import nl.weldatec.subtitles.core.service.StringCompareService
import nl.weldatec.subtitles.core.util.Function

import org.apache.commons.lang.StringUtils

@Singleton
class SubtitleService @Inject constructor(
    private val context: Context,
    private val downloadersPerProvider: Map<@JvmSuppressWildcards Provider, @JvmSuppressWildcards SubtitleDownloader>,
    @Named("openSubtitlesComDownloader") private val defaultDownloader: OpenSubtitlesComDownloader,
    private val prefUtils: PrefUtils,
    @Named("mainScope") private val mainScope: CoroutineScope
) {
    companion object {
        /**
         * Added to the similarity score when a subtitle name contains the episode token. A name
         * with the token ranks above one without it unless their plain scores differ by more than
         * 10,000.
         */
        private const val EXACT_EPISODE_TOKEN_BONUS = 10_000f
    }

    private val fileNameParser: FileNameParser = FileNameParser.getInstance()

    /**
     * Holds the number of failures in a row for each provider, with at most 100 entries. An entry
     * expires 15 minutes after its last write, so a provider marked down gets tried again after
     * that time.
     */
    @VisibleForTesting
    val UNREACHABLE_PROVIDERS: Cache<Provider, Int> =
        CacheBuilder
            .newBuilder()
            .maximumSize(100)
            .expireAfterWrite(15, TimeUnit.MINUTES)
            .build()

    init {
        // forget provider failures once the network comes back
        mainScope.launch {
            // drop(1) skips the first emitted state, so only later changes reach collect.
            NetworkStateHolder
                .networkState
                .drop(1)
                .collect {
                    // Only a change to true clears the counts. Losing the network leaves them as
                    // they are.
                    if (it){
                        UNREACHABLE_PROVIDERS.invalidateAll()
                    }
                }
        }
    }

    /**
     * Refuses to call handler once a provider has failed 3 times in a row, or 2 times for
     * ADDICTED, and throws ProviderUnreachableException instead. A success removes the count. A
     * failure that shouldRetry rejects adds one, while a retryable failure leaves the count
     * unchanged, and either way the exception is rethrown. Example: after two non-retryable
     * failures, ADDICTED is refused at once, while another provider gets one more try and is
     * refused after that.
     */
    @Throws(IOException::class)
    private fun <T>handleUnreachableProviders(provider: Provider, handler: Function<Provider, T>): T {
        // A provider with no entry counts as 0, whether it never failed or its entry expired or
        // was cleared.
        val failedInARow = Optional.fromNullable(UNREACHABLE_PROVIDERS.getIfPresent(provider)).or(0)
        if (failedInARow >= 3 || (failedInARow == 2 && provider == Provider.ADDICTED)) {
            FirebaseUtility.logMessage("This provider is down: $provider", SubtitleService::class.java.simpleName)
            // Logs every provider's current count. The lambda parameter shadows the method's
            // provider.
            UNREACHABLE_PROVIDERS.asMap().forEach { (provider, errors) ->
                FirebaseUtility.logMessage("Provider: $provider, errors: $errors", SubtitleService::class.java.simpleName)
            }
            val params = Bundle().apply {
                putString("provider", provider.name)
            }
            FirebaseAnalytics.getInstance(context).logEvent("ProviderDownException", params)
            throw ProviderUnreachableException("Provider is marked as down: $provider")
        }
        return try {
            // A success resets the provider's count.
            handler.apply(provider).also { UNREACHABLE_PROVIDERS.invalidate(provider) }
        } catch (e: Exception) {
            if (!DownloadersModule.shouldRetry(e)) {
                val newFailedInARow = failedInARow + 1
                UNREACHABLE_PROVIDERS.put(provider, newFailedInARow)
                FirebaseUtility.logMessage("Going to increase the failure rate for this provider: $provider", SubtitleService::class.java.simpleName)
            }
            throw e
        }
    }

    /**
     * If the downloader returns null, an empty list comes back and no search is counted. Otherwise
     * the search counter goes up, and the videos are ordered from the best to the worst match with
     * searchQuery.
     */
    @Throws(IOException::class)
    fun getVideos(video: LocalVideo, provider: Provider): List<VideoDto> {
        return handleUnreachableProviders(provider) {
            val videosProvider = getSubtitleDownloader(it)
            val videos = videosProvider.getVideos(video, it.toString()) ?: return@handleUnreachableProviders arrayListOf()
            prefUtils.increaseSearches(it)
            val videoDtos = ArrayList<VideoDto>()
            videoDtos.addAll(videos)
            // sort videos
            videoDtos.sortWith { o1: VideoDto, o2: VideoDto ->
                compareSimilarity(
                    o1.name,
                    o2.name,
                    video.searchQuery
                )
            }
            videoDtos
        }
    }

    /**
     * Keeps only non-null subtitles whose language code appears in the comma-separated languages,
     * such as "en,nl", then orders them and returns at most 200.
     */
    @Throws(IOException::class)
    fun getSubtitles(videoDto: VideoDto, languages: String): List<SubtitleDto> {
        return handleUnreachableProviders(videoDto.provider) {
            val subtitlesProvider = getSubtitleDownloader(it)
            val subtitles = subtitlesProvider.getSubtitles(videoDto, languages)
            // Codes are not trimmed, so a code in languages must match language.language exactly.
            val languageCodes = languages.split(",")
            val exactEpisodeToken = buildExactEpisodeToken(videoDto.localVideo)
            val sortedSubtitles = subtitles.filter { it != null && languageCodes.contains(it.language.language) }.toMutableList()
            val prefferedLanguages = prefUtils.preferredLanguages
            // Maps each preferred language value to its order. A lower order means the user wants
            // it sooner.
            val preferredLanguages = prefferedLanguages.associate { it.key to it.order }
            try {
                // A higher language.preference comes first, and a lower one always returns 1. On a
                // tie, two preferred languages with different orders go lower order first. If only
                // one of the two is preferred, that one goes first. Otherwise the names are
                // compared.
                Collections.sort(sortedSubtitles, Comparator<SubtitleDto> { first: SubtitleDto, second: SubtitleDto ->
                    val firstPreference = first.language.preference
                    val secondPreference = second.language.preference
                    if (firstPreference > secondPreference) {
                        return@Comparator -1
                    }
                    if (firstPreference == secondPreference) {
                        if (preferredLanguages[first.language.value] != null && preferredLanguages[second.language.value] != null) {
                            // both are preferred, the one with the lower order comes first; the same
                            // language goes on to the name comparison below
                            if (preferredLanguages[first.language.value] != preferredLanguages[second.language.value]) {
                                return@Comparator if (preferredLanguages[first.language.value]!! < preferredLanguages[second.language.value]!!) -1 else 1
                            }
                        } else if (preferredLanguages.isEmpty()) {
                            // With no preferred languages set, subtitles of equal preference count
                            // as equal and keep their order, and name similarity is not used.
                            return@Comparator 0
                        } else if (preferredLanguages.containsKey(first.language.value)) {
                            // this language comes first since it was selected by the user in prefs
                            return@Comparator -1
                        } else if (preferredLanguages.containsKey(second.language.value)) {
                            // this language comes first since it was selected by the user in prefs
                            return@Comparator 1
                        }
                        // Reached on a tie when both are preferred with the same order, or when
                        // neither is preferred.
                        return@Comparator compareSimilarity(
                            first.name,
                            second.name,
                            videoDto.name,
                            exactEpisodeToken
                        )
                    }
                    return@Comparator 1
                })
            } catch (e: Exception) {
                // A failed sort is logged and not rethrown, so the subtitles are still returned
                // without the full ranking.
                FirebaseUtility.logMessage(
                    "Could not sort subtitles for: ${videoDto.name}, languages:$languages, subtitles size: ${sortedSubtitles.size}, preferred langs: ${StringUtils.join(prefferedLanguages, ",")}",
                    SubtitleService::class.java.simpleName)
                FirebaseUtility.logError(e, "", SubtitleService::class.java.simpleName)
            }
            // subList returns a view of the first 200 entries, not a copy.
            if (sortedSubtitles.size > 200){
                sortedSubtitles.subList(0,200)
            }else{
                sortedSubtitles
            }
        }
    }

    /**
     * Returns -1 when the first name scores higher, so an ascending sort puts the better match
     * first.
     */
    private fun compareSimilarity(
        name: String?,
        name2: String?,
        videoName: String,
        exactEpisodeToken: String? = null
    ): Int {
        val boost = getSimilarityScore(name, videoName, exactEpisodeToken)
        val boost2 = getSimilarityScore(name2, videoName, exactEpisodeToken)
        if (boost > boost2) {
            return -1
        }else if (boost == boost2) {
            return 0
        }
        return 1
    }

    private fun getSimilarityScore(name: String?, videoName: String?, exactEpisodeToken: String?): Float {
        // A null name is scored as an empty string.
        val similarityScore = StringCompareService.compareString(StringUtils.defaultString(name), videoName)
        // The token match ignores case, and a blank or missing token adds nothing.
        if (!StringUtils.isBlank(exactEpisodeToken) && StringUtils.containsIgnoreCase(name, exactEpisodeToken)) {
            return similarityScore + EXACT_EPISODE_TOKEN_BONUS
        }
        return similarityScore
    }

    /**
     * Builds a zero-padded season and episode token. Example: season "1" and episode "5" give
     * "S01E05", while "12" and "103" give "S12E103" because padStart never truncates. Returns null
     * when either value is null or blank.
     */
    private fun buildExactEpisodeToken(localVideo: LocalVideo): String? {
        val seasonNumber = localVideo.seasonNumber?.trim()
        val episodeNumber = localVideo.episodeNumber?.trim()
        if (StringUtils.isBlank(seasonNumber) || StringUtils.isBlank(episodeNumber)) {
            return null
        }
        return "S${seasonNumber!!.padStart(2, '0')}E${episodeNumber!!.padStart(2, '0')}"
    }

    @Throws(IOException::class)
    fun getOpenSubtitlesByHash(hash: String?, languages: String?): List<SubtitleDto> {
        // A blank or null hash returns an empty list without calling the downloader.
        if (StringUtils.isBlank(hash)) {
            return emptyList()
        }
        // Always uses the default downloader and bypasses the failure tracking.
        val subtitles: List<SubtitleDto> = defaultDownloader.getSubtitlesByHash(hash!!, languages)
        // Marks each hash match with sync set to true.
        subtitles.forEach{s -> s.sync = true}
        return subtitles
    }

    @Throws(IOException::class)
    fun downloadSubtitle(subtitleDto: SubtitleDto): List<DownloadResult> {
        // Takes the provider from the subtitle's video. Errors here are not counted as provider
        // failures.
        val subtitlesProvider = getSubtitleDownloader(subtitleDto.video.provider)
        return subtitlesProvider.downloadSubtitle(subtitleDto)
    }

    private fun getSubtitleDownloader(provider: Provider): SubtitleDownloader {
        // A provider missing from the map is served by the default downloader.
        return downloadersPerProvider[provider] ?: defaultDownloader
    }
}
