/*
 * Shows the settings home screen as two lists, general and support, fed by a view model, and turns
 * a tapped item's action id into an action. Depending on the id, the action opens a category,
 * changelog or FAQ screen in the host activity, starts a purchase, sends mail or opens a URL. The
 * view binding only exists between onCreateView and onDestroyView, and the item lists are
 * refreshed on every resume.
 */
package nl.weldatec.subtitle.downloader.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.activities.SettingsActivity
import nl.weldatec.subtitle.downloader.databinding.FragmentSettingsHomeBinding
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.settings.SettingsCategory
import nl.weldatec.subtitle.downloader.settings.SettingsHomeAdapter
import nl.weldatec.subtitle.downloader.settings.SettingsHomeItem
import nl.weldatec.subtitle.downloader.settings.SettingsHomeViewModel
import nl.weldatec.subtitle.downloader.settings.SettingsHomeViewModel_Factory
import nl.weldatec.subtitle.downloader.util.MailSender
import nl.weldatec.subtitle.downloader.util.PrefUtils

@AndroidEntryPoint(Fragment::class)
class SettingsHomeFragment : Hilt_SettingsHomeFragment() {
    private var _binding: FragmentSettingsHomeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    private val binding get() = _binding!!

    /**
     * Created lazily on first access through a factory that passes in the injected adService, so
     * it must not be touched before injection has happened.
     */
    private val viewModel: SettingsHomeViewModel by viewModels {
        viewModelFactory { initializer { SettingsHomeViewModel_Factory.newInstance(adService) } }
    }

    /**
     * Both adapters are fields, so they outlive the view. They share one click handler, which
     * routes by action id and not by list.
     */
    private val generalAdapter: SettingsHomeAdapter =
        SettingsHomeAdapter { item -> onHomeItemClicked(item) }

    private val supportAdapter: SettingsHomeAdapter =
        SettingsHomeAdapter { item -> onHomeItemClicked(item) }

    @Inject
    lateinit var adService: AdService

    @Inject
    lateinit var prefUtils: PrefUtils

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSettingsHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.generalSettingsList.layoutManager = LinearLayoutManager(requireContext())
        binding.generalSettingsList.adapter = generalAdapter
        binding.generalSettingsList.isNestedScrollingEnabled = false
        binding.supportSettingsList.layoutManager = LinearLayoutManager(requireContext())
        binding.supportSettingsList.adapter = supportAdapter
        binding.supportSettingsList.isNestedScrollingEnabled = false

        // The observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and are not duplicated when the view is recreated.
        viewModel.generalItems.observe(viewLifecycleOwner) { generalAdapter.submitList(it) }
        viewModel.supportItems.observe(viewLifecycleOwner) { supportAdapter.submitList(it) }
    }

    override fun onResume() {
        super.onResume()
        (activity as? SettingsActivity)?.apply {
            setToolbarTitle(getString(R.string.action_settings))
            clearToolbarMenu()
        }
        // Runs on every resume, including when the user returns from a screen opened from this
        // one.
        viewModel.refresh()
    }

    override fun onDestroyView() {
        // The adapters are detached before the binding is dropped so that the RecyclerViews do not
        // keep adapters that live on with the fragment.
        binding.generalSettingsList.adapter = null
        binding.supportSettingsList.adapter = null
        _binding = null
        super.onDestroyView()
    }

    fun onHomeItemClicked(item: SettingsHomeItem) {
        // An unmatched actionId does nothing. Branches that go through the host activity also do
        // nothing when the host is not a SettingsActivity.
        when (item.actionId) {
            "support_changelog" -> (activity as? SettingsActivity)?.openChangelog()
            SettingsCategory.SYSTEM.id -> (activity as? SettingsActivity)?.openCategory(SettingsCategory.SYSTEM)
            SettingsCategory.DOWNLOAD.id -> (activity as? SettingsActivity)?.openCategory(SettingsCategory.DOWNLOAD)
            SettingsCategory.NETWORK.id -> (activity as? SettingsActivity)?.openCategory(SettingsCategory.NETWORK)
            SettingsCategory.BACKUP.id -> (activity as? SettingsActivity)?.openCategory(SettingsCategory.BACKUP)
            "support_manual" -> openExternalUrl(
                urlResId = R.string.manual_url,
                missingUrlMessageResId = R.string.settings_support_manual_missing_url
            )
            "support_help" -> (activity as? SettingsActivity)?.openFaq()
            "support_github_issues" -> openGithubIssues()
            "support_contact" -> MailSender.contactDev(requireContext(), prefUtils.getUserId())
            "support_remove_ads" -> adService.showRemoveAddsPurchase(requireActivity())
            "support_buy_me_a_coffee" -> adService.showBuyMeACoffeePurchase(requireActivity())
            "support_tmdb" -> openExternalUrl(
                urlResId = R.string.tmdb_url,
                missingUrlMessageResId = R.string.no_browser_found
            )
        }
    }

    private fun openGithubIssues() {
        openExternalUrl(
            urlResId = R.string.github_issues_url,
            missingUrlMessageResId = R.string.settings_support_github_missing_url
        )
    }

    private fun openExternalUrl(urlResId: Int, missingUrlMessageResId: Int) {
        // The value is trimmed so that a resource holding only spaces counts as missing: "  "
        // becomes "" and the given message is shown instead.
        val url = getString(urlResId).trim()
        if (url.isBlank()) {
            Toast.makeText(requireContext(), missingUrlMessageResId, Toast.LENGTH_SHORT).show()
            return
        }

        try {
            // ActivityNotFoundException is thrown when no installed app handles ACTION_VIEW for
            // this URI. It is caught and shown as a toast.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(requireContext(), R.string.no_browser_found, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * This makes the factory callable from Java as SettingsHomeFragment.newInstance().
         */
        @JvmStatic
        fun newInstance(): SettingsHomeFragment {
            return SettingsHomeFragment()
        }
    }
}
