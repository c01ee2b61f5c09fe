/*
 * Groups the three home-screen sections that a provider fetches together.
 */
package nl.weldatec.subtitle.downloader.metadata

data class MetadataHomeContentResult(
    val heroItems: MetadataSectionResult,
    val trendingMovies: MetadataSectionResult,
    val trendingShows: MetadataSectionResult
) {
    /**
     * True only when all three sections succeed; one failed section makes it false.
     */
    val isFullySuccessful: Boolean
        get() = heroItems.isSuccessful && trendingMovies.isSuccessful && trendingShows.isSuccessful
}
