/*
 * Pairs a subtitle with its row id and download state, replaced through copy.
 */
package nl.weldatec.subtitle.downloader.adapter

import nl.weldatec.subtitles.core.domain.SubtitleDto

data class SubtitleDisplayItem(
    val id: String,
    val subtitle: SubtitleDto,
    val downloadState: SubtitleDownloadState
)
