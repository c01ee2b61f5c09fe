/*
 * Handles searches that came back empty or failed, on the main thread, and either ends the search
 * or retries it with another provider. SearchVideosHandler and SearchSubtitlesHandler post the two
 * events handled here. Each handler records any exception text on the originating command and then
 * checks isAllProvidersUsed. When providers remain, it adds an untried supported provider from
 * findDifference and reposts the command, which starts the search cycle again. Otherwise it tells
 * the user, may play the file, and reports to Crashlytics if exceptions were collected.
 */
package nl.weldatec.subtitle.downloader.operation

import android.widget.Toast

import com.google.firebase.crashlytics.FirebaseCrashlytics

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

import nl.weldatec.subtitle.downloader.event.NoSubtitlesFoundEvent
import nl.weldatec.subtitle.downloader.event.NoVideosFoundEvent
import nl.weldatec.subtitle.downloader.exception.NoSubtitlesFoundException
import nl.weldatec.subtitle.downloader.exception.NoVideosFoundException
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.util.FileUtility
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Singleton
class NoSubtitlesFoundHandler @Inject constructor(
    prefUtils: PrefUtils,
    adService: AdService,
    @Named("mainScope") mainScope: CoroutineScope,
) :
    EventHandler(prefUtils, adService, mainScope) {
    /**
     * Provider names whose video-search failures switch the API server in onNoVideosFound.
     * Matching against event.command.provider is exact and case-sensitive.
     */
    private val externalProviders = setOf("PODNAPISI", "OPENSUBTITLESAPI")

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoSubtitlesFound(event: NoSubtitlesFoundEvent) {
        // An absent exception means the search simply found nothing. Only a real failure is stored
        // on the command and in the Crashlytics log, and those stored exceptions later decide
        // whether an error report is sent.
        if (event.exception.isPresent) {
            val text =
                "Search subtitles exception: " + event.command.event.provider + ", " + event.exception.get()
                    .toString()
            event.command.event.addException(text)
            FirebaseCrashlytics.getInstance().log(text)
        }
        if (event.isAllProvidersUsed) {
            showToast(
                event.command.event.activity,
                "No subtitles found for " + event.command.event.file.name
            )
            // Playing the file takes precedence: when isPlayAfterDownload is set, no error report
            // is sent even if exceptions were recorded.
            if (event.command.event.isPlayAfterDownload) {
                FileUtility.playFile(event.command.event.activity, event.command.event.file)
            } else if (!event.command.event.exceptions.isEmpty()) {
                val exception = NoSubtitlesFoundException(
                    "No subtitles available for: " + event.command.event.file.name +
                            ", language: " + event.command.event.languages + ", providers: " +
                            event.command.event.providers
                )
                FirebaseUtility.logError(exception, "")
            }
        } else {
            // try a different provider
            val searchSubtitlesCommand = event.command.event
            val supportedProviders = prefUtils.supportedProviders
            val providers = event.command.event.providers
            val addProvider = findDifference(supportedProviders, providers)
            searchSubtitlesCommand.addProvider(addProvider)
            // The retry reposts event.command.event, the SearchVideosCommand, rather than the
            // subtitles command, so the next provider starts again from the video search.
            EventBus.getDefault().post(event.command.event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoVideosFound(event: NoVideosFoundEvent) {
        val context = event.command.activity

        if (event.exception.isPresent) {
            val text =
                "Search videos exception: " + event.command.provider + ", " + event.exception.get()
                    .toString()
            event.command.addException(text)
            FirebaseCrashlytics.getInstance().log(text)
            // Only failures from the providers in externalProviders change the server preference;
            // empty results do not. The current server is marked down before the switch.
            if (externalProviders.contains(event.command.provider)) {
                // switch to another API server
                prefUtils.markCurrentServerDown()
                prefUtils.switchApiServer()
            }
        }
        // The toast is skipped once the activity is finishing, since that activity is its context.
        if (!event.isAuthenticated && !context.isFinishing) {
            Toast.makeText(
                context,
                "Incorrect login, please check your username/password for OpenSubtitles in the settings. Trying other websites.",
                Toast.LENGTH_SHORT

            ).show()
        }
        val triedProviders = event.command.providers
        if (event.isAllProvidersUsed) {
            // Example: if "OpenSubtitles" was the only provider tried, the message points at the
            // credentials instead of showing the generic text.
            if (triedProviders.size == 1 && triedProviders.contains("OpenSubtitles")) {
                showSnackbar(
                    context,
                    "No subtitles available for " + event.command.file.name + ", check your OpenSubtitles username/password!",
                    false
                )
            } else {
                showSnackbar(
                    context,
                    "No subtitles available for " + event.command.file.name,
                    false
                )
            }
            if (event.command.isPlayAfterDownload) {
                FileUtility.playFile(context, event.command.file)
            }
            // Unlike onNoSubtitlesFound, the error report here does not depend on whether the file
            // was played.
            val exceptions = event.command.exceptions
            if (!exceptions.isEmpty()) {
                val throwable =
                    NoVideosFoundException("No videos found for: " + event.command.file.name + ", language: " + event.command.languages + ", providers: " + triedProviders)
                FirebaseUtility.logError(throwable, "")
            }
        } else {
            // try a different provider
            val searchVideosCommand = event.command
            val supportedProviders = prefUtils.supportedProviders
            val addProvider = findDifference(supportedProviders, triedProviders)
            searchVideosCommand.addProvider(addProvider)
            EventBus.getDefault().post(event.command)
        }
    }

    /**
     * Returns the first supported provider not yet used, in the iteration order of providers. For
     * example, supported {A, B, C} with used {A} gives B. Kotlin's first() throws
     * NoSuchElementException when every supported provider was used, so this is only called on the
     * branch where isAllProvidersUsed is false.
     */
    private fun findDifference(providers: Set<String>, usedProviders: Set<String>): String {
        return (providers - usedProviders).first()
    }
}
