/*
 * Describes one settings row. An empty summary or value hides that text, and switchVisible turns
 * the row into a toggle reported with its id.
 */
package nl.weldatec.subtitle.downloader.settings

data class SettingsOptionItem(
    val id: String,
    val title: String,
    val summary: String = "",
    val value: String = "",
    val switchVisible: Boolean = false,
    val checked: Boolean = false,
    val chevronVisible: Boolean = true,
    val enabled: Boolean = true,
    val showDivider: Boolean = true
)
