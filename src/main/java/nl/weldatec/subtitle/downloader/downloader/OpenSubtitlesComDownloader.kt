/*
 * At construction, logs the user in with the saved credentials on the given background scope and
 * records each login outcome as an analytics event. It wraps the library download so that a
 * limit-reached failure can fall back to the VIP downloaders. A quota check in prefUtils decides
 * whether that fallback runs. The shared logger routes library messages to FirebaseUtility, and
 * OpenSubtitlesVIPDownloader reuses it.
 */
package nl.weldatec.subtitle.downloader.downloader

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import nl.weldatec.subtitle.downloader.hilt.DownloadersModule
import nl.weldatec.subtitle.downloader.util.Constants
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils
import nl.weldatec.subtitles.core.domain.DownloadResult
import nl.weldatec.subtitles.core.domain.SubtitleDto
import nl.weldatec.subtitles.core.domain.enums.Provider
import nl.weldatec.subtitles.core.util.Logger
import nl.weldatec.subtitles.opensubtitles.downloader.OpenSubtitlesDownloader
import nl.weldatec.subtitles.opensubtitles.exception.OpenSubtitlesLimitReachedException

import org.apache.commons.lang.StringUtils

/**
 * OpenSubtitles.com with the user's own account from the settings. Once that account's daily
 * downloads are used up, up to Constants.extraVIPDownloads downloads a day go through the VIP
 * downloaders, the second one only when the first is used up as well.
 */
class OpenSubtitlesComDownloader(
    private val prefUtils: PrefUtils,
    private val context: Context,
    ioScope: CoroutineScope,
    private val vipDownloader: OpenSubtitlesVIPDownloader,
    private val vipDownloader2: OpenSubtitlesVIPDownloader
) : OpenSubtitlesDownloader(DownloadersModule.urlUtil(), logger) {

    /**
     * Login runs asynchronously, and nothing waits for it, so a download started right after
     * construction may run before login ends. A blank user name or password skips login, and
     * isNotBlank is false for null, so the !! operators cannot fail.
     */
    init {
        ioScope.launch {
            val userName = prefUtils.openSubtitlesUserName
            val password = prefUtils.openSubtitlesPassword
            if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(password)) {
                loginOk(userName!!, password!!)
            }
        }
    }

    /**
     * Returns the library's login result unchanged. The analytics event carries an empty Bundle
     * for both success and failure.
     */
    fun loginOk(userName: String, password: String): Boolean {
        val success = login(userName, password)
        FirebaseAnalytics.getInstance(context).logEvent(
            if (success) Constants.EVENT_OPEN_SUBTITLES_SUCCESS else Constants.EVENT_OPEN_SUBTITLES_FAILED, Bundle())
        return success
    }

    override fun downloadSubtitle(subtitleDto: SubtitleDto): List<DownloadResult> {
        try {
            return super.downloadSubtitle(subtitleDto)
        } catch (e: OpenSubtitlesLimitReachedException) {
            // When the quota check with the extra VIP allowance returns false, the original limit
            // exception is rethrown to the caller.
            if (!prefUtils.canDownloadSubsForProvider(Provider.OPENSUBTITLESCOM, Constants.extraVIPDownloads)) {
                throw e
            }
            FirebaseUtility.logMessage("Download limit reached, downloading through VIP", TAG)
            // The second VIP downloader is tried only after a limit failure of the first. Any
            // other exception from the first, and any exception from the second, propagates to the
            // caller.
            return try {
                vipDownloader.downloadSubtitle(subtitleDto)
            } catch (vipException: OpenSubtitlesLimitReachedException) {
                vipDownloader2.downloadSubtitle(subtitleDto)
            }
        }
    }

    companion object {
        private const val TAG = "OpenSubtitlesComDownloader"

        /**
         * info and the one-argument error both go to logMessage. Only the overload with a
         * throwable goes to logError.
         */
        val logger = object : Logger {
            override fun info(message: String) = FirebaseUtility.logMessage(message, TAG)
            override fun error(message: String) = FirebaseUtility.logMessage(message, TAG)
            override fun error(message: String, throwable: Throwable) = FirebaseUtility.logError(throwable, message, TAG)
        }
    }
}
