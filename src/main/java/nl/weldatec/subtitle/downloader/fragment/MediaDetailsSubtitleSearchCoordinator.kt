package nl.weldatec.subtitle.downloader.fragment

import nl.weldatec.subtitles.core.domain.SubtitleDto

// Keeps one subtitle per provider and version; entries without provider or version are always kept
fun distinctSubtitlesPerProvider(subtitles: List<SubtitleDto>): List<SubtitleDto> {
    val seen = linkedSetOf<String>()
    return subtitles.filter { subtitle ->
        val provider = subtitle.video?.provider
        val normalizedVersion = subtitle.version?.trim().orEmpty()
        if (provider == null || normalizedVersion.isEmpty()) {
            true
        } else {
            // add returns false for a key already seen, so the first entry wins and order is kept.
            seen.add("${provider.name}|$normalizedVersion")
        }
    }
}
