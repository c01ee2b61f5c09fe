/*
 * Lists one season's episode numbers from the metadata service for the current provider; missing
 * details give an empty list.
 */
package nl.weldatec.subtitle.downloader.fragment

import nl.weldatec.subtitle.downloader.metadata.MetadataItem

internal suspend fun MediaDetailsFragment.fetchEpisodeNumbers(
    item: MetadataItem,
    seasonNumber: Int
): List<Int> {
    return metadataService.getSeasonDetails(item, seasonNumber, currentProviderType)
        ?.episodes
        ?.map { it.episodeNumber }
        ?: emptyList()
}
