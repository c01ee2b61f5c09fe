/*
 * Exposes the two lists of rows on the settings home screen as LiveData. Nothing is published
 * until refresh() runs. It builds the general rows from every SettingsCategory entry and the fixed
 * support rows, then hides the divider under the last row of each list.
 */
package nl.weldatec.subtitle.downloader.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.service.AdService

/**
 * Built through SettingsHomeViewModel_Factory. The purchase rows appear only while AdService
 * offers them, so refresh() rebuilds both lists.
 */
class SettingsHomeViewModel(private val adService: AdService) : ViewModel() {
    private val _generalItems = MutableLiveData<List<SettingsHomeItem>>()
    val generalItems: LiveData<List<SettingsHomeItem>> = _generalItems
    private val _supportItems = MutableLiveData<List<SettingsHomeItem>>()
    val supportItems: LiveData<List<SettingsHomeItem>> = _supportItems

    /**
     * Must run on the main thread, since it sets LiveData values directly; each call replaces both
     * lists wholesale.
     */
    fun refresh() {
        _generalItems.value = SettingsCategory.entries
            .map { SettingsHomeItem(it.id, it.iconRes, it.titleRes, it.summaryRes) }
            .withLastDividerHidden()
        // Row order here is display order; the two optional rows sit between the contact row and
        // the final TMDB row.
        _supportItems.value = buildList {
            // Support rows have no summary, passed as 0.
            add(SettingsHomeItem("support_changelog", android.R.drawable.ic_menu_recent_history, R.string.settings_support_changelog_title, 0))
            add(SettingsHomeItem("support_manual", android.R.drawable.ic_menu_info_details, R.string.settings_support_manual_title, 0))
            add(SettingsHomeItem("support_help", android.R.drawable.ic_menu_help, R.string.settings_support_help_title, 0))
            add(SettingsHomeItem("support_github_issues", android.R.drawable.ic_menu_report_image, R.string.settings_support_github_issues_title, 0))
            add(SettingsHomeItem("support_contact", android.R.drawable.ic_dialog_email, R.string.settings_support_contact_title, 0))
            if (adService.canShowRemoveAddsButton()) {
                add(SettingsHomeItem("support_remove_ads", android.R.drawable.ic_menu_close_clear_cancel, R.string.settings_support_remove_ads_title, 0))
            }
            if (adService.canShowBuyMeACoffeeButton()) {
                add(SettingsHomeItem("support_buy_me_a_coffee", android.R.drawable.ic_menu_add, R.string.settings_support_buy_me_a_coffee_title, 0))
            }
            add(SettingsHomeItem("support_tmdb", android.R.drawable.ic_menu_gallery, R.string.settings_support_tmdb_title, 0))
        }.withLastDividerHidden()
    }

    /**
     * Sets showDivider true for all rows but the last, e.g. three rows give true, true, false; an
     * empty list stays empty.
     */
    private fun List<SettingsHomeItem>.withLastDividerHidden() =
        mapIndexed { index, item -> item.copy(showDivider = index < lastIndex) }
}
