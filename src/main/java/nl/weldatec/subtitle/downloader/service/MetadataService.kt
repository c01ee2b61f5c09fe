/*
 * Facade over MetadataProviderRegistry that routes each metadata request (home content, search,
 * item and season details, IMDb id) to a provider. Callers may name a provider type explicitly;
 * otherwise the registry's resolved active type is used. Selection of the active type is also
 * passed straight through to the registry, so this class holds no state of its own.
 */
package nl.weldatec.subtitle.downloader.service

import javax.inject.Inject
import javax.inject.Singleton
import nl.weldatec.subtitle.downloader.metadata.MetadataHomeContentResult
import nl.weldatec.subtitle.downloader.metadata.MetadataItem
import nl.weldatec.subtitle.downloader.metadata.MetadataItemDetails
import nl.weldatec.subtitle.downloader.metadata.MetadataMediaType
import nl.weldatec.subtitle.downloader.metadata.MetadataProvider
import nl.weldatec.subtitle.downloader.metadata.MetadataProviderRegistry
import nl.weldatec.subtitle.downloader.metadata.MetadataProviderType
import nl.weldatec.subtitle.downloader.metadata.MetadataSeasonDetails

@Singleton
class MetadataService @Inject constructor(
    private val metadataProviderRegistry: MetadataProviderRegistry
) {

    fun getAvailableProviderTypes(): List<MetadataProviderType> {
        return metadataProviderRegistry.getAvailableProviderTypes()
    }

    fun getActiveProviderType(): MetadataProviderType {
        return metadataProviderRegistry.getActiveProviderType()
    }

    /**
     * Unlike getActiveProviderType, this asks the registry to resolve the active type, the same
     * call resolveProvider uses as its fallback.
     */
    fun initializeActiveProviderType(): MetadataProviderType {
        return metadataProviderRegistry.resolveActiveProviderType()
    }

    fun setActiveProviderType(type: MetadataProviderType) {
        metadataProviderRegistry.setActiveProviderType(type)
    }

    /**
     * Defaults to the provider that produced the item, not the active one.
     */
    suspend fun fetchImdbId(item: MetadataItem, providerType: MetadataProviderType = item.providerType): String? {
        return resolveProvider(providerType).fetchImdbId(item)
    }

    /**
     * heroLimit defaults to Int.MAX_VALUE and is passed unchanged to the provider.
     */
    fun getHomeContent(
        providerType: MetadataProviderType? = null,
        heroLimit: Int = Int.MAX_VALUE
    ): MetadataHomeContentResult {
        return resolveProvider(providerType).getHomeContent(heroLimit)
    }

    fun search(query: String, providerType: MetadataProviderType? = null): List<MetadataItem> {
        return resolveProvider(providerType).search(query)
    }

    fun getItemDetails(
        item: MetadataItem,
        mediaType: MetadataMediaType = item.mediaType,
        providerType: MetadataProviderType? = null
    ): MetadataItemDetails? {
        return resolveProvider(providerType).getItemDetails(item, mediaType)
    }

    fun getSeasonDetails(
        item: MetadataItem,
        seasonNumber: Int,
        providerType: MetadataProviderType? = null
    ): MetadataSeasonDetails? {
        return resolveProvider(providerType).getSeasonDetails(item, seasonNumber)
    }

    /**
     * Returns an empty list when the season details or their episodes are null; the lookup always
     * uses the active provider.
     */
    fun getSeasonEpisodes(item: MetadataItem, seasonNumber: Int): List<Int> {
        return getSeasonDetails(item, seasonNumber)?.episodes?.map { it.episodeNumber }.orEmpty()
    }

    /**
     * When no type is passed, the registry resolves the active type again on each call, so a
     * change of active provider applies to the next request.
     */
    private fun resolveProvider(providerType: MetadataProviderType?): MetadataProvider =
        providerType?.let {
            metadataProviderRegistry.getProvider(it)
        } ?: metadataProviderRegistry.getProvider(metadataProviderRegistry.resolveActiveProviderType())
}
