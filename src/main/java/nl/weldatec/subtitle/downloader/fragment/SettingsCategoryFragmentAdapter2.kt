package nl.weldatec.subtitle.downloader.fragment

import nl.weldatec.subtitle.downloader.settings.SettingsOptionItem

/**
 * Forwards switch changes, with their Boolean value, to the fragment's onSwitchChanged.
 */
internal class SettingsCategoryFragmentAdapter2(private val fragment: SettingsCategoryFragment) : (SettingsOptionItem, Boolean) -> Unit {
    override fun invoke(p1: SettingsOptionItem, p2: Boolean) {
        fragment.onSwitchChanged(p1, p2)
    }
}
