/*
 * Pairs an item with its seasons; the list defaults to empty.
 */
package nl.weldatec.subtitle.downloader.metadata

data class MetadataItemDetails(
    val item: MetadataItem,
    val seasons: List<MetadataSeasonSummary> = emptyList()
)
