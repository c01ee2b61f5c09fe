/*
 * Runs the backup on the IO dispatcher and returns the string BackupUtility.backupData produces,
 * which callers use as the backup's path.
 */
package nl.weldatec.subtitle.downloader.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.weldatec.subtitle.downloader.util.BackupUtility

internal suspend fun SettingsCategoryFragment.backupData(fileName: String): String {
    return withContext(Dispatchers.IO) {
        BackupUtility.backupData(requireActivity(), fileName)
    }
}
