/*
 * Runs one subtitle search for a given generation: it prepares the local video and resolved item,
 * then queries the providers, moving each provider's result onto the main thread as it arrives,
 * and ends with a summary. After each suspension it checks the generation again, so a newer search
 * supersedes it.
 */
package nl.weldatec.subtitle.downloader.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.weldatec.subtitle.downloader.metadata.MetadataItem

internal suspend fun MediaDetailsFragment.runSubtitleSearch(
    generation: Int,
    item: MetadataItem,
    originalQuery: String,
    seasonOverride: String?,
    episodeOverride: String?,
    languages: String,
    providers: List<String>,
    searchStartTime: Long
) {
    // A newer search has started; drop this one.
    if (generation != searchGeneration) return

    val preparation = subtitleSearchCoordinator.prepareSearch(
        item,
        originalQuery,
        seasonOverride,
        episodeOverride
    )
    val resolvedItem = preparation.resolvedItem
    val video = preparation.localVideo
    if (!isAdded || generation != searchGeneration) return
    // Takes over the resolved item only if the same logical item is still open.
    if (currentItem?.isSameLogicalItem(item) == true) {
        currentItem = resolvedItem
    }

    val providerResults = subtitleSearchCoordinator.searchProviders(
        video,
        languages,
        providers,
        { isAdded && generation == searchGeneration },
        { result ->
            withContext(Dispatchers.Main.immediate) {
                applyProviderSearchResult(generation, result)
            }
        }
    )

    finalizeProviderSearch(
        generation,
        providerResults,
        searchStartTime,
        video,
        languages
    )
}
