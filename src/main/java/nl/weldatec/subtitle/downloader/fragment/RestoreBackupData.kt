/*
 * Restores the named backup, then fixes the preferences name, both on the IO dispatcher.
 */
package nl.weldatec.subtitle.downloader.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.weldatec.subtitle.downloader.util.BackupUtility

internal suspend fun SettingsCategoryFragment.restoreBackupData(backupName: String) {
    return withContext(Dispatchers.IO) {
        BackupUtility.restoreData(backupName, requireActivity())
        // Runs only after restoreData returns normally; if restoreData throws, this step is
        // skipped.
        BackupUtility.fixPreferencesName(requireActivity())
    }
}
