/*
 * Downloads the subtitle for a DownloadSubtitleCommand and writes the result through the command's
 * file. The work runs on an EventBus background thread, and each outcome is reported as a new
 * event. Success posts SubtitleDownloadedEvent. An unusable result posts either
 * NoSubtitlesFoundEvent or DownloadSubtitleException. Any thrown exception posts
 * DownloadSubtitleException. The original search event is reached through the nested
 * command.event.event.event chain.
 */
package nl.weldatec.subtitle.downloader.operation

import com.google.common.base.Optional
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

import nl.weldatec.subtitle.downloader.event.DownloadSubtitleCommand
import nl.weldatec.subtitle.downloader.event.NoSubtitlesFoundEvent
import nl.weldatec.subtitle.downloader.event.SubtitleDownloadedEvent
import nl.weldatec.subtitle.downloader.exception.DownloadSubtitleException
import nl.weldatec.subtitle.downloader.exception.SubtitleBytesNullException
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.service.SubtitleService
import nl.weldatec.subtitle.downloader.util.PrefUtils
import nl.weldatec.subtitles.core.domain.DownloadResult

import org.apache.commons.io.FilenameUtils
import org.apache.commons.lang.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Singleton
class DownloadSubtitleHandler @Inject constructor(val subtitleService: SubtitleService,
                                                  prefUtils: PrefUtils,
                                                  adService: AdService,
                                                  @Named("mainScope") mainScope: CoroutineScope) : EventHandler(prefUtils, adService, mainScope) {

    /**
     * ASYNC delivery keeps the network call and the deliberate sleep below off the posting thread
     * and the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(command: DownloadSubtitleCommand) {
        try {
            val startTime = System.currentTimeMillis()
            val subtitleDto = command.subtitleDto
            val subtitleBytesList: List<DownloadResult?>? = subtitleService.downloadSubtitle(subtitleDto)
            // Only the first result's bytes are checked, and a null or empty list also counts as a
            // failed download.
            if (subtitleBytesList == null || subtitleBytesList.isEmpty() || subtitleBytesList[0]?.bytes == null) {
                FirebaseCrashlytics.getInstance().log("Subtitle bytes is null for " + command.subtitleDto)
                // When auto filter is on and fewer providers were searched than are supported, the
                // outcome is reported as no subtitles found; otherwise it becomes a download
                // exception.
                if (command.event.event.event.isAutoFilter && prefUtils.supportedProviders.size != command.event.event.event.providers.size) {
                    EventBus.getDefault().post(NoSubtitlesFoundEvent(command.event.event, false, Optional.absent()))
                } else {
                    EventBus.getDefault().post(DownloadSubtitleException(command, SubtitleBytesNullException("Could not download subtitle from " + command.subtitleDto.video.provider + ", please try again later.")))
                }
            } else {
                val file = command.event.event.event.file
                var subtitleFile = ""
                // Each of several results is written with its own file name and no language, so
                // subtitleFile ends up as the last one written.
                if (subtitleBytesList.size > 1) {
                    // we have multiple files, save every 1
                    subtitleBytesList.forEach { it.let {
                        subtitleFile = file.createSubtitle(it!!.bytes, "", it!!.fileName)
                    }}
                } else {
                    // For a single file, the language goes into the name only when the preference
                    // is on. The name is the subtitle's version when the search wants original
                    // names and a version is set; otherwise it is the video name without its
                    // extension.
                    val language = if (prefUtils.includeLanguageInFileName) command.subtitleDto.language.language else StringUtils.EMPTY
                    val fileName = if (command.event.event.event.useOriginalFileName() && StringUtils.isNotBlank(command.subtitleDto.version)) {
                        command.subtitleDto.version
                    } else FilenameUtils.removeExtension(file.name)
                    subtitleFile = file.createSubtitle(subtitleBytesList[0]!!.bytes, language, fileName)
                    // when ads are shown, make the download take at least 2 seconds
                    val timeTaken = System.currentTimeMillis() - startTime
                    // For example, a download that took 700 ms sleeps 1300 ms more, while one that
                    // took 2000 ms or longer does not wait. The wait applies only to single-file
                    // downloads.
                    if (AdService.showAds() && timeTaken < 2000) {
                        TimeUnit.MILLISECONDS.sleep(2000 - timeTaken)
                    }
                }
                EventBus.getDefault().post(SubtitleDownloadedEvent(command, subtitleFile))
            }
        } catch (e: Exception) {
            // Any failure, including one from createSubtitle, becomes an event for
            // DownloadSubtitleExceptionHandler instead of being thrown.
            EventBus.getDefault().post(DownloadSubtitleException(command, e))
        }
    }
}
