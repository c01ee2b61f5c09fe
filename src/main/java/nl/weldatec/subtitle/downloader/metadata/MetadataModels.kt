package nl.weldatec.subtitle.downloader.metadata

/**
 * Null and whitespace-only input both become the empty string, so they compare equal.
 */
internal fun String?.normalizedMetadataValue(): String = this?.trim().orEmpty()

enum class MetadataProviderType {
    TMDB,
    OMDB
}

enum class MetadataMediaType {
    MOVIE,
    TV
}

/**
 * hasCredentials is false when the key is missing or the request failed, so it doubles as the
 * success flag.
 */
data class MetadataSectionResult(
    val items: List<MetadataItem>,
    val hasCredentials: Boolean
) {
    val isSuccessful: Boolean
        get() = hasCredentials
}

data class MetadataSeasonSummary(
    val seasonNumber: Int,
    val episodeCount: Int
)

data class MetadataSeasonDetails(
    val seasonNumber: Int,
    val episodes: List<MetadataEpisodeSummary>
)
