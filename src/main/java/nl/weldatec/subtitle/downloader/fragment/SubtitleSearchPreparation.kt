package nl.weldatec.subtitle.downloader.fragment

import nl.weldatec.subtitle.downloader.metadata.MetadataItem
import nl.weldatec.subtitles.core.domain.LocalVideo

/**
 * Prepared data before subtitle search starts.
 */
data class SubtitleSearchPreparation(
        val resolvedItem: MetadataItem,
        val localVideo: LocalVideo
)
