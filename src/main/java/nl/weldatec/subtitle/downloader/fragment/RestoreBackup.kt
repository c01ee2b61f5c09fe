/*
 * Restores a named backup and ends the process once it succeeds; any failure is logged and shown
 * to the user in a long toast.
 */
package nl.weldatec.subtitle.downloader.fragment

import android.widget.Toast
import java.io.IOException
import kotlin.system.exitProcess
import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.util.FirebaseUtility

internal suspend fun SettingsCategoryFragment.restoreBackup(backupName: String) {
    runCatching { restoreBackupData(backupName) }.onSuccess {
        // exit the process once the backup has been restored
        exitProcess(0)
    }
            .onFailure {
                // A throwable that is not an Exception is wrapped in an IOException with its
                // message, so logError always gets an Exception.
                FirebaseUtility.logError(it as? Exception ?: IOException(it.message), "", "SettingsCategoryFragment")
                Toast.makeText(requireContext(), R.string.settings_restore_failure, Toast.LENGTH_LONG)
                        .show()
            }
}
