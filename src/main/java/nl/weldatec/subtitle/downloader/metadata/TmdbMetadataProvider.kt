/*
 * Fetches movie and TV metadata from TMDB through the Retrofit TmdbApi and maps TMDB response
 * models into the app's provider-neutral Metadata types. Each public method first asks validApiKey
 * for a key and returns an empty, false or null result when none is usable, so no request is sent
 * without one. Requests run synchronously through Call.execute on the calling thread, except in
 * fetchImdbId, which moves to Dispatchers.IO itself. Failures are logged and turned into empty or
 * null results rather than thrown. The private extension functions at the end convert models, trim
 * dates to years and build image URLs.
 */
package nl.weldatec.subtitle.downloader.metadata

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.weldatec.subtitle.downloader.model.TmdbMovieDetails
import nl.weldatec.subtitle.downloader.model.TmdbSeasonDetails
import nl.weldatec.subtitle.downloader.model.TmdbTrendingItem
import nl.weldatec.subtitle.downloader.model.TmdbTrendingResponse
import nl.weldatec.subtitle.downloader.model.TmdbTvDetails
import nl.weldatec.subtitle.downloader.rest.TmdbApi
import retrofit2.Call

/**
 * Injected as one shared instance; it holds no mutable state, only the TmdbApi and constants.
 */
@Singleton
class TmdbMetadataProvider @Inject constructor(
    private val tmdbApi: TmdbApi
) : MetadataProvider {

    override val type: MetadataProviderType = MetadataProviderType.TMDB

    /**
     * A successful trending request counts as proof that TMDB answers with the configured key; any
     * thrown error, including a network failure, yields false instead of propagating.
     */
    override fun isReachable(): Boolean {
        Log.i(TAG, "Starting TMDB reachability check")
        val apiKey = validApiKey()
        if (apiKey == null) {
            Log.w(TAG, "TMDB reachability check skipped because no valid API key is configured")
            return false
        }

        return try {
            val response = tmdbApi.getTrending(apiKey).execute()
            Log.i(TAG, "TMDB reachability response code=${response.code()} successful=${response.isSuccessful}")
            response.isSuccessful
        } catch (t: Throwable) {
            Log.w(TAG, "TMDB reachability check failed", t)
            false
        }
    }

    /**
     * Builds the three sections with three sequential blocking requests; without a usable key all
     * three come back empty and marked without credentials, and no request is made.
     */
    override fun getHomeContent(maxHeroItems: Int): MetadataHomeContentResult {
        val apiKey = validApiKey()
            ?: return MetadataHomeContentResult(
                heroItems = MetadataSectionResult(emptyList(), false),
                trendingMovies = MetadataSectionResult(emptyList(), false),
                trendingShows = MetadataSectionResult(emptyList(), false)
            )

        // Hero items need a backdrop, and trimming happens after filtering, so with maxHeroItems 5
        // and 20 results of which 12 have backdrops, the first 5 of those 12 are kept;
        // maxHeroItems must not be negative, since take throws on a negative count and this call
        // is outside the try.
        val heroSection = fetchTrendingSection(
            failureMessage = "Hero fetch failed",
            request = { tmdbApi.getTrending(apiKey) },
            filter = { !it.displayTitle.isBlank() && it.backdropPath != null }
        ).let { section ->
            section.copy(items = section.items.take(maxHeroItems))
        }

        // Movie and show sections require a poster path instead of a backdrop.
        val moviesSection = fetchTrendingSection(
            failureMessage = "Movie fetch failed",
            request = { tmdbApi.getTrendingMovies(apiKey) },
            filter = { !it.displayTitle.isBlank() && it.posterPath != null }
        )

        val showsSection = fetchTrendingSection(
            failureMessage = "Shows fetch failed",
            request = { tmdbApi.getTrendingShows(apiKey) },
            filter = { !it.displayTitle.isBlank() && it.posterPath != null }
        )

        return MetadataHomeContentResult(heroSection, moviesSection, showsSection)
    }

    /**
     * Only results whose media type is movie or tv are kept; an unsuccessful response, a null body
     * or a thrown error all give an empty list.
     */
    override fun search(query: String): List<MetadataItem> {
        val apiKey = validApiKey() ?: return emptyList()
        return try {
            val response = tmdbApi.searchMulti(apiKey, query).execute()
            if (response.isSuccessful) {
                response.body()?.results
                    ?.filter { !it.displayTitle.isBlank() && it.mediaType in listOf("movie", "tv") }
                    ?.map { it.toMetadataItem() }
                    .orEmpty()
            } else emptyList()
        } catch (t: Throwable) {
            Log.e(TAG, "Search failed", t)
            emptyList()
        }
    }

    /**
     * The mediaType argument, not item.mediaType, picks the endpoint; an id of zero or below, an
     * unsuccessful response or a null body all give null.
     */
    override fun getItemDetails(item: MetadataItem, mediaType: MetadataMediaType): MetadataItemDetails? {
        val apiKey = validApiKey() ?: return null
        val tmdbItemId = resolveTmdbItemId(item)
        if (tmdbItemId <= 0) {
            return null
        }
        return try {
            when (mediaType) {
                MetadataMediaType.MOVIE -> {
                    val response = tmdbApi.getMovieDetails(tmdbItemId, apiKey).execute()
                    response.takeIf { it.isSuccessful }?.body()?.toMetadataItemDetails()
                }

                MetadataMediaType.TV -> {
                    val response = tmdbApi.getTvDetails(tmdbItemId, apiKey).execute()
                    response.takeIf { it.isSuccessful }?.body()?.toMetadataItemDetails()
                }
            }
        } catch (t: Throwable) {
            Log.e(TAG, "Item details fetch failed", t)
            null
        }
    }

    /**
     * Only negative season numbers are rejected here, so season 0 is requested even though TV
     * detail summaries leave it out.
     */
    override fun getSeasonDetails(item: MetadataItem, seasonNumber: Int): MetadataSeasonDetails? {
        val apiKey = validApiKey() ?: return null
        val tmdbItemId = resolveTmdbItemId(item)
        if (tmdbItemId <= 0 || seasonNumber < 0) {
            return null
        }

        return try {
            val response = tmdbApi.getTvSeasonDetails(tmdbItemId, seasonNumber, apiKey).execute()
            response.takeIf { it.isSuccessful }?.body()?.toMetadataSeasonDetails()
        } catch (t: Throwable) {
            Log.e(TAG, "TV season details fetch failed", t)
            null
        }
    }

    /**
     * A non-blank stored imdbId is returned without any request. Otherwise the return null
     * statements inside run leave fetchImdbId itself, and the fetched value passes through the
     * final takeIf so a blank id also becomes null. Movies read the id from the details endpoint,
     * shows from the external ids endpoint.
     */
    override suspend fun fetchImdbId(item: MetadataItem): String? {
        return item.imdbId?.takeIf { it.isNotBlank() } ?: run {
            val apiKey = validApiKey() ?: return null
            val tmdbItemId = resolveTmdbItemId(item)
            if (tmdbItemId <= 0) {
                return null
            }

            try {
                // execute blocks, so the request runs on the IO dispatcher here, whereas the other
                // public methods block whichever thread calls them.
                withContext(Dispatchers.IO) {
                    when (item.mediaType) {
                        MetadataMediaType.MOVIE -> {
                            val response = tmdbApi.getMovieDetails(tmdbItemId, apiKey).execute()
                            response.body()?.imdbId
                        }

                        MetadataMediaType.TV -> {
                            val response = tmdbApi.getTvExternalIds(tmdbItemId, apiKey).execute()
                            response.body()?.imdbId
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "IMDb ID fetch failed", e)
                return null
            }
        }?.takeIf { it.isNotBlank() }
    }

    /**
     * Inline, so the request and filter lambdas are inlined at each call site. A successful
     * response marks the section as having credentials even when the body is null; an HTTP error
     * or a thrown exception yields an empty section with hasCredentials false.
     */
    private inline fun fetchTrendingSection(
        failureMessage: String,
        request: () -> Call<TmdbTrendingResponse>,
        filter: (TmdbTrendingItem) -> Boolean = { !it.displayTitle.isBlank() }
    ): MetadataSectionResult {
        return try {
            val response = request().execute()
            if (response.isSuccessful) {
                MetadataSectionResult(
                    items = response.body()?.results
                        ?.filter(filter)
                        ?.map { it.toMetadataItem() }
                        .orEmpty(),
                    hasCredentials = true
                )
            } else {
                MetadataSectionResult(emptyList(), hasCredentials = false)
            }
        } catch (t: Throwable) {
            Log.e(TAG, failureMessage, t)
            MetadataSectionResult(emptyList(), hasCredentials = false)
        }
    }

    /**
     * A key is usable only when it is non-blank and differs from PLACEHOLDER_KEY; every public
     * method depends on this check before sending anything.
     */
    private fun validApiKey(): String? {
        val key = TMDB_API_KEY
        if (key.isBlank() || key == PLACEHOLDER_KEY) {
            return null
        }
        return key
    }

    /**
     * Trending items carry no IMDb id, so imdbId stays null and fetchImdbId must look it up later;
     * anything not flagged as a movie is mapped as TV.
     */
    private fun TmdbTrendingItem.toMetadataItem(): MetadataItem {
        return MetadataItem(
            id = id,
            imdbId = null,
            providerType = MetadataProviderType.TMDB,
            title = displayTitle,
            mediaType = if (isMovie) MetadataMediaType.MOVIE else MetadataMediaType.TV,
            year = year,
            overview = overview,
            rating = voteAverage,
            posterUrl = posterUrl,
            backdropUrl = backdropUrl
        )
    }

    /**
     * Movie details do carry an IMDb id, and a missing title becomes an empty string.
     */
    private fun TmdbMovieDetails.toMetadataItemDetails(): MetadataItemDetails {
        return MetadataItemDetails(
            item = MetadataItem(
                id = id,
                imdbId = imdbId,
                providerType = MetadataProviderType.TMDB,
                title = title.orEmpty(),
                mediaType = MetadataMediaType.MOVIE,
                year = releaseDate.toYear(),
                overview = overview,
                rating = voteAverage,
                posterUrl = posterPath?.toPosterUrl(),
                backdropUrl = backdropPath?.toBackdropUrl()
            )
        )
    }

    /**
     * TV details leave imdbId null as well. Season summaries keep only seasons numbered above zero
     * with at least one episode, so seasons 0, 1 and 2, where 2 has no episodes, give a summary
     * for season 1 only.
     */
    private fun TmdbTvDetails.toMetadataItemDetails(): MetadataItemDetails {
        return MetadataItemDetails(
            item = MetadataItem(
                id = id,
                imdbId = null,
                providerType = MetadataProviderType.TMDB,
                title = name.orEmpty(),
                mediaType = MetadataMediaType.TV,
                year = firstAirDate.toYear(),
                overview = overview,
                rating = voteAverage,
                posterUrl = posterPath?.toPosterUrl(),
                backdropUrl = backdropPath?.toBackdropUrl()
            ),
            seasons = seasons
                .filter { it.seasonNumber > 0 && it.episodeCount > 0 }
                .map { season ->
                    MetadataSeasonSummary(
                        seasonNumber = season.seasonNumber,
                        episodeCount = season.episodeCount
                    )
                }
        )
    }

    /**
     * Episode numbers are reduced to positive, unique values in ascending order, so numbers 3, 1,
     * 0, 3 become summaries for episodes 1 and 3.
     */
    private fun TmdbSeasonDetails.toMetadataSeasonDetails(): MetadataSeasonDetails {
        val episodes = episodes
            .map { it.episodeNumber }
            .filter { it > 0 }
            .distinct()
            .sorted()
            .map(::MetadataEpisodeSummary)

        return MetadataSeasonDetails(
            seasonNumber = seasonNumber,
            episodes = episodes
        )
    }

    /**
     * Takes the first four characters of a date string, so 2019-05-03 gives 2019, while null or a
     * string shorter than four characters gives an empty string.
     */
    private fun String?.toYear(): String = this?.takeIf { it.length >= 4 }?.substring(0, 4).orEmpty()

    /**
     * The path is appended unchanged to the TMDB image base with the w342 size; backdrops below
     * use w780.
     */
    private fun String.toPosterUrl(): String = "https://image.tmdb.org/t/p/w342$this"

    private fun String.toBackdropUrl(): String = "https://image.tmdb.org/t/p/w780$this"

    /**
     * The item's own id serves as the TMDB id; every caller rejects values of zero or below before
     * sending a request.
     */
    private fun resolveTmdbItemId(item: MetadataItem): Int = item.id

    companion object {
        private const val TAG = "TmdbMetadataProvider"
        private const val PLACEHOLDER_KEY = "YOUR_TMDB_API_KEY_HERE"
        private const val TMDB_API_KEY = "<TMDB_API_KEY>"
    }
}
