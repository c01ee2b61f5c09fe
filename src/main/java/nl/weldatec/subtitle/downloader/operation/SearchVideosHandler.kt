/*
 * Looks up videos matching a file name for the current provider on an EventBus background thread
 * and routes the result. An empty or null result, or any exception, becomes a NoVideosFoundEvent,
 * which NoSubtitlesFoundHandler uses to retry or finish. A single match skips the user's choice
 * and goes straight to SearchSubtitlesCommand. Several matches become a MultipleVideosFoundEvent,
 * on which ProgressDialogHandler hides its progress UI.
 */
package nl.weldatec.subtitle.downloader.operation

import com.google.common.base.Optional

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

import nl.weldatec.subtitle.downloader.event.MultipleVideosFoundEvent
import nl.weldatec.subtitle.downloader.event.NoVideosFoundEvent
import nl.weldatec.subtitle.downloader.event.SearchSubtitlesCommand
import nl.weldatec.subtitle.downloader.event.SearchVideosCommand
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.service.SubtitleService
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils
import nl.weldatec.subtitles.core.domain.enums.Provider
import nl.weldatec.subtitles.core.parser.FileNameParser

import org.apache.commons.lang.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jsoup.HttpStatusException

@Singleton
class SearchVideosHandler @Inject constructor(
    prefUtils: PrefUtils,
    adService: AdService,
    @Named("mainScope") mainScope: CoroutineScope,
    val subtitleService: SubtitleService,
) :
    EventHandler(prefUtils, adService, mainScope) {

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onSearchVideos(event: SearchVideosCommand) {
        try {
            // The search term is parsed into video details before the provider lookup, so a custom
            // name changes what is searched for.
            val searchTerm = getSearchTerm(event)
            val provider = Provider.fromString(event.provider)

            val videos = subtitleService.getVideos(FileNameParser.getInstance().parseVideo(searchTerm), provider)
            if (videos.isNullOrEmpty()) {
                EventBus.getDefault()
                    .post(
                        NoVideosFoundEvent(
                            event,
                            event.allProvidersUsed(prefUtils.supportedProviders.size),
                            true,
                            Optional.absent()
                        )
                    )
            } else {
                // Exactly one match needs no user choice, so subtitles are searched for it at
                // once.
                if (videos.size == 1) {
                    //continue to search for subtitles straight
                    EventBus.getDefault()
                        .post(SearchSubtitlesCommand(event, videos[0]))
                } else {
                    EventBus.getDefault()
                        .post(
                            MultipleVideosFoundEvent(event, videos)
                        )
                }
            }
        } catch (e: Exception) {
            // getSearchTerm is called again here because the earlier value only exists inside the
            // try block.
            var text =
                "Could not fetch videos from: " + event.provider + ", for video: " + getSearchTerm(
                    event
                )
            // Only the status code of a jsoup HttpStatusException cause is added, for example ",
            // status_code: 404".
            if (e.cause is HttpStatusException) {
                text += (", status_code: " + (e.cause as HttpStatusException).statusCode)
            }
            if (e is RuntimeException && e.cause != null) {
                FirebaseUtility.logError(e.cause, text)
            } else {
                FirebaseUtility.logError(e, text)
            }
            // The error is logged before posting, the reverse of SearchSubtitlesHandler. Either
            // way, a failed lookup leads to the same retry path as an empty one.
            EventBus.getDefault()
                .post(
                    NoVideosFoundEvent(
                        event,
                        event.allProvidersUsed(prefUtils.supportedProviders.size),
                        true,
                        Optional.fromNullable(e.message)
                    )
                )
        }
    }

    private fun getSearchTerm(event: SearchVideosCommand): String {
        // A non-blank customFileName overrides the file's own name. For example, a customFileName
        // of "  " counts as blank, so file.name is used.
        return if (StringUtils.isBlank(event.customFileName)) {
            event.file.name
        } else event.customFileName
    }
}
