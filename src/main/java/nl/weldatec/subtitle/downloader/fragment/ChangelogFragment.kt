/*
 * Shows the app's changelog inside SettingsActivity and offers a support dialog from its toolbar.
 * The view binding lives only between onCreateView and onDestroyView. In between, onViewCreated
 * fills the summary and builds one inflated card per parsed version, each holding one
 * badge-and-text row per entry. While resumed, the fragment sets the toolbar title and a menu
 * whose support item opens a dialog with buttons chosen by AdService, and onPause removes that
 * menu again.
 */
package nl.weldatec.subtitle.downloader.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

import javax.inject.Inject

import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.activities.SettingsActivity
import nl.weldatec.subtitle.downloader.databinding.FragmentChangelogBinding
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.util.ChangelogUtils
import nl.weldatec.subtitle.downloader.util.DialogCreator
import nl.weldatec.subtitle.downloader.util.MailSender
import nl.weldatec.subtitle.downloader.util.PrefUtils

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class ChangelogFragment : Hilt_ChangelogFragment() {
    companion object {
        /**
         * Caps how many parsed versions renderChangelog shows; it keeps the first four in the
         * order ChangelogUtils returns them.
         */
        private const val MAX_VERSIONS_TO_SHOW = 4

        @JvmStatic
        fun newInstance() = ChangelogFragment()
    }

    private var _binding: FragmentChangelogBinding? = null

    @Inject
    lateinit var adService: AdService

    @Inject
    lateinit var prefUtils: PrefUtils

    /**
     * Non-null access to _binding; reading it before onCreateView or after onDestroyView throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChangelogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.changelogSummary.text = getString(R.string.changelog_summary)
        renderChangelog()
    }

    override fun onResume() {
        super.onResume()
        (activity as? SettingsActivity)?.let { settingsActivity ->
            settingsActivity.setToolbarTitle(
                settingsActivity.getString(
                    R.string.changelog_toolbar_title,
                    "v18.0"
                )
            )
            // The callback returns true only for the support item, marking it handled; any other
            // item is reported as not handled.
            settingsActivity.setToolbarMenu(R.menu.menu_settings_changelog) { item ->
                if (item.itemId == R.id.action_support) {
                    showSupportOptions()
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Clearing the menu here pairs with onResume, so the support action stays on the shared
     * toolbar only while this fragment is resumed.
     */
    override fun onPause() {
        (activity as? SettingsActivity)?.clearToolbarMenu()
        super.onPause()
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so the binding is dropped here to stop it holding the
        // destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    private fun renderChangelog() {
        val versions = resolveVersions(resources).take(MAX_VERSIONS_TO_SHOW)
        // Clears earlier rows so the container holds only the list built by this call.
        binding.changelogVersionsContainer.removeAllViews()
        // With no versions the empty-state view shows and the container hides; with at least one
        // version it is the reverse.
        binding.changelogEmpty.isVisible = versions.isEmpty()
        binding.changelogVersionsContainer.isVisible = versions.isNotEmpty()

        versions.forEach { version ->
            val versionView = layoutInflater.inflate(
                R.layout.item_changelog_version,
                binding.changelogVersionsContainer,
                false
            )
            versionView.findViewById<TextView>(R.id.changelogVersionTitle).text = version.version
            val entriesContainer = versionView.findViewById<LinearLayout>(R.id.changelogEntriesContainer)

            version.entries.forEachIndexed { index, entry ->
                val entryView = layoutInflater.inflate(
                    R.layout.item_changelog_entry,
                    entriesContainer,
                    false
                )
                val badgeView = entryView.findViewById<TextView>(R.id.changelogEntryBadge)
                val descriptionView = entryView.findViewById<TextView>(R.id.changelogEntryDescription)

                // Wraps the entry so its badge text and background are both derived from its type
                // in one place.
                val chip = ChangelogEntry(entry.type, entry.description)
                badgeView.text = chip.badgeText
                badgeView.setBackgroundResource(chip.badgeBackgroundRes)
                descriptionView.text = chip.description

                // The last entry of a version gets no bottom margin
                if (index == version.entries.lastIndex) {
                    entryView.layoutParams = (entryView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        bottomMargin = 0
                    }
                }

                entriesContainer.addView(entryView)
            }

            binding.changelogVersionsContainer.addView(versionView)
        }
    }

    private fun resolveVersions(resources: Resources): List<ChangelogUtils.ChangelogVersion> {
        return ChangelogUtils.parseChangelog(resources)
    }

    private fun showSupportOptions() {
        // Remove-ads wins over buy-me-a-coffee. If both are allowed, the dialog shows the
        // remove-ads message and button. The coffee option appears only when remove-ads is not
        // offered. With neither, the dialog shows a thanks message and has no negative button.
        val showRemoveAds = AdService.showAds() && adService.canShowRemoveAddsButton()
        val showBuyMeACoffee = adService.canShowBuyMeACoffeeButton()
        val dialogBuilder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
            .setTitle(R.string.changelog_support_dialog_title)
            .setMessage(
                when {
                    showRemoveAds -> getString(R.string.changelog_support_dialog_message)
                    showBuyMeACoffee -> getString(R.string.changelog_support_dialog_message_buy_me_a_coffee)
                    else -> getString(R.string.changelog_support_dialog_message_thanks)
                }
            )
            .setPositiveButton(R.string.settings_close) { dialog, _ ->
                dialog.dismiss()
            }
        if (showRemoveAds) {
            dialogBuilder.setNegativeButton(R.string.settings_support_remove_ads_title) { _, _ ->
                adService.showRemoveAddsPurchase(requireActivity())
            }
        } else if (showBuyMeACoffee) {
            dialogBuilder.setNegativeButton(R.string.settings_support_buy_me_a_coffee_title) { _, _ ->
                adService.showBuyMeACoffeePurchase(requireActivity())
            }
        }
        // The contact button is added in every case and passes the user id from PrefUtils to the
        // mail helper.
        dialogBuilder.setNeutralButton(R.string.settings_support_contact_title) { _, _ ->
            MailSender.contactDev(requireContext(), prefUtils.getUserId())
        }
        val dialog = dialogBuilder.create()

        // Buttons are styled on the created dialog before it is shown.
        DialogCreator.styleButtons(dialog, requireContext()).show()
    }

    private data class ChangelogEntry(
        val type: String,
        val description: String
    ) {
        /**
         * Maps the type to a short label regardless of case: 'bugfix' gives FIX, 'Improvement'
         * gives IMPR, and an unknown type such as 'feature' is cut to its first four upper-case
         * letters, FEAT.
         */
        val badgeText: String get() = type.uppercase(Locale.ROOT).let {
            when (it) {
                "NEW" -> "NEW"
                "IMPROVEMENT" -> "IMPR"
                "BUGFIX" -> "FIX"
                else -> type.uppercase(Locale.ROOT).take(4)
            }
        }

        /**
         * Only NEW and BUGFIX get their own backgrounds; every other type, unknown ones included,
         * uses the improvement background.
         */
        val badgeBackgroundRes: Int
            get() = when (type.uppercase(Locale.ROOT)) {
                "NEW" -> R.drawable.bg_changelog_badge_new
                "BUGFIX" -> R.drawable.bg_changelog_badge_bugfix
                else -> R.drawable.bg_changelog_badge_improvement
            }
    }
}
