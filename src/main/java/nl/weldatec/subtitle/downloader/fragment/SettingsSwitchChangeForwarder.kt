/*
 * A function object passing each switch change, with its item and new checked state, unchanged to
 * the fragment's onSwitchChanged.
 */
package nl.weldatec.subtitle.downloader.fragment

import nl.weldatec.subtitle.downloader.settings.SettingsOptionItem

internal class SettingsSwitchChangeForwarder(private val fragment: SettingsCategoryFragment) : (SettingsOptionItem, Boolean) -> Unit {
    override fun invoke(item: SettingsOptionItem, isChecked: Boolean) {
        fragment.onSwitchChanged(item, isChecked)
    }
}
