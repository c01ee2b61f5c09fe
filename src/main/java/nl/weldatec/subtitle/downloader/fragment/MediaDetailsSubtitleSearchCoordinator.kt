/*
 * Prepares a subtitle search and runs it against several providers. prepareSearch, on the IO
 * dispatcher, tries to fill in the IMDb id and then builds a LocalVideo whose season, episode and
 * search text come from the overrides or from the parsed original query. searchProviders starts
 * one child per provider name on a dispatcher capped at three, reports each result as it finishes
 * and returns all results in input order. searchProvider turns its own exceptions into FAILED
 * results and checks shouldContinue before each network step, so a stopped search ends as DONE
 * without subtitles. Repeated versions from one provider are dropped from each result.
 */
package nl.weldatec.subtitle.downloader.fragment

import android.util.Log
import javax.inject.Named
import javax.inject.Singleton
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import nl.weldatec.subtitle.downloader.metadata.MetadataItem
import nl.weldatec.subtitle.downloader.operation.AnalyticsHandler
import nl.weldatec.subtitle.downloader.service.MetadataService
import nl.weldatec.subtitle.downloader.service.SubtitleService
import nl.weldatec.subtitles.core.domain.LocalVideo
import nl.weldatec.subtitles.core.domain.VideoDto
import nl.weldatec.subtitles.core.domain.enums.Provider
import nl.weldatec.subtitles.core.domain.enums.VideoType
import nl.weldatec.subtitles.core.parser.FileNameParser
import nl.weldatec.subtitles.core.domain.SubtitleDto

/**
 * There is one instance, so the three-search limit is shared by every search that runs through it
 * at the same time.
 */
@Singleton
class MediaDetailsSubtitleSearchCoordinator @Inject constructor(
    private val subtitleService: SubtitleService,
    private val metadataService: MetadataService,
    private val analyticsHandler: AnalyticsHandler,
    @param:Named("ioDispatcher") private val ioDispatcher: CoroutineDispatcher
) {

    private companion object {
        const val TAG = "MediaDetailsSearch"
    }

    // At most three providers are searched at the same time
    private val providerSearchDispatcher by lazy {
        // A limited view of the IO dispatcher, so it creates no threads of its own.
        ioDispatcher.limitedParallelism(3)
    }

    suspend fun prepareSearch(
        item: MetadataItem,
        originalQuery: String,
        seasonOverride: String? = null,
        episodeOverride: String? = null
    ): SubtitleSearchPreparation = withContext(ioDispatcher) {
        // Resolved first so the LocalVideo carries the resolved IMDb id.
        val resolvedItem = resolveItemWithImdbId(item)

        SubtitleSearchPreparation(
            resolvedItem = resolvedItem,
            localVideo = buildLocalVideo(
                item = resolvedItem,
                originalQuery = originalQuery,
                seasonOverride = seasonOverride,
                episodeOverride = episodeOverride
            )
        )
    }

    suspend fun searchProviders(
        localVideo: LocalVideo,
        languages: String,
        providerNames: List<String>,
        shouldContinue: () -> Boolean = { true },
        onProviderResult: suspend (SubtitleProviderSearchResult) -> Unit = { }
    ): List<SubtitleProviderSearchResult> = supervisorScope {
        providerNames
            .map { providerName ->
                async(providerSearchDispatcher) {
                    // Checked when the slot starts; a provider skipped here is reported as DONE
                    // with no other fields set.
                    val result = if (shouldContinue()) {
                        searchProvider(providerName, localVideo, languages, shouldContinue)
                    } else {
                        SubtitleProviderSearchResult(providerName, SubtitleProviderSearchState.DONE)
                    }
                    // Called inside the limited dispatcher before the slot is freed, so slow or UI
                    // work here needs its own context.
                    onProviderResult(result)
                    result
                }
            }
            .awaitAll()
    }

    private suspend fun resolveItemWithImdbId(item: MetadataItem): MetadataItem {
        val resolvedImdbId = try {
            // A lookup exception is logged and treated as no id; a blank id is ignored, and the
            // item is copied only when the id actually differs.
            metadataService.fetchImdbId(item, item.providerType)
        } catch (e: Exception) {
            Log.w(TAG, "Failed to resolve IMDb ID for ${item.title}", e)
            null
        }?.takeUnless { it.isBlank() }

        return if (resolvedImdbId != null && resolvedImdbId != item.imdbId) {
            item.copy(imdbId = resolvedImdbId)
        } else {
            item
        }
    }

    private fun searchProvider(
        providerName: String,
        localVideo: LocalVideo,
        languages: String,
        shouldContinue: () -> Boolean
    ): SubtitleProviderSearchResult {
        // Names must match getName() exactly; an unknown name becomes FAILED with "Unknown
        // provider" and makes no network call.
        val provider = Provider.entries.firstOrNull { it.getName() == providerName }
            ?: return SubtitleProviderSearchResult(
                providerName = providerName,
                state = SubtitleProviderSearchState.FAILED,
                exceptionMessage = "Unknown provider"
            )

        val startTime = System.currentTimeMillis()
        return try {
            // If the video lookup throws, a single VideoDto built from the local video's search
            // query is used, so subtitles are still searched by that query.
            val videos = try {
                subtitleService.getVideos(localVideo, provider)
            } catch (e: Exception) {
                listOf(
                    VideoDto(
                        localVideo,
                        localVideo.searchQuery,
                        "",
                        provider
                    )
                )
            }

            // Only the first video is used; an empty list ends as DONE without subtitles.
            val firstVideo = videos.firstOrNull()
                ?: return SubtitleProviderSearchResult(
                    providerName = providerName,
                    state = SubtitleProviderSearchState.DONE
                )

            // Second checkpoint, between the video lookup and the subtitle lookup.
            if (!shouldContinue()) {
                return SubtitleProviderSearchResult(
                    providerName = providerName,
                    state = SubtitleProviderSearchState.DONE
                )
            }

            val subtitles = try {
                subtitleService.getSubtitles(firstVideo, languages)
            } catch (e: Exception) {
                // A subtitle lookup failure becomes FAILED, with "Unknown error" when the
                // exception has no message.
                return SubtitleProviderSearchResult(
                    providerName = providerName,
                    state = SubtitleProviderSearchState.FAILED,
                    exceptionMessage = e.message ?: "Unknown error"
                )
            }

            if (subtitles.isNotEmpty()) {
                // The time is measured from before the video lookup, and the list before removing
                // repeated versions is what gets tracked.
                analyticsHandler.trackSubtitlesFound(
                    subtitles,
                    provider,
                    firstVideo.name,
                    languages,
                    System.currentTimeMillis() - startTime
                )
            }

            SubtitleProviderSearchResult(
                providerName = providerName,
                state = SubtitleProviderSearchState.DONE,
                subtitles = subtitles.distinctSubtitlesPerProvider()
            )
        } catch (e: Exception) {
            SubtitleProviderSearchResult(
                providerName = providerName,
                state = SubtitleProviderSearchState.FAILED,
                exceptionMessage = e.message ?: "Unknown error"
            )
        }
    }

    private fun buildLocalVideo(
        item: MetadataItem,
        originalQuery: String,
        seasonOverride: String? = null,
        episodeOverride: String? = null
    ): LocalVideo {
        val fileNameParser = FileNameParser.getInstance()
        val videoDetails = fileNameParser.parseVideo(originalQuery)

        // An override wins over the parsed value, and a blank parsed value becomes null.
        return LocalVideo(
            if (item.isMovie) VideoType.MOVIE else VideoType.TV,
            item.title,
            "",
            seasonOverride ?: videoDetails.seasonNumber?.takeUnless { it.isBlank() },
            episodeOverride ?: videoDetails.episodeNumber?.takeUnless { it.isBlank() },
            item.year,
            buildSearchQuery(item, originalQuery, seasonOverride, episodeOverride),
            item.id,
            item.imdbId
        )
    }

    private fun buildSearchQuery(
        item: MetadataItem,
        originalQuery: String,
        seasonOverride: String? = null,
        episodeOverride: String? = null
    ): String {
        val fileNameParser = FileNameParser.getInstance()
        val videoDetails = fileNameParser.parseVideo(originalQuery)

        val season = seasonOverride ?: videoDetails.seasonNumber?.takeUnless { it.isBlank() }
        val episode = episodeOverride ?: videoDetails.episodeNumber?.takeUnless { it.isBlank() }

        return buildString {
            append(item.title)
            // Examples: movie "Heat" with year "1995" gives "Heat (1995)"; a series with season
            // "1" and episode "3" gives "Show S01E03"; a series with an episode but no season
            // gives only the title.
            if (item.isMovie && item.year.isNotBlank()) {
                append(" (${item.year})")
            }
            if (!item.isMovie) {
                if (season != null && episode != null) {
                    append(" S${season.padStart(2, '0')}E${episode.padStart(2, '0')}")
                } else if (season != null) {
                    append(" S${season.padStart(2, '0')}")
                }
            }
        }
    }
}

// Keeps one subtitle per provider and version; entries without provider or version are always kept
fun List<SubtitleDto>.distinctSubtitlesPerProvider(): List<SubtitleDto> {
    // The key joins the provider name and the trimmed version, and the first match is kept:
    // versions "720p " and "720p" from one provider leave one entry, in the original order.
    val seen = linkedSetOf<String>()
    return filter { subtitle ->
        val provider = subtitle.video?.provider
        val normalizedVersion = subtitle.version?.trim().orEmpty()
        if (provider == null || normalizedVersion.isEmpty()) {
            true
        } else {
            seen.add("${provider.name}|$normalizedVersion")
        }
    }
}
