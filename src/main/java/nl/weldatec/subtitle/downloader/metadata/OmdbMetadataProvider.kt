/*
 * Answers metadata queries from OMDb through OmdbApi with blocking Retrofit calls, turning its
 * all-string answers into MetadataItem, details and season models. Every public method first asks
 * validApiKey for the built-in key and gives an empty or null result when it is blank or the
 * placeholder; a thrown error is logged and ends the same way. getItemDetails calls
 * getSeasonDetails once per season, so a series costs one request plus one per season. Only
 * fetchImdbId suspends; the other methods block the calling thread.
 */
package nl.weldatec.subtitle.downloader.metadata

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.weldatec.subtitle.downloader.rest.OmdbApi

@Singleton
class OmdbMetadataProvider @Inject constructor(
    private val omdbApi: OmdbApi
) : MetadataProvider {

    /**
     * MetadataProviderRegistry finds this provider by this value in getProvider and in its list of
     * available types.
     */
    override val type: MetadataProviderType = MetadataProviderType.OMDB

    override fun isReachable(): Boolean {
        // Without a usable key the provider reports unreachable without any request, so the
        // registry's resolve step moves on to the next provider.
        val apiKey = validApiKey() ?: return false
        return try {
            // The body is not read, so any successful HTTP status counts as reachable, even when
            // OMDb finds nothing for the probe term.
            omdbApi.search(apiKey, PROBE_QUERY).execute().isSuccessful
        } catch (t: Throwable) {
            Log.w(TAG, "OMDb reachability check failed", t)
            false
        }
    }

    /**
     * OMDb has no trending lists, so all three sections are empty.
     */
    override fun getHomeContent(maxHeroItems: Int): MetadataHomeContentResult {
        // One section object is shared by all three slots; hasCredentials lets callers tell a
        // missing key apart from an empty list.
        val section = MetadataSectionResult(emptyList(), hasCredentials = validApiKey() != null)
        return MetadataHomeContentResult(section, section, section)
    }

    override fun search(query: String): List<MetadataItem> {
        val apiKey = validApiKey() ?: return emptyList()
        return try {
            // A null body or a null Search list (an OMDb miss) ends in orEmpty, giving an empty
            // list; hits of any type other than movie or series are dropped.
            omdbApi.search(apiKey, query).execute().body()?.search
                ?.filter { it.type == OMDB_MOVIE || it.type == OMDB_SERIES }
                ?.map {
                    // Year is cut to four characters and a poster of "N/A" or blank becomes null.
                    MetadataItem(
                        imdbId = it.imdbId,
                        providerType = MetadataProviderType.OMDB,
                        title = it.title.orEmpty(),
                        mediaType = if (it.type == OMDB_SERIES) MetadataMediaType.TV else MetadataMediaType.MOVIE,
                        year = it.year.toYear(),
                        posterUrl = it.poster.omdbValue()
                    )
                }
                .orEmpty()
        } catch (t: Throwable) {
            Log.e(TAG, "Search failed", t)
            emptyList()
        }
    }

    /**
     * OMDb gives only the number of seasons, so each season is fetched to count its episodes.
     */
    override fun getItemDetails(item: MetadataItem, mediaType: MetadataMediaType): MetadataItemDetails? {
        val apiKey = validApiKey() ?: return null
        return try {
            val imdbId = item.imdbId
            // The IMDb ID lookup is preferred; without one the title, the mapped type and the year
            // are sent, with a blank year passed as null.
            val call = if (!imdbId.isNullOrBlank()) {
                omdbApi.getTitleDetailsById(apiKey, imdbId, mediaType.toOmdbType())
            } else {
                omdbApi.getTitleDetailsByTitle(apiKey, item.title, mediaType.toOmdbType(), item.year.ifBlank { null })
            }
            // A body with no imdbID is treated as not found and gives null.
            val details = call.execute().body()?.takeIf { !it.imdbId.isNullOrBlank() } ?: return null
            val detailsItem = MetadataItem(
                imdbId = details.imdbId,
                providerType = MetadataProviderType.OMDB,
                title = details.title.orEmpty(),
                mediaType = mediaType,
                year = details.year.toYear(),
                overview = details.plot.omdbValue(),
                rating = details.imdbRating?.toDoubleOrNull() ?: 0.0,
                posterUrl = details.poster.omdbValue()
            )
            // Movies, and series whose totalSeasons is missing or "N/A", get 0, so the range 1..0
            // below is empty and no season is fetched.
            val seasonCount = if (mediaType == MetadataMediaType.TV) details.totalSeasons?.toIntOrNull() ?: 0 else 0
            MetadataItemDetails(
                item = detailsItem,
                seasons = (1..seasonCount).mapNotNull { season ->
                    getSeasonDetails(detailsItem, season)
                        ?.takeIf { it.episodes.isNotEmpty() }
                        ?.let { MetadataSeasonSummary(seasonNumber = season, episodeCount = it.episodes.size) }
                }
            )
        } catch (t: Throwable) {
            Log.e(TAG, "Item details fetch failed", t)
            null
        }
    }

    override fun getSeasonDetails(item: MetadataItem, seasonNumber: Int): MetadataSeasonDetails? {
        val apiKey = validApiKey() ?: return null
        return try {
            val imdbId = item.imdbId
            val call = if (!imdbId.isNullOrBlank()) {
                omdbApi.getSeasonDetailsById(apiKey, imdbId, seasonNumber)
            } else {
                // Same fallback as in getItemDetails: title plus year when there is no IMDb ID.
                omdbApi.getSeasonDetailsByTitle(apiKey, item.title, seasonNumber, year = item.year.ifBlank { null })
            }
            // Episode numbers are parsed, non-numbers and values below 1 dropped, duplicates
            // removed and the rest sorted; ["3", "1", "1", "N/A"] gives episodes 1 and 3, while a
            // missing Episodes list gives null.
            call.execute().body()?.episodes?.let { episodes ->
                MetadataSeasonDetails(
                    seasonNumber = seasonNumber,
                    episodes = episodes
                        .mapNotNull { it.episode?.toIntOrNull() }
                        .filter { it > 0 }
                        .distinct()
                        .sorted()
                        .map(::MetadataEpisodeSummary)
                )
            }
        } catch (t: Throwable) {
            Log.e(TAG, "Season details fetch failed", t)
            null
        }
    }

    override suspend fun fetchImdbId(item: MetadataItem): String? {
        // An existing non-blank ID is returned without a key check or request.
        item.imdbId?.takeIf { it.isNotBlank() }?.let { return it }
        val apiKey = validApiKey() ?: return null
        return try {
            // The blocking call runs on the IO dispatcher so callers on the main dispatcher are
            // not held up.
            withContext(Dispatchers.IO) {
                omdbApi.getTitleDetailsByTitle(apiKey, item.title, item.mediaType.toOmdbType(), item.year.ifBlank { null })
                    .execute().body()?.imdbId
            }
        } catch (e: Exception) {
            Log.e(TAG, "IMDb ID fetch failed", e)
            null
        }?.takeIf { it.isNotBlank() }
    }

    /**
     * Returns null for a blank key or one still equal to PLACEHOLDER_KEY; every network method
     * checks this before building a call.
     */
    private fun validApiKey(): String? {
        val key = OMDB_API_KEY
        if (key.isBlank() || key == PLACEHOLDER_KEY) {
            return null
        }
        return key
    }

    /**
     * TV maps to "series"; every other media type is asked for as "movie".
     */
    private fun MetadataMediaType.toOmdbType(): String = if (this == MetadataMediaType.TV) OMDB_SERIES else OMDB_MOVIE

    /**
     * OMDb writes "N/A" for a missing value.
     */
    private fun String?.omdbValue(): String? = this?.takeUnless { it.isBlank() || it == "N/A" }

    /**
     * "2011–2019" gives "2011"; null or shorter strings give "".
     */
    private fun String?.toYear(): String = this?.takeIf { it.length >= 4 }?.substring(0, 4).orEmpty()

    companion object {
        private const val TAG = "OmdbMetadataProvider"
        private const val OMDB_MOVIE = "movie"
        private const val OMDB_SERIES = "series"
        private const val PROBE_QUERY = "star"
        // Compared in validApiKey; a key equal to this text counts as absent.
        private const val PLACEHOLDER_KEY = "YOUR_OMDB_API_KEY_HERE"
        private const val OMDB_API_KEY = "<OMDB_API_KEY>"
    }
}
