/*
 * Turns a failed subtitle download into a reaction for the user: a Firebase log, the inherited
 * showError, a toast, or a dialog for OpenSubtitles registration or SD-card selection. Branches
 * are checked in order and the first match wins: OpenSubtitles limit, a failing path on secondary
 * storage, permission denied, SMB, security, then everything else. Only the first and the
 * secondary-storage branch can skip showError.
 */
package nl.weldatec.subtitle.downloader.operation

import android.app.Activity
import android.content.Context
import android.os.Build
import android.widget.Toast

import java.io.FileNotFoundException

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import jcifs.smb.SmbException

import kotlinx.coroutines.CoroutineScope

import nl.weldatec.subtitle.downloader.dialog.OpenSubtitlesRegistrationDialog
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.FolderUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils
import nl.weldatec.subtitles.opensubtitles.exception.OpenSubtitlesLimitReachedException

import org.apache.commons.lang.StringUtils

@Singleton
open class SubtitleDownloadExceptionHandler @Inject constructor(
    prefUtils: PrefUtils,
    adService: AdService,
    @Named("mainScope") mainScope: CoroutineScope
) : EventHandler(prefUtils, adService, mainScope) {

    fun handle(activity: Activity?, cause: Throwable?, url: String?, subtitle: String) {
        // The cast throws when activity is null, so an activity is required here.
        val context = activity as Context
        // Checked for null below; the storage path is searched for inside the exception message to
        // tell SD-card failures apart.
        val secondaryStorage = FolderUtility.getSecondaryStorage(context)

        if (cause != null) {
            // Every non-null cause is logged before any branch, with the subtitle and URL added to
            // the message.
            FirebaseUtility.logError(cause, "Download subtitle exception for: " + subtitle + ", for url: " + url)
        }
        if (cause == null) {
            showError(activity, "Unknown error while downloading subtitle, please try again or use back button to start a new search", null)
            return
        }
        if (cause is OpenSubtitlesLimitReachedException) {
            // With an account configured, the limit message is shown as an error; otherwise the
            // registration dialog offers to set one up.
            if (cause.isHasAccountConfigured) {
                showError(activity, cause.message!!, null)
            } else {
                OpenSubtitlesRegistrationDialog(activity).show()
            }
        } else if ((cause is FileNotFoundException || cause is IllegalArgumentException) && cause.message != null && secondaryStorage != null && cause.message!!.contains(secondaryStorage)) {
            Toast.makeText(context, "Could not save the subtitle, " + cause.message, Toast.LENGTH_LONG).show()
            // Below Android 11 the SD-card picker is also offered; from Android 11 on only the
            // toast appears.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                FolderUtility.showSelectExternalSdCardDialog(activity)
            }
            return
        } else if (cause is FileNotFoundException && StringUtils.contains(cause.message, "Permission denied")) {
            showError(activity, "No permission to write subtitle to SD-card. Please reinstall the application and give permission when asked", cause)
        } else if (cause is SmbException) {
            when {
                // "Access is denied" gets advice about credentials and SMB version; any other
                // SmbException is reported as a connection problem with its message as status.
                StringUtils.contains(cause.message, "Access is denied") -> {
                    showError(activity, "SMB error: access is denied, check your credentials, if those are valid, change to SMB version to 1 in the settings.", cause)
                }
                else -> {
                    showError(activity, "SMB error (status: " + cause.message + "), could not reach your server/pc, please check your connection (Are you connected through Wifi?)", cause)
                }
            }
        } else if (cause is SecurityException) {
            // Below Android 11 with a secondary storage present, the picker dialog is shown
            // without showError.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && secondaryStorage != null) {
                FolderUtility.showSelectExternalSdCardDialog(activity)
            } else {
                showError(activity, "Could not write on the external sd card in due to permission issue.", cause)
            }
        } else {
            // The fallback shows the raw message, which reads "null" when the cause has none.
            showError(activity, "Could not download subtitle: " + cause.message, cause)
        }
    }
}
