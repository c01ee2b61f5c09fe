/*
 * Holds one home-screen row: an actionId used for diffing and click handling, its resources, and a
 * divider flag.
 */
package nl.weldatec.subtitle.downloader.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class SettingsHomeItem(
    val actionId: String,
    @DrawableRes val iconResId: Int,
    @StringRes val titleResId: Int,
    @StringRes val summaryResId: Int,
    val showDivider: Boolean = true
)
