/*
 * A bottom sheet for the three search settings: download location, preferred languages and enabled
 * providers. Each row shows a short summary label read from PrefUtils and opens a picker when
 * tapped. Picks are written back to PrefUtils, and then the label is refreshed and the host's
 * onSettingsChanged callback fires. A preference listener that watches the same keys is registered
 * in onStart and removed in onStop, so outside changes also update the labels while the sheet is
 * visible. Location picking chooses between the system document-tree picker and
 * FileExplorerActivity, based on the API level and on whether a network location is configured.
 */
package nl.weldatec.subtitle.downloader.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.weldatec.subtitle.downloader.activities.FileExplorerActivity
import nl.weldatec.subtitle.downloader.activities.SettingsActivity
import nl.weldatec.subtitle.downloader.databinding.BottomSheetSearchSettingsBinding
import nl.weldatec.subtitle.downloader.model.DownloadLocation
import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.util.Constants
import nl.weldatec.subtitle.downloader.util.DialogCreator
import nl.weldatec.subtitle.downloader.util.FileUtility
import nl.weldatec.subtitle.downloader.util.FolderUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils

@AndroidEntryPoint(BottomSheetDialogFragment::class)
class SearchSettingsBottomSheet : Hilt_SearchSettingsBottomSheet() {

    companion object {
        const val TAG = "SearchSettingsBottomSheet"

        fun newInstance(): SearchSettingsBottomSheet {
            return SearchSettingsBottomSheet()
        }
    }

    private var _binding: BottomSheetSearchSettingsBinding? = null
    /**
     * Throws if read outside the onCreateView–onDestroyView window, which is why the refresh
     * methods read _binding directly and return early.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var prefUtils: PrefUtils

    /**
     * Set by the host; invoked after every setting this sheet changes, and also by prefListener
     * for outside changes.
     */
    var onSettingsChanged: (() -> Unit)? = null

    /**
     * Launchers are created as field initializers because registerForActivityResult must be called
     * before the fragment is started; registering later throws.
     */
    private val fileExplorerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                handleSelectedDownloadLocation(result.data)
            }
        }

    private val documentTreeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                handleSelectedDocumentTree(result.data)
            }
        }

    /**
     * Keys other than these four are ignored. The listener only runs between onStart and onStop.
     */
    private val prefListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "downloadLocationType", "downloadLocation",
            "preferredLanguages", "enabledUserProviders" -> {
                refreshAllLabels()
                onSettingsChanged?.invoke()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the dialog attaches the returned root itself.
        _binding = BottomSheetSearchSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshAllLabels()

        binding.bsDownloadLocationRow.setOnClickListener { changeDownloadLocation() }
        binding.bsLanguageRow.setOnClickListener { showLanguagePicker() }
        binding.bsProvidersRow.setOnClickListener { showEnabledProvidersPicker() }
        binding.bsOpenAllSettings.setOnClickListener {
            dismiss()
            startActivity(SettingsActivity.newIntent(requireActivity(), false))
        }
    }

    override fun onDestroyView() {
        // Cleared so the view hierarchy is not retained after destruction; later refresh calls
        // then become no-ops.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The preference listener is off while the sheet is stopped, so this catches changes made
        // on other screens, such as SettingsActivity.
        refreshAllLabels()
    }

    override fun onStart() {
        super.onStart()
        prefUtils.defaultSharedPreferences.registerOnSharedPreferenceChangeListener(prefListener)
        (dialog as? BottomSheetDialog)?.let { bsd ->
            val bottomSheet = bsd.findViewById<View>(R.id.design_bottom_sheet)
            // The sheet is forced to wrap its content and open fully expanded. With skipCollapsed
            // set, a downward drag dismisses it instead of stopping at the peek height.
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onStop() {
        prefUtils.defaultSharedPreferences.unregisterOnSharedPreferenceChangeListener(prefListener)
        super.onStop()
    }

    private fun refreshAllLabels() {
        refreshDownloadLocationLabel()
        refreshLanguageLabel()
        refreshProvidersLabel()
    }

    private fun refreshDownloadLocationLabel() {
        val b = _binding ?: return
        val location = prefUtils.downloadLocation
        b.bsDownloadLocationText.text = when {
            location.isBlank() -> "Tap to set…"
            // Document locations are stored as URI strings. Their file path is shown when
            // FileUtility can resolve one; otherwise the raw URI string is shown.
            prefUtils.downloadLocationType == DownloadLocation.LOCAL_DOCUMENT ->
                FileUtility.getPath(Uri.parse(location), activity) ?: location
            else -> FolderUtility.humanReadablePath(activity, location)
        }
    }

    private fun refreshLanguageLabel() {
        val b = _binding ?: return
        val languages = prefUtils.preferredLanguages.map { it.getText() }
        b.bsLanguageText.text = when {
            languages.isEmpty() -> "Not set"
            // Example: three languages whose texts are English, Dutch and French give "English +2
            // more".
            languages.size == 1 -> languages[0]
            else -> "${languages[0]} +${languages.size - 1} more"
        }
    }

    private fun refreshProvidersLabel() {
        val b = _binding ?: return
        val allProviders = prefUtils.supportedProviders
        // Enabled entries that are not in the supported list are dropped before counting, so stale
        // names never make the label claim more providers than exist.
        val enabled = prefUtils.enabledUserProviders.filter { allProviders.contains(it) }
        b.bsProvidersText.text = when {
            allProviders.isEmpty() -> "No providers available"
            // An empty enabled set also reaches the final branch and shows "All providers".
            // Example: with 5 supported and 2 enabled providers A and B, the label is "A +1 more".
            enabled.size >= allProviders.size -> "All providers"
            enabled.size == 1 -> enabled.first()
            enabled.isNotEmpty() -> "${enabled.first()} +${enabled.size - 1} more"
            else -> "All providers"
        }
    }

    private fun changeDownloadLocation() {
        // API 30 and above: a configured network location brings up a phone-or-network choice,
        // otherwise the document picker opens directly. Older versions always open the file
        // explorer with every location type shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (prefUtils.hasNetworkConfigured()) {
                createSelectLocationDialog()
            } else {
                launchDocumentTreePicker()
            }
        } else {
            bootFileExplorer(false)
        }
    }

    private fun bootFileExplorer(onlyShowNetworkLocations: Boolean) {
        val intent = FileExplorerActivity.newIntent(
            requireContext(),
            true,
            onlyShowNetworkLocations,
            Constants.SET_DOWNLOAD_LOCATION
        )
        fileExplorerLauncher.launch(intent)
    }

    private fun createSelectLocationDialog() {
        // Skipped when the fragment is detached or the activity is finishing, so no dialog is
        // shown on a dead window.
        activity?.takeIf { !it.isFinishing }?.let { ctx ->
            DialogCreator.buildAlertDialog(ctx)
                .setTitle("Phone or network location")
                .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
                .setItems(arrayOf("Phone", "Network")) { _, position ->
                    if (position == 0) launchDocumentTreePicker() else bootFileExplorer(true)
                }
                .create()
                .also { d ->
                    DialogCreator.styleButtons(d, ctx)
                    // Buttons are styled before show() is called.
                    d.show()
                }
        }
    }

    private fun launchDocumentTreePicker() {
        try {
            documentTreeLauncher.launch(FolderUtility.createOpenDocumentTreeIntent())
        } catch (_: ActivityNotFoundException) {
            android.widget.Toast.makeText(
                requireContext(),
                nl.weldatec.subtitle.downloader.R.string.no_document_picker_found,
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun handleSelectedDownloadLocation(data: Intent?) {
        data?.let { intent ->
            val location = intent.getStringExtra("downloadLocation")
            // The typed getSerializableExtra overload exists only from API 33; older versions use
            // the deprecated call with a safe cast.
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("downloadLocationType", DownloadLocation::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("downloadLocationType") as? DownloadLocation
            }
            // Both extras must be present and valid, otherwise the result is ignored and the
            // stored location stays as it was.
            if (!location.isNullOrBlank() && type != null) {
                prefUtils.downloadLocation = location
                prefUtils.downloadLocationType = type
                refreshDownloadLocationLabel()
                onSettingsChanged?.invoke()
            }
        }
    }

    private fun handleSelectedDocumentTree(data: Intent?) {
        data?.data?.let { uri ->
            // Only handled when hosted by the file explorer
            (activity as? FileExplorerActivity)?.let {
                it.handleDownloadLocationDocumentSelected(uri)
                refreshDownloadLocationLabel()
                onSettingsChanged?.invoke()
            }
        }
    }

    private fun showLanguagePicker() {
        DialogCreator.showLanguagePickerDialog(requireContext()) {
            refreshLanguageLabel()
            onSettingsChanged?.invoke()
        }
    }

    private fun showEnabledProvidersPicker() {
        val ctx = activity ?: return
        val allProviders = prefUtils.supportedProviders.toList()
        if (allProviders.isEmpty()) {
            android.widget.Toast.makeText(ctx, "No providers available", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        // A fresh copy, so ticking boxes and then pressing Cancel leaves the stored set untouched.
        // Entries not in the supported list stay in the copy and are saved back as they were.
        val enabled = prefUtils.enabledUserProviders.toMutableSet()
        // Parallel to allProviders by index, so the index that the click callback receives maps
        // straight back to a provider name.
        val checked = allProviders.map { it in enabled }.toBooleanArray()

        val dialog = DialogCreator.buildAlertDialog(ctx)
            .setTitle("Enabled subtitle providers")
            .setMultiChoiceItems(allProviders.toTypedArray(), checked) { _, index, isChecked ->
                val provider = allProviders[index]
                if (isChecked) enabled.add(provider) else enabled.remove(provider)
            }
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        dialog.setOnShowListener {
            DialogCreator.tintDialogButtons(dialog, ctx)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Keeps the dialog open when every box is unchecked, so the stored set is never
                // saved empty.
                if (enabled.isEmpty()) {
                    android.widget.Toast.makeText(ctx, "Select at least one provider", android.widget.Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                prefUtils.enabledUserProviders = enabled
                refreshProvidersLabel()
                onSettingsChanged?.invoke()
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}
