package nl.weldatec.subtitle.downloader.fragment

import nl.weldatec.subtitle.downloader.metadata.MetadataItem
import nl.weldatec.subtitle.downloader.metadata.MetadataItemDetails

/**
 * Asks for the details of the item's own type; a null from the service is passed straight through.
 */
internal suspend fun MediaDetailsFragment.fetchItemDetails(item: MetadataItem): MetadataItemDetails? {
    return metadataService.getItemDetails(item, item.mediaType, currentProviderType)
}
