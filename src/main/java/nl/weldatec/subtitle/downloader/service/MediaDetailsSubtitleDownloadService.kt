/*
 * Downloads a chosen subtitle off the main thread, writes it next to a target file, and reports
 * the outcome back on the main scope. The work runs inside ioScope and is wrapped in runCatching,
 * so any thrown error becomes a failed Result instead of escaping the coroutine. When the download
 * succeeds, download counters in PrefUtils are incremented and an analytics event is recorded;
 * when it fails, an exception event is recorded. In both cases the callback is invoked exactly
 * once, always via mainScope. Mock mode swaps the network call for fixed in-memory content.
 */
package nl.weldatec.subtitle.downloader.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import nl.weldatec.subtitle.downloader.adapter.SubtitleDisplayItem
import nl.weldatec.subtitle.downloader.exception.SubtitleBytesNullException
import nl.weldatec.subtitle.downloader.model.CustomFile
import nl.weldatec.subtitle.downloader.operation.AnalyticsHandler
import nl.weldatec.subtitle.downloader.util.PrefUtils
import org.apache.commons.io.FilenameUtils

@Singleton
class MediaDetailsSubtitleDownloadService @Inject constructor(
    private val subtitleService: SubtitleService,
    private val prefUtils: PrefUtils,
    private val analyticsHandler: AnalyticsHandler,
    @Named("ioScope") private val ioScope: CoroutineScope,
    @Named("mainScope") private val mainScope: CoroutineScope
) {
    /**
     * Both fields have defaults, but the service only builds a result once the saved location has
     * been checked as non-blank.
     */
    data class DownloadResult(
        val savedLocation: String = "",
        val elapsedTimeMs: Long = 0L
    )

    fun downloadSubtitle(
        item: SubtitleDisplayItem,
        targetFile: CustomFile<*>,
        useSelectedFileName: Boolean,
        onResult: (Result<DownloadResult>) -> Unit
    ) {
        /**
         * The launch returns at once; callers learn the outcome only through onResult.
         */
        ioScope.launch {
            val startTime = System.currentTimeMillis()
            // The whole download-and-save sequence is guarded here, so the thrown
            // SubtitleBytesNullException and a failed check both end up as a failed Result.
            val result = runCatching {
                val results = if (prefUtils.mockSubtitleDownloadMode) {
                    listOf(
                        nl.weldatec.subtitles.core.domain.DownloadResult(
                            "Mock subtitle content".toByteArray(),
                            "mock_subtitle.srt"
                        )
                    )
                } else {
                    subtitleService.downloadSubtitle(item.subtitle)
                }
                // An empty list or a null first payload is treated as a failed download, and the
                // provider name is included in the message.
                if (results.isEmpty() || results.first().bytes == null) {
                    throw SubtitleBytesNullException(
                        "Could not download subtitle from ${item.subtitle.video.provider}, please try again later."
                    )
                }
                var savedLocation = ""
                // For several files, each file that passes the filter is saved under its own name,
                // falling back to the target's base name. savedLocation ends up holding the last
                // save, for example sizes 120 and 4000 bytes keep only the 4000-byte file. If none
                // exceed 300 bytes, nothing is saved and the check below fails.
                if (results.size > 1) {
                    // Only keep files larger than 300 bytes when several were returned
                    results.filter {
                        (it.bytes?.size ?: 0) > 300
                    }.forEach {
                        savedLocation = targetFile.createSubtitle(
                            it.bytes!!,
                            "",
                            it.fileName ?: FilenameUtils.removeExtension(targetFile.name)
                        )
                    }
                } else {
                    // A single file is optionally placed under a language-named folder; an empty
                    // string means no subfolder.
                    val languageFolderName = when {
                        prefUtils.includeLanguageInFileName -> item.subtitle.language?.language
                        else -> null
                    } ?: ""
                    val fileName = preferredSubtitleFileName(item, targetFile, useSelectedFileName)
                    savedLocation = targetFile.createSubtitle(
                        results.first().bytes!!,
                        languageFolderName,
                        fileName
                    )
                }
                // Throws IllegalStateException inside runCatching, so the result fails and no
                // counters or download events are recorded.
                check(savedLocation.isNotBlank()) {
                    "Subtitle download completed without a saved location"
                }
                // Counters and analytics run only after a successful save, since every failure
                // path throws before reaching this point.
                prefUtils.increaseSubtitlesDownloaded()
                prefUtils.increaseSubsDownloaded(item.subtitle.video.provider)
                analyticsHandler.trackSubtitleDownloaded(
                    subtitle = item.subtitle,
                    videoName = item.subtitle.video?.name ?: targetFile.name,
                    duration = System.currentTimeMillis() - startTime
                )
                DownloadResult(
                    savedLocation = savedLocation,
                    elapsedTimeMs = System.currentTimeMillis() - startTime
                )
            }
            // Failures are tracked here, after runCatching, so their elapsed time includes the
            // failed attempt.
            result.exceptionOrNull()?.let { exception ->
                analyticsHandler.trackSubtitleDownloadException(
                    subtitle = item.subtitle,
                    videoName = item.subtitle.video?.name ?: targetFile.name,
                    exception = exception,
                    duration = System.currentTimeMillis() - startTime
                )
            }
            // Delivered on mainScope so the callback can touch UI state.
            mainScope.launch {
                onResult(result)
            }
        }
    }

    /**
     * Works out the saved name without an extension, for example "Movie.2020.mkv" becomes
     * "Movie.2020".
     */
    private fun preferredSubtitleFileName(
        item: SubtitleDisplayItem,
        targetFile: CustomFile<*>,
        useSelectedFileName: Boolean
    ): String {
        val selectedFileNameWithoutExtension = FilenameUtils.removeExtension(targetFile.name)
        return if (useSelectedFileName) {
            selectedFileNameWithoutExtension
        } else {
            // Without the flag, the subtitle's version string wins unless it is null or blank,
            // e.g. version "Movie.2020.1080p" is used instead of "Movie.2020".
            item.subtitle.version?.takeIf { it.isNotBlank() } ?: selectedFileNameWithoutExtension
        }
    }

}
