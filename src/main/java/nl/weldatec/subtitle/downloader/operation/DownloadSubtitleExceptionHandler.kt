/*
 * Receives the DownloadSubtitleException events that DownloadSubtitleHandler posts for failed
 * downloads and passes them to the inherited handle.
 */
package nl.weldatec.subtitle.downloader.operation

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

import nl.weldatec.subtitle.downloader.exception.DownloadSubtitleException
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.util.PrefUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows download failures of the EventBus command pipeline the same way as the details screen.
 */
@Singleton
class DownloadSubtitleExceptionHandler @Inject constructor(
    prefUtils: PrefUtils,
    adService: AdService,
    @Named("mainScope") mainScope: CoroutineScope
) : SubtitleDownloadExceptionHandler(prefUtils, adService, mainScope) {

    /**
     * MAIN thread mode delivers this on the UI thread, even though the exception is posted from a
     * background handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(exception: DownloadSubtitleException) {
        // The activity comes from the innermost event in the command's chain, and the subtitle URL
        // and the command text are passed along with the cause.
        handle(exception.command.event.event.event.activity, exception.exception, exception.command.subtitleDto.url, exception.command.toString())
    }
}
