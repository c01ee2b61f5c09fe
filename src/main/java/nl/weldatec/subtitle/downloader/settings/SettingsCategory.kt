/*
 * Lists the settings sections, each tying a string id to title, summary and icon resources, so a
 * screen can show a category and map an id back to its entry.
 */
package nl.weldatec.subtitle.downloader.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import nl.weldatec.subtitle.downloader.R

enum class SettingsCategory(
    val id: String,
    @StringRes val titleRes: Int,
    @StringRes val summaryRes: Int,
    @DrawableRes val iconRes: Int
) {
    SYSTEM(
        id = "system",
        titleRes = R.string.settings_category_system_title,
        summaryRes = R.string.settings_category_system_summary,
        iconRes = R.drawable.ic_settings
    ),
    DOWNLOAD(
        id = "download",
        titleRes = R.string.settings_category_download_title,
        summaryRes = R.string.settings_category_download_summary,
        iconRes = R.drawable.ic_download_row
    ),
    NETWORK(
        id = "network",
        titleRes = R.string.settings_category_network_title,
        summaryRes = R.string.settings_category_network_summary,
        iconRes = R.drawable.ic_network
    ),
    BACKUP(
        id = "backup",
        titleRes = R.string.settings_category_backup_title,
        summaryRes = R.string.settings_category_backup_summary,
        iconRes = R.drawable.ic_folder
    );

    companion object {
        /**
         * Checks each entry's id in declaration order. A null, empty or unknown id matches none
         * and falls back to SYSTEM, so fromId("backup") gives BACKUP while fromId(null) gives
         * SYSTEM.
         */
        fun fromId(id: String?): SettingsCategory {
            return entries.firstOrNull { it.id == id } ?: SYSTEM
        }
    }
}
