package nl.weldatec.subtitle.downloader.metadata

class MetadataProviderRegistry(
    private val providers: List<MetadataProvider>
) {

    @Volatile
    private var activeProviderType: MetadataProviderType? = null

    fun getAvailableProviderTypes(): List<MetadataProviderType> = providers.map { it.type }

    /**
     * Until a type is set or resolved, the first provider in the list is the active one.
     */
    fun getActiveProviderType(): MetadataProviderType =
        activeProviderType ?: providers.firstOrNull()?.type ?: MetadataProviderType.TMDB

    /**
     * Blocks on network probes, so it must run off the main thread. Once a type is set or
     * resolved it is returned without probing; otherwise the first reachable provider in list
     * order wins, and when none is reachable the current active type is kept.
     */
    fun resolveActiveProviderType(): MetadataProviderType {
        activeProviderType?.let { return it }
        val resolved = providers.firstOrNull { it.isReachable() }?.type ?: getActiveProviderType()
        activeProviderType = resolved
        return resolved
    }

    fun setActiveProviderType(type: MetadataProviderType) {
        activeProviderType = type
    }

    fun getProvider(type: MetadataProviderType): MetadataProvider = providers.first { it.type == type }
}
