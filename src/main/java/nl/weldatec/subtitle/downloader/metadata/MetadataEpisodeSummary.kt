/*
 * Holds one episode's number, as listed inside a season's details.
 */
package nl.weldatec.subtitle.downloader.metadata

data class MetadataEpisodeSummary(
    val episodeNumber: Int
)
