/*
 * Wraps the SubSource downloader with a daily search quota. Each video lookup first asks PrefUtils
 * whether SubSource searches are still allowed under Constants.subSourceSearchLimits, and only
 * then hands over to the parent search. Otherwise it reports the limit to Firebase and returns
 * nothing.
 */
package nl.weldatec.subtitle.downloader.downloader

import nl.weldatec.subtitle.downloader.util.Constants
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils
import nl.weldatec.subtitles.core.domain.LocalVideo
import nl.weldatec.subtitles.core.domain.VideoDto
import nl.weldatec.subtitles.core.domain.enums.Provider
import nl.weldatec.subtitles.core.util.Logger
import nl.weldatec.subtitles.core.util.ZipUtility
import nl.weldatec.subtitles.subsource.SubSourceDownloader
import nl.weldatec.subtitles.subsource.SubSourceServiceCreator

class SubSourceLimitedDownloader(
    zipUtility: ZipUtility,
    apiKeys: List<String>,
    logger: Logger,
    private val prefUtils: PrefUtils
) : SubSourceDownloader(zipUtility, SubSourceServiceCreator(), apiKeys, logger) {

    override fun getVideos(localVideo: LocalVideo, providers: String): List<VideoDto> {
        if (prefUtils.canSearchSubsForProvider(Provider.SUBSOURCE, Constants.subSourceSearchLimits)) {
            return super.getVideos(localVideo, providers)
        }
        FirebaseUtility.logError(
            IllegalStateException("Reached daily search limit for SubSource, cannot search for any more subtitles today"),
            "Reached daily search limit for SubSource, cannot search for any more subtitles today",
            "SubSourceLimitedDownloader"
        )
        // Returning an empty list instead of throwing lets callers treat a blocked search like a
        // search that found no results.
        return emptyList()
    }
}
