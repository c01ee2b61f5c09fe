package nl.weldatec.subtitle.downloader.metadata

data class MetadataHomeContentResult(
    val heroItems: MetadataSectionResult,
    val trendingMovies: MetadataSectionResult,
    val trendingShows: MetadataSectionResult
) {
    /**
     * True only when all three sections succeeded; any single failure gives false.
     */
    fun isFullySuccessful(): Boolean {
        return heroItems.isSuccessful() && trendingMovies.isSuccessful() && trendingShows.isSuccessful()
    }
}
