/*
 * Runs the subtitle search for one chosen video on an EventBus background thread and reports the
 * outcome as an event. findSubtitles merges results from a file-hash lookup with a lookup by
 * video. onSearchSubtitles then posts SubtitlesFoundEvent when any subtitles were found. It posts
 * NoSubtitlesFoundEvent when none were found or the search threw, and NoSubtitlesFoundHandler then
 * decides whether to retry with another provider.
 */
package nl.weldatec.subtitle.downloader.operation

import com.google.common.base.Optional
import com.google.firebase.crashlytics.FirebaseCrashlytics

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

import nl.weldatec.subtitle.downloader.event.NoSubtitlesFoundEvent
import nl.weldatec.subtitle.downloader.event.SearchSubtitlesCommand
import nl.weldatec.subtitle.downloader.event.SubtitlesFoundEvent
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.service.SubtitleService
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.OpenSubtitlesHasher
import nl.weldatec.subtitle.downloader.util.PrefUtils
import nl.weldatec.subtitles.core.domain.SubtitleDto

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jsoup.HttpStatusException

@Singleton
class SearchSubtitlesHandler @Inject constructor(
    prefUtils: PrefUtils,
    adService: AdService,
    @Named("mainScope") mainScope: CoroutineScope,
    val subtitleService: SubtitleService
) : EventHandler(prefUtils, adService, mainScope) {


    /**
     * ASYNC runs this off the main thread, since the lookups can make HTTP requests.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onSearchSubtitles(command: SearchSubtitlesCommand) {
        try {
            val subtitles = findSubtitles(command)
            if (subtitles.isEmpty()) {
                EventBus.getDefault().post(
                    NoSubtitlesFoundEvent(
                        command, command.event.allProvidersUsed(prefUtils.supportedProviders.size),
                        Optional.absent()
                    )
                )
            } else {
                EventBus.getDefault().post(SubtitlesFoundEvent(command, subtitles.toList()))
            }
        } catch (e: Exception) {
            // Optional.fromNullable means an exception without a message is posted as absent, so
            // NoSubtitlesFoundHandler treats it like an empty result and records nothing.
            EventBus.getDefault().post(
                NoSubtitlesFoundEvent(
                    command, command.event.allProvidersUsed(prefUtils.supportedProviders.size),
                    Optional.fromNullable(e.message)
                )
            )
            var text = "Could not fetch subtitles from " + command.event.provider
            // For a jsoup HttpStatusException cause with, for example, status 503, the text gains
            // ", status_code: 503, url: " followed by the requested URL.
            if (e.cause is HttpStatusException) {
                val httpStatusException = e.cause as HttpStatusException
                text += (", status_code: " + httpStatusException.statusCode
                        + ", url: " + httpStatusException.url)
            }
            // A RuntimeException that wraps another exception is logged by its cause, so the
            // report shows the underlying failure.
            if (e is RuntimeException && e.cause != null) {
                FirebaseUtility.logError(e.cause, text)
            } else {
                FirebaseUtility.logError(e, text)
            }
        }
    }

    private fun findSubtitles(command: SearchSubtitlesCommand): Set<SubtitleDto> {
        // A set, so a subtitle returned by both lookups appears only once, as far as SubtitleDto
        // equality goes.
        val subtitleDtos = mutableSetOf<SubtitleDto>()
        val file = command.event.file
        val languages = command.event.languages
        // The hash lookup is optional. It runs only for an existing regular file, and any failure
        // is logged and swallowed so the second lookup still runs.
        try {
            if (file.exists() && !file.isDirectory) {
                subtitleDtos.addAll(
                    subtitleService.getOpenSubtitlesByHash(
                        OpenSubtitlesHasher.computeHash(file), languages
                    )
                )
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance()
                .log("Could not fetch subtitles by using hash, skipping it: " + file.absolutePath)
            FirebaseUtility.logError(e, "")
        }
        // Unlike the hash lookup, a failure here propagates to onSearchSubtitles and ends in
        // NoSubtitlesFoundEvent.
        subtitleDtos.addAll(subtitleService.getSubtitles(command.videoDto, languages))
        return subtitleDtos
    }
}
