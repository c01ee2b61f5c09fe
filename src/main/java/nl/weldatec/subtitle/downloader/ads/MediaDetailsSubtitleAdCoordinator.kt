/*
 * Ties a finished subtitle download to the interstitial ad flow and builds the message the screen
 * shows afterwards. The coordinator passes the download's elapsed time to
 * InterstitualAdService.show. Only once that call reports back does it build the feedback text and
 * pass it to the caller. It also forwards remove-ads purchase requests to AdService.
 */
package nl.weldatec.subtitle.downloader.ads

import android.app.Activity

import javax.inject.Inject
import javax.inject.Singleton

import nl.weldatec.subtitle.downloader.service.AdService

@Singleton
class MediaDetailsSubtitleAdCoordinator @Inject constructor(
    private val adService: AdService,
    private val interstitualAdService: InterstitualAdService,
) {

    data class DownloadFeedback(
        val message: String,
        val showRemoveAdsButton: Boolean,
    )

    /**
     * onContinue runs only after the ad flow reports back, which may be after an ad is dismissed
     * or after a delay of up to two seconds.
     */
    fun handleCompletedDownload(
        activity: Activity,
        savedPath: String,
        elapsedTimeMs: Long,
        onContinue: (DownloadFeedback) -> Unit,
    ) {
        interstitualAdService.show(activity, elapsedTimeMs) {
            onContinue(buildDownloadFeedback(savedPath))
        }
    }

    fun showRemoveAdsPurchase(activity: Activity) {
        adService.showRemoveAddsPurchase(activity)
    }

    private fun buildDownloadFeedback(savedPath: String): DownloadFeedback {
        val showRemoveAdsButton = adService.canShowRemoveAddsButton()
        // A blank path gives a generic message. Otherwise, when the remove-ads button is shown,
        // the path starts on its own line, as in "Downloaded subtitle to: " followed by a newline
        // and "/sdcard/x.srt".
        val message = if (savedPath.isBlank()) {
            "Subtitle downloaded"
        } else {
            "Downloaded subtitle to: ${if (showRemoveAdsButton) "\n" else ""}$savedPath"
        }

        return DownloadFeedback(
            message = message,
            showRemoveAdsButton = showRemoveAdsButton,
        )
    }
}
