/*
 * A click callback that forwards each settings item to the fragment's onOptionClicked.
 */
package nl.weldatec.subtitle.downloader.fragment

import nl.weldatec.subtitle.downloader.settings.SettingsOptionItem

internal class SettingsOptionClickForwarder(private val fragment: SettingsCategoryFragment) : (SettingsOptionItem) -> Unit {
    override fun invoke(item: SettingsOptionItem) {
        fragment.onOptionClicked(item)
    }
}
