/*
 * Makes a backup and tells the user the outcome: on success a short toast plus refreshed options,
 * on any thrown error a long failure toast.
 */
package nl.weldatec.subtitle.downloader.fragment

import android.widget.Toast
import nl.weldatec.subtitle.downloader.R
import org.apache.commons.io.FilenameUtils

internal suspend fun SettingsCategoryFragment.createBackup(fileName: String) {
    runCatching { backupData(fileName) }.onSuccess {
        // getFullPath keeps only the directory part of the returned path, so the toast names the
        // folder.
        Toast.makeText(requireContext(), getString(R.string.settings_backup_success, FilenameUtils.getFullPath(it)), Toast.LENGTH_SHORT)
                .show()
        refreshOptions()
    }
            .onFailure { Toast.makeText(requireContext(), R.string.settings_backup_failure, Toast.LENGTH_LONG).show() }
}
