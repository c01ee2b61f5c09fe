package nl.weldatec.subtitle.downloader.fragment

import nl.weldatec.subtitle.downloader.metadata.MetadataItem
import nl.weldatec.subtitle.downloader.metadata.MetadataItemDetails
import nl.weldatec.subtitle.downloader.metadata.MetadataMediaType

/**
 * Always asks for TV details, whatever the item's own type; a null from the service is passed
 * straight through.
 */
internal suspend fun MediaDetailsFragment.fetchItemDetails(item: MetadataItem): MetadataItemDetails? {
    return metadataService.getItemDetails(item, MetadataMediaType.TV, currentProviderType)
}
