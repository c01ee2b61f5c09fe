/*
 * Shows search and download progress to the user and removes it when a search ends. It listens on
 * the main thread to the same events the search handlers post. A search command shows a modal
 * progress dialog for custom searches and an indefinite snackbar otherwise, while a download
 * command always uses the dialog. Terminal events such as found results, multiple videos, a
 * completed download, an ExceptionEvent or an exhausted provider list call hideAll. Being a
 * singleton, it keeps one dialog and one snackbar across all activities and updates them instead
 * of stacking new ones.
 */
package nl.weldatec.subtitle.downloader.operation

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context

import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

import nl.weldatec.subtitle.downloader.event.DownloadSubtitleCommand
import nl.weldatec.subtitle.downloader.event.MultipleVideosFoundEvent
import nl.weldatec.subtitle.downloader.event.NoSubtitlesFoundEvent
import nl.weldatec.subtitle.downloader.event.NoVideosFoundEvent
import nl.weldatec.subtitle.downloader.event.SearchSubtitlesCommand
import nl.weldatec.subtitle.downloader.event.SearchVideosCommand
import nl.weldatec.subtitle.downloader.event.SubtitleDownloadedEvent
import nl.weldatec.subtitle.downloader.event.SubtitlesFoundEvent
import nl.weldatec.subtitle.downloader.exception.ExceptionEvent
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils

import org.apache.commons.lang.StringUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * This class is used to show progress upon the 'ProgressDialog' when the subtitle search is being performed
 */
@Singleton
class ProgressDialogHandler @Inject constructor(
    prefUtils: PrefUtils,
    adService: AdService,
    @Named("mainScope") mainScope: CoroutineScope
) : EventHandler(prefUtils, adService, mainScope) {
    /**
     * Holds the last dialog created. It is kept after dismissal and replaced only when a new
     * dialog must be shown.
     */
    private var progressDialog: ProgressDialog? = null
    private var snackbar: Snackbar? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchVideos(event: SearchVideosCommand) {
        // A non-blank previousProvider marks a retry after a provider found nothing, so the
        // message names both the old and the new provider.
        val message = if (StringUtils.isNotBlank(event.previousProvider)) {
            "No subtitles found using: " + event.previousProviderPrettyName + ", now trying a search using: " + event.providerPrettyName
        } else {
            "Searching subtitles for: " + event.file.name
        }
        if (event.isCustomSearch) {
            showProgressDialog(event.activity, message)
        } else {
            showSnack(event.activity, message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMultipleVideosFound(event: MultipleVideosFoundEvent?) {
        hideAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchSubtitlesCommand(event: SearchSubtitlesCommand) {
        val message = if (StringUtils.isNotBlank(event.event.previousProvider)) {
            "No subtitles found using: " + event.event.previousProviderPrettyName + ", now trying a search using: " + event.event.providerPrettyName
        } else {
            "Searching subtitles for: " + event.event.file.name
        }
        if (event.event.isCustomSearch) {
            showProgressDialog(event.event.activity, message)
        } else {
            showSnack(event.event.activity, message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubtitlesFound(event: SubtitlesFoundEvent?) {
        hideAll()
    }

    /**
     * Priority 100 delivers this before default-priority subscribers of the same thread mode.
     * MAIN_ORDERED queues the delivery on the main thread instead of running it inside post.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN_ORDERED)
    fun onDownloadSubtitleCommand(event: DownloadSubtitleCommand) {
        val message = "Downloading subtitle: " + event.subtitleDto.version
        showProgressDialog(event.activity, message)
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN_ORDERED)
    fun subtitleDownloadedEvent(event: SubtitleDownloadedEvent?) {
        hideAll()
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN_ORDERED)
    fun onSearchVideosException(event: ExceptionEvent<*>?) {
        hideAll()
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN_ORDERED)
    fun onNoSubtitlesFound(event: NoSubtitlesFoundEvent) {
        // When providers remain, NoSubtitlesFoundHandler reposts the search command, and the
        // handler here updates the message for it, so the progress UI stays visible.
        if (event.isAllProvidersUsed) {
            hideAll()
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN_ORDERED)
    fun onNoVideosFound(event: NoVideosFoundEvent) {
        if (event.isAllProvidersUsed) {
            hideAll()
        }
    }

    private fun hideDialog() {
        // There is nothing to dismiss if no dialog was ever created, and a dialog belonging to a
        // finishing activity is left alone.
        if (progressDialog == null || checkActivityFinishing(progressDialog!!.context)) {
            return
        }
        // Dismissal failures are reported, not rethrown, so hideAll still goes on to dismiss the
        // snackbar.
        try {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            FirebaseUtility.logError(e, "")
        }
    }

    fun hideAll() {
        hideDialog()
        dismissSnackbar()
    }

    private fun dismissSnackbar() {
        if (snackbar == null || checkActivityFinishing(snackbar!!.context)) {
            return
        }
        snackbar!!.dismiss()
    }

    /**
     * Contexts that are not an Activity are always treated as not finishing.
     */
    private fun checkActivityFinishing(context: Context): Boolean {
        return context is Activity && context.isFinishing
    }

    private fun showProgressDialog(context: Context, text: String) {
        if (checkActivityFinishing(context)) {
            return
        }
        // An already visible dialog only gets its text changed, so consecutive provider retries
        // update one dialog rather than opening another.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.setMessage(text)
        } else {
            // The dialog is indeterminate and cancelable. The returned dialog is kept so later
            // messages and hideDialog can reach it.
            progressDialog = ProgressDialog.show(context, "Please wait", text, true, true)
        }
    }

    private fun showSnack(activity: Activity, text: String) {
        // The snackbar is created once per activity and kept after dismissal. Later searches from
        // the same activity set its text and show it again.
        if (snackbar == null || snackbar!!.context !== activity) {
            // The identity check means a different activity instance always gets a new snackbar
            // from the inherited showSnackBar.
            snackbar = showSnackBar(activity, text, Snackbar.LENGTH_INDEFINITE, false)
        } else {
            snackbar!!.setText(text)
            snackbar!!.show()
        }
    }
}
