/*
 * Reacts on the main thread to finished subtitle downloads. A SubtitleDownloadedEvent raises the
 * download counter. For auto-filter runs it also shows an interstitial ad, and the ad's callback
 * posts a ShowSubtitleDownloadedEvent that wraps the original event. That event is handled here as
 * well: it may play the video and then shows a snackbar naming the folder. For runs without
 * auto-filter, only the counter changes here.
 */
package nl.weldatec.subtitle.downloader.operation

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.CoroutineScope

import nl.weldatec.subtitle.downloader.ads.InterstitualAdService
import nl.weldatec.subtitle.downloader.event.ShowSubtitleDownloadedEvent
import nl.weldatec.subtitle.downloader.event.SubtitleDownloadedEvent
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.util.FileUtility
import nl.weldatec.subtitle.downloader.util.FolderUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils

import org.apache.commons.io.FilenameUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Singleton
open class SubtitleDownloadedHandler @Inject constructor(
        prefUtils: PrefUtils,
        adService: AdService,
        @Named("mainScope") mainScope: CoroutineScope,
        private val interstitualAdService: InterstitualAdService
) : EventHandler(prefUtils, adService, mainScope) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(command: ShowSubtitleDownloadedEvent) {
        val activity = command.activity
        // The file sits five event wrappers deep, and the play-after-download flag on the next
        // line is read from the same innermost event.
        val file = command.event.event.event.event.event.file
        if (command.event.event.event.event.event.isPlayAfterDownload) {
            FileUtility.playFile(activity, file)
        }
        // Only the folder part of the saved location is shown, so "/sdcard/Movies/a.srt" becomes
        // "/sdcard/Movies/" before it is made readable.
        val humanReadablePath = FolderUtility.humanReadablePath(activity, FilenameUtils.getFullPath(command.event.location))
        val canShowRemoveAddsButton = adService.canShowRemoveAddsButton()
        // When the remove-ads button may show, a line break puts the path on its own line, and the
        // same flag goes to showSnackBar. A null activity throws here because of the non-null
        // assertion.
        showSnackBar(activity!!, "Downloaded subtitle to: ${if (canShowRemoveAddsButton) "\n" else ""}$humanReadablePath", Snackbar.LENGTH_LONG, canShowRemoveAddsButton)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(command: SubtitleDownloadedEvent) {
        // This is counted for every downloaded subtitle, before the auto-filter check.
        prefUtils.increaseSubtitlesDownloaded()

        if (command.event.event.event.event.isAutoFilter) {
            // the download already took the 2 s an ad needs to load
            interstitualAdService.show(command.event.activity, 2000) {
                EventBus.getDefault().post(ShowSubtitleDownloadedEvent(command, command.event.activity))
            }
        }
    }

}
