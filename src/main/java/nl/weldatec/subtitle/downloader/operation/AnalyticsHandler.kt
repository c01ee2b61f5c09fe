/*
 * Sends Firebase Analytics events about metadata searches, subtitle searches and subtitle
 * downloads. Each track method builds a Bundle of parameters and always adds the user id from
 * PrefUtils. It then logs one named event through FirebaseAnalytics. Every method wraps both steps
 * in a try block and passes any exception to FirebaseUtility.logError instead of rethrowing it, so
 * a tracking failure never reaches the caller.
 */
package nl.weldatec.subtitle.downloader.operation

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils
import nl.weldatec.subtitles.core.domain.SubtitleDto
import nl.weldatec.subtitles.core.domain.enums.Provider
import nl.weldatec.subtitles.opensubtitles.exception.OpenSubtitlesLimitReachedException

import org.apache.commons.lang.exception.ExceptionUtils

@Singleton
class AnalyticsHandler @Inject constructor(
    private val context: Context,
    private val prefUtils: PrefUtils
) {

    /**
     * Logs "VideoFound" with the query, provider and result count; Origin is fixed to
     * "metadata_search" here and in trackNoVideosFound.
     */
    fun trackVideosFound(query: String, providerType: String, resultCount: Int, fileName: String? = null) {
        try {
            val params = Bundle().apply {
                putString("Provider", providerType)
                putString("Query", query)
                putInt("ResultCount", resultCount)
                // FileName is added only when it is non-null, so a null name leaves the key absent
                // rather than storing null.
                fileName?.let { putString("FileName", it) }
                putString("UserId", prefUtils.getUserId())
                putString("Origin", "metadata_search")
            }
            FirebaseAnalytics.getInstance(context).logEvent("VideoFound", params)
        } catch (e: Exception) {
            // Catches everything, including failures from getUserId or getInstance, and reports it
            // with an empty message and this class's tag.
            FirebaseUtility.logError(e, "", "AnalyticsHandler")
        }
    }

    fun trackNoVideosFound(query: String, providerType: String, fileName: String? = null) {
        try {
            val params = Bundle().apply {
                putString("Provider", providerType)
                putString("Query", query)
                fileName?.let { putString("FileName", it) }
                putString("UserId", prefUtils.getUserId())
                putString("Origin", "metadata_search")
            }
            FirebaseAnalytics.getInstance(context).logEvent("NoVideosFound", params)
        } catch (e: Exception) {
            FirebaseUtility.logError(e, "", "AnalyticsHandler")
        }
    }

    /**
     * Only the size of the list is sent, not the subtitles themselves; the provider is logged by
     * its enum name.
     */
    fun trackSubtitlesFound(subtitles: List<SubtitleDto>, provider: Provider, videoName: String, languages: String, duration: Long) {
        try {
            val params = Bundle().apply {
                putInt("SubtitlesFound", subtitles.size)
                putString("Provider", provider.name)
                putString("Video", videoName)
                putString("Languages", languages)
                putString("UserId", prefUtils.getUserId())
                putLong("Duration", duration)
            }
            FirebaseAnalytics.getInstance(context).logEvent("SubtitlesFound", params)
        } catch (e: Exception) {
            FirebaseUtility.logError(e, "", "AnalyticsHandler")
        }
    }

    fun trackNoSubtitlesFound(providers: List<Provider>, videoName: String, languages: String, exceptions: List<String> = listOf(), duration: Long) {
        try {
            val params = Bundle().apply {
                // Names are joined without spaces, so [A, B] becomes "A,B" and an empty list
                // becomes an empty string.
                putString("Providers", providers.joinToString(",") { it.name })
                putString("Languages", languages)
                putString("Video", videoName)
                // With the default empty list the Exception key is left out entirely instead of
                // being sent as an empty string.
                if (exceptions.isNotEmpty()) {
                    putString("Exception", exceptions.joinToString(","))
                }
                putString("UserId", prefUtils.getUserId())
                putLong("Duration", duration)
            }
            FirebaseAnalytics.getInstance(context).logEvent("NoSubtitlesFound", params)
        } catch (e: Exception) {
            FirebaseUtility.logError(e, "", "AnalyticsHandler")
        }
    }

    fun trackSubtitleDownloaded(subtitle: SubtitleDto, videoName: String, duration: Long) {
        try {
            val params = Bundle().apply {
                // A null video or a null provider falls back to "unknown"; otherwise the
                // provider's toString is used.
                putString("Provider", subtitle.video?.provider?.toString() ?: "unknown")
                putString("Language", subtitle.language?.toString() ?: "unknown")
                putString("Video", videoName)
                // A missing version is sent as an empty string, unlike Provider and Language,
                // which fall back to "unknown".
                putString("Subtitle", subtitle.version?: "")
                putString("UserId", prefUtils.getUserId())
                putLong("Duration", duration)
            }
            FirebaseAnalytics.getInstance(context).logEvent("SubtitleDownloaded", params)
        } catch (e: Exception) {
            FirebaseUtility.logError(e, "", "AnalyticsHandler")
        }
    }

    fun trackSubtitleDownloadException(subtitle: SubtitleDto, videoName: String, exception: Throwable, duration: Long) {
        try {
            val params = Bundle().apply {
                putString("Provider", subtitle.video?.provider?.toString() ?: "unknown")
                putString("Language", subtitle.language?.toString() ?: "unknown")
                putString("Video", videoName)
                // Commons Lang follows the cause chain and reports the innermost throwable's
                // message, so a wrapped error logs its underlying cause.
                putString("Exception", ExceptionUtils.getRootCauseMessage(exception))
                putString("UserId", prefUtils.getUserId())
                putLong("Duration", duration)
            }
            // A download limit may arrive directly or wrapped in an IOException
            val evName = if (exception is IOException && exception.cause is OpenSubtitlesLimitReachedException || exception is OpenSubtitlesLimitReachedException) {
                "DownloadLimitReached"
            } else {
                "DownloadSubtitleException"
            }
            // In the check above, && binds tighter than ||, so it reads as (an IOException whose
            // cause is a limit exception) or (a limit exception itself). An IOException with any
            // other cause, or a limit exception nested two levels deep, is logged as
            // DownloadSubtitleException.
            FirebaseAnalytics.getInstance(context).logEvent(evName, params)
        } catch (e: Exception) {
            FirebaseUtility.logError(e, "", "AnalyticsHandler")
        }
    }
}
