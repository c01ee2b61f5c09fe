/*
 * Pairs one provider's search state with its subtitles and an optional error message, defaulting
 * to empty.
 */
package nl.weldatec.subtitle.downloader.fragment

import nl.weldatec.subtitles.core.domain.SubtitleDto

data class SubtitleProviderSearchResult(
    val providerName: String,
    val state: SubtitleProviderSearchState,
    val subtitles: List<SubtitleDto> = emptyList(),
    val exceptionMessage: String? = null
)
