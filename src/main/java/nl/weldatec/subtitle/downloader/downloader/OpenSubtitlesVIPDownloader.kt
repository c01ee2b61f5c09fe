package nl.weldatec.subtitle.downloader.downloader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nl.weldatec.subtitle.downloader.hilt.DownloadersModule
import nl.weldatec.subtitles.opensubtitles.downloader.OpenSubtitlesDownloader

/**
 * OpenSubtitles.com through the app's own VIP account, used once the user's daily downloads are
 * used up.
 */
class OpenSubtitlesVIPDownloader(ioScope: CoroutineScope) :
    OpenSubtitlesDownloader(DownloadersModule.urlUtil(), OpenSubtitlesComDownloader.logger) {

    init {
        ioScope.launch { login(VIP_USER_NAME, VIP_PASSWORD) }
    }

    companion object {
        private const val VIP_USER_NAME = "YOUR_OPENSUBTITLES_VIP_USERNAME"
        private const val VIP_PASSWORD = "YOUR_OPENSUBTITLES_VIP_PASSWORD"
    }
}
