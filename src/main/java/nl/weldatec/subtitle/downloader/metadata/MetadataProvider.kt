/*
 * Contract that each metadata source implements for home sections, search, reachability, item and
 * season details, and IMDb id lookup.
 */
package nl.weldatec.subtitle.downloader.metadata

interface MetadataProvider {
    val type: MetadataProviderType

    /**
     * By default, no limit is placed on the number of hero items.
     */
    fun getHomeContent(maxHeroItems: Int = Int.MAX_VALUE): MetadataHomeContentResult

    fun search(query: String): List<MetadataItem>

    fun isReachable(): Boolean

    /**
     * Defaults to the item's own media type; the result is nullable.
     */
    fun getItemDetails(item: MetadataItem, mediaType: MetadataMediaType = item.mediaType): MetadataItemDetails?

    fun getSeasonDetails(item: MetadataItem, seasonNumber: Int): MetadataSeasonDetails?

    suspend fun fetchImdbId(item: MetadataItem): String?
}
