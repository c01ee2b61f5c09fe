/*
 * Shows one settings category as a list of rows in a RecyclerView and edits the stored preference
 * behind each row through dialogs. The category comes from the fragment arguments. refreshOptions
 * builds that category's rows from PrefUtils, BackupUtility and MetadataService and submits them
 * to the adapter. Row taps and switch toggles return through onOptionClicked and onSwitchChanged,
 * which route on the row id. Each dialog writes its result and then calls refreshOptions again, so
 * the visible values always come from a fresh read of the stored preferences rather than from
 * cached row state.
 */
package nl.weldatec.subtitle.downloader.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.weldatec.apps.dragsortlistview.lib.DragSortListView
import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.activities.SettingsActivity
import nl.weldatec.subtitle.downloader.adapter.FoldersAdapter
import nl.weldatec.subtitle.downloader.databinding.FragmentSettingsCategoryBinding
import nl.weldatec.subtitle.downloader.dialog.ListDialog
import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesComDownloader
import nl.weldatec.subtitle.downloader.metadata.MetadataProviderType
import nl.weldatec.subtitle.downloader.model.DownloadLocation
import nl.weldatec.subtitle.downloader.service.MetadataService
import nl.weldatec.subtitle.downloader.settings.SettingsCategory
import nl.weldatec.subtitle.downloader.settings.SettingsOptionAdapter
import nl.weldatec.subtitle.downloader.settings.SettingsOptionItem
import nl.weldatec.subtitle.downloader.util.BackupUtility
import nl.weldatec.subtitle.downloader.util.Constants
import nl.weldatec.subtitle.downloader.util.DialogCreator
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.FolderUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils
import org.apache.commons.lang.StringUtils

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class SettingsCategoryFragment : Hilt_SettingsCategoryFragment() {
    /**
     * Holds almost every value shown or edited here; each row is rebuilt from it on every refresh.
     */
    @Inject
    lateinit var prefUtils: PrefUtils
    @Inject
    @Named("openSubtitlesComDownloader")
    lateinit var downloader: OpenSubtitlesComDownloader
    /**
     * Supplies the selectable metadata provider types and stores the active one.
     */
    @Inject
    lateinit var metadataService: MetadataService
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws if it is
     * read outside that window.
     */
    private var _binding: FragmentSettingsCategoryBinding? = null
    private val binding get() = _binding!!
    /**
     * Created once with the fragment, so it outlives each view; onDestroyView detaches it from the
     * list so it does not keep the old RecyclerView alive.
     */
    private val adapter = SettingsOptionAdapter(
        SettingsOptionClickForwarder(this),
        SettingsSwitchChangeForwarder(this)
    )
    /**
     * Re-read from the arguments on every access, so it survives recreation without being saved
     * separately.
     */
    private val category: SettingsCategory
        get() = SettingsCategory.fromId(arguments?.getString(ARG_CATEGORY_ID))
    /**
     * One-shot request to open the language picker on the first resume after a fresh start.
     */
    private var shouldOpenLanguagesDialog = false

    /**
     * The arguments bundle is restored on recreation, so checking savedInstanceState == null keeps
     * the picker from reopening after rotation or process restore.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldOpenLanguagesDialog =
            savedInstanceState == null && arguments?.getBoolean(ARG_OPEN_LANGUAGES_DIALOG) == true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.settingsCategorySummary.setText(category.summaryRes)
        binding.settingsOptionsList.layoutManager = LinearLayoutManager(requireContext())
        binding.settingsOptionsList.adapter = adapter
        binding.settingsOptionsList.isNestedScrollingEnabled = false
    }

    /**
     * Rows are rebuilt on every resume, so values changed on other screens show up when the user
     * returns here.
     */
    override fun onResume() {
        super.onResume()
        (activity as? SettingsActivity)?.setToolbarTitle(getString(category.titleRes))
        refreshOptions()
        // The flag is cleared before posting, so later resumes never reopen the picker. It applies
        // only to the DOWNLOAD category.
        if (shouldOpenLanguagesDialog && category == SettingsCategory.DOWNLOAD) {
            shouldOpenLanguagesDialog = false
            // Posting to the list defers the dialog until the view has been laid out and attached.
            binding.settingsOptionsList.post {
                DialogCreator.showLanguagePickerDialog(requireContext()) {
                    refreshOptions()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(ARG_OPEN_LANGUAGES_DIALOG, false)
    }

    /**
     * Detaching the adapter comes before clearing the binding, because binding throws once
     * _binding is null.
     */
    override fun onDestroyView() {
        binding.settingsOptionsList.adapter = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * The when has no else branch, so it must cover every SettingsCategory value; adding a
     * category means adding a builder here.
     */
    internal fun refreshOptions() {
        adapter.submitList(
            when (category) {
                SettingsCategory.SYSTEM -> buildSystemOptions()
                SettingsCategory.DOWNLOAD -> buildDownloadOptions()
                SettingsCategory.NETWORK -> buildNetworkOptions()
                SettingsCategory.BACKUP -> buildBackupOptions()
            }
        )
    }

    /**
     * The external-folders row appears only when a removable SD card is detected, so this list can
     * have three or four rows.
     */
    private fun buildSystemOptions(): List<SettingsOptionItem> {
        return buildList {
            add(
                SettingsOptionItem(
                    id = OPTION_PROFILE,
                    title = getString(R.string.settings_option_profile_title),
                    summary = getString(R.string.settings_option_profile_summary),
                    value = prefUtils.currentProfile.orEmpty()
                )
            )
            add(
                SettingsOptionItem(
                    id = OPTION_FILE_SORTING,
                    title = getString(R.string.settings_option_file_sorting_title),
                    summary = getString(R.string.settings_option_file_sorting_summary),
                    value = buildFileSortingSummary()
                )
            )
            add(
                SettingsOptionItem(
                    id = OPTION_INTERNAL_FOLDERS,
                    title = getString(R.string.settings_option_internal_folders_title),
                    summary = getString(R.string.settings_option_internal_folders_summary),
                    value = formatFolderCount(prefUtils.internalFolders.size)
                )
            )
            // requireActivity throws if the fragment is detached, so this must only run while it
            // is attached, which is the case from onResume and from dialog callbacks.
            if (FolderUtility.hasExternalSdCard(requireActivity())) {
                add(
                    SettingsOptionItem(
                        id = OPTION_EXTERNAL_FOLDERS,
                        title = getString(R.string.settings_option_external_folders_title),
                        summary = getString(R.string.settings_option_external_folders_summary),
                        value = formatFolderCount(prefUtils.externalFolders.size)
                    )
                )
            }
        }.withRowDividers()
    }

    private fun buildDownloadOptions(): List<SettingsOptionItem> {
        return buildList {
            add(
                SettingsOptionItem(
                    id = OPTION_ENABLED_PROVIDERS,
                    title = getString(R.string.settings_option_enabled_providers_title),
                    summary = getString(R.string.settings_option_enabled_providers_summary),
                    value = buildEnabledProvidersSummary()
                )
            )

            add(
                SettingsOptionItem(
                    id = OPTION_PREFERRED_LANGUAGES,
                    title = getString(R.string.settings_option_preferred_languages_title),
                    summary = getString(R.string.settings_option_preferred_languages_summary),
                    value = buildPreferredLanguagesSummary()
                )
            )

            // Switch row: no value, switch shown, checked state from preferences
            add(
                SettingsOptionItem(
                    OPTION_INCLUDE_LANGUAGE,
                    getString(R.string.settings_option_include_language_title),
                    getString(R.string.settings_option_include_language_summary),
                    "",
                    true,
                    prefUtils.includeLanguageInFileName,
                    false
                )
            )

            // A blank or null username shows the "not set" text instead of an empty value.
            add(
                SettingsOptionItem(
                    id = OPTION_OPENSUBTITLES_USERNAME,
                    title = getString(R.string.settings_option_opensubtitles_username_title),
                    summary = getString(R.string.settings_option_opensubtitles_username_summary),
                    value = prefUtils.openSubtitlesUserName.orEmpty().ifBlank { getString(R.string.settings_not_set) }
                )
            )

            // maskValue hides the stored password completely; the row only tells whether one is
            // set.
            add(
                SettingsOptionItem(
                    id = OPTION_OPENSUBTITLES_PASSWORD,
                    title = getString(R.string.settings_option_opensubtitles_password_title),
                    summary = getString(R.string.settings_option_opensubtitles_password_summary),
                    value = maskValue(prefUtils.openSubtitlesPassword)
                )
            )

        }.withRowDividers()
    }

    /**
     * The row set depends on the network type: the SMB version row is inserted only when the type
     * is exactly "SMB".
     */
    private fun buildNetworkOptions(): List<SettingsOptionItem> {
        return buildList {
            add(
                SettingsOptionItem(
                    id = OPTION_NETWORK_TYPE,
                    title = getString(R.string.settings_option_network_type_title),
                    summary = getString(R.string.settings_option_network_type_summary),
                    value = prefUtils.networkType.orEmpty()
                )
            )

            // StringUtils.equals is null-safe, so a missing network type simply skips the row.
            if (StringUtils.equals(prefUtils.networkType, "SMB")) {
                add(
                    SettingsOptionItem(
                        id = OPTION_SMB_VERSION,
                        title = getString(R.string.settings_option_smb_version_title),
                        summary = getString(R.string.settings_option_smb_version_summary),
                        value = prefUtils.smbVersion.orEmpty()
                    )
                )
            }

            addAll(
                listOf(
                    SettingsOptionItem(
                        id = OPTION_HOST,
                        title = getString(R.string.settings_option_host_title),
                        summary = getString(R.string.settings_option_host_summary),
                        value = prefUtils.hostname.orEmpty().ifBlank { getString(R.string.settings_not_set) }
                    ),
                    SettingsOptionItem(
                        id = OPTION_USERNAME,
                        title = getString(R.string.settings_option_username_title),
                        summary = getString(R.string.settings_option_username_summary),
                        value = prefUtils.username.orEmpty().ifBlank { getString(R.string.settings_not_set) }
                    ),
                    SettingsOptionItem(
                        id = OPTION_PASSWORD,
                        title = getString(R.string.settings_option_password_title),
                        summary = getString(R.string.settings_option_password_summary),
                        value = maskValue(prefUtils.password)
                    ),
                    SettingsOptionItem(
                        id = OPTION_NETWORK_FOLDERS,
                        title = getString(R.string.settings_option_network_folders_title),
                        summary = getString(R.string.settings_option_network_folders_summary),
                        value = formatFolderCount(prefUtils.networkFolders.size)
                    )
                )
            )

        }.withRowDividers()
    }

    /**
     * The backup count is read once per refresh and used both to pick the plural form and as the
     * format argument, for example 1 gives the singular form and 3 the plural.
     */
    private fun buildBackupOptions(): List<SettingsOptionItem> {
        val backupCount = BackupUtility.getBackups().size

        return buildList {
            add(
                SettingsOptionItem(
                    id = OPTION_CREATE_BACKUP,
                    title = getString(R.string.settings_option_backup_create_title),
                    summary = getString(R.string.settings_option_backup_create_summary)
                )
            )
            add(
                SettingsOptionItem(
                    id = OPTION_RESTORE_BACKUP,
                    title = getString(R.string.settings_option_backup_restore_title),
                    summary = getString(R.string.settings_option_backup_restore_summary),
                    value = resources.getQuantityString(
                        R.plurals.settings_backup_count,
                        backupCount,
                        backupCount
                    )
                )
            )
        }.withRowDividers()
    }

    /**
     * Routes on the row id, so every id used by the builders needs a matching branch here, or a
     * tap on that row does nothing.
     */
    internal fun onOptionClicked(item: SettingsOptionItem) {
        when (item.id) {
            OPTION_PROFILE -> showProfilesDialog()
            OPTION_FILE_SORTING -> showFileSortingDialog()
            // filterNotNull().toSet() drops null entries and duplicate paths before the dialog
            // lists them.
            OPTION_INTERNAL_FOLDERS -> showFavoriteFoldersDialog(
                title = getString(R.string.settings_option_internal_folders_title),
                folders = prefUtils.internalFolders.filterNotNull().toSet(),
                downloadLocation = DownloadLocation.LOCAL
            )
            OPTION_EXTERNAL_FOLDERS -> showFavoriteFoldersDialog(
                title = getString(R.string.settings_option_external_folders_title),
                folders = prefUtils.externalFolders.filterNotNull().toSet(),
                downloadLocation = DownloadLocation.LOCAL_EXTERNAL
            )
            OPTION_OPENSUBTITLES_USERNAME -> showOpenSubtitlesUsernameDialog()
            OPTION_OPENSUBTITLES_PASSWORD -> showOpenSubtitlesPasswordDialog()
            OPTION_ENABLED_PROVIDERS -> showEnabledProvidersDialog()
            OPTION_NETWORK_TYPE -> showNetworkTypeDialog()
            // The save callback runs only when OK is tapped; Cancel leaves the preference
            // untouched.
            OPTION_HOST -> showTextInputDialog(
                title = getString(R.string.settings_option_host_title),
                initialValue = prefUtils.hostname.orEmpty(),
                inputType = InputType.TYPE_CLASS_TEXT
            ) { newValue ->
                val hostChanged = !StringUtils.equals(newValue, prefUtils.hostname)
                // A stored base path belongs to the previous host, so it is cleared whenever the
                // host text actually changes. Re-entering the same host keeps it.
                if (hostChanged) {
                    prefUtils.networkBasepath = ""
                }
                prefUtils.setHostName(newValue)
                // Any edit to a connection setting marks the network client for reload; the type
                // decides whether the SFTP client is also rebuilt right away.
                reloadSftpClient(prefUtils.networkType.orEmpty())
                refreshOptions()
            }
            OPTION_USERNAME -> showTextInputDialog(
                title = getString(R.string.settings_option_username_title),
                initialValue = prefUtils.username.orEmpty(),
                inputType = InputType.TYPE_CLASS_TEXT
            ) { newValue ->
                prefUtils.username = newValue
                reloadSftpClient(prefUtils.networkType.orEmpty())
                refreshOptions()
            }
            OPTION_PASSWORD -> showTextInputDialog(
                title = getString(R.string.settings_option_password_title),
                initialValue = prefUtils.password.orEmpty(),
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            ) { newValue ->
                prefUtils.password = newValue
                reloadSftpClient(prefUtils.networkType.orEmpty())
                refreshOptions()
            }
            OPTION_NETWORK_FOLDERS -> showFavoriteFoldersDialog(
                title = getString(R.string.settings_option_network_folders_title),
                folders = prefUtils.networkFolders.filterNotNull().toSet(),
                downloadLocation = DownloadLocation.SMB
            )
            // The picker callback refreshes the rows so the language summary shows the new choice.
            OPTION_PREFERRED_LANGUAGES -> DialogCreator.showLanguagePickerDialog(requireContext()) {
                refreshOptions()
            }
            OPTION_SUBDL_API_KEYS -> showSubDlApiKeysDialog()
            OPTION_METADATA_PROVIDER -> showMetadataProviderDialog()
            OPTION_SMB_VERSION -> showSmbVersionDialog()
            OPTION_CREATE_BACKUP -> showCreateBackupDialog()
            OPTION_RESTORE_BACKUP -> showRestoreBackupDialog()
        }
    }

    /**
     * Each switch writes its preference straight away, with no confirmation step. The rows are
     * rebuilt afterwards for every id, even one that matches no branch.
     */
    internal fun onSwitchChanged(item: SettingsOptionItem, isChecked: Boolean) {
        when (item.id) {
            OPTION_BACK_AFTER_DOWNLOAD -> prefUtils.backAfterDownload = isChecked
            OPTION_MOCK_DOWNLOAD_MODE -> prefUtils.mockSubtitleDownloadMode = isChecked
            // Written as a raw shared-preferences key rather than through a PrefUtils setter.
            OPTION_INCLUDE_LANGUAGE -> prefUtils.defaultSharedPreferences.edit {
                putBoolean("includeLanguage", isChecked)
            }
        }
        refreshOptions()
    }

    /**
     * Tapping a profile switches to it. The remove action deletes it, and the extra button opens
     * profile creation.
     */
    private fun showProfilesDialog() {
        val profiles = prefUtils.profiles
        val alertDialog = ListDialog(
            requireContext(),
            profiles,
            getString(R.string.settings_remove_profile),
            object : ListDialog.Listener {
                override fun onItemSelected(dialog: DialogInterface, item: String) {
                    prefUtils.currentProfile = item
                    refreshOptions()
                }
                override fun onRemove(dialog: DialogInterface, item: String) {
                    // The default profile can never be removed; the toast is shown and the dialog
                    // stays open.
                    if (item == DEFAULT_PROFILE) {
                        Toast.makeText(requireContext(), R.string.settings_default_profile_error, Toast.LENGTH_SHORT).show()
                    } else {
                        prefUtils.removeProfile(item)
                        dialog.dismiss()
                        // If the removed profile was active, the active profile falls back to the
                        // default so it never points at a deleted entry.
                        if (StringUtils.equals(prefUtils.currentProfile, item)) {
                            prefUtils.currentProfile = DEFAULT_PROFILE
                        }
                        refreshOptions()
                    }
                }
            }
        )
        alertDialog.setTitle(R.string.settings_choose_profile)
        alertDialog.setNegativeButton(
            getString(R.string.settings_create_profile),
            DialogInterface.OnClickListener { _, _ ->
                showCreateProfileDialog()
            }
        )
        // Created before styling so the helpers can act on the built dialog's buttons.
        val dialog = alertDialog.create()
        DialogCreator.setButtonSizes(dialog)
        DialogCreator.styleButtons(dialog, requireContext())
        dialog.show()
    }

    /**
     * Names must be non-blank and match \w+, that is one or more letters, digits or underscores:
     * "my_profile" is accepted, while "my profile" or "" is rejected.
     */
    private fun showCreateProfileDialog() {
        showTextInputDialog(
            title = getString(R.string.settings_add_profile),
            initialValue = "",
            inputType = InputType.TYPE_CLASS_TEXT
        ) { value ->
            when {
                StringUtils.isNotBlank(value) && value.matches("\\w+".toRegex()) -> {
                    prefUtils.addProfile(value)
                    prefUtils.currentProfile = value
                    refreshOptions()
                }
                else -> {
                    // Invalid input reopens the same dialog after the toast, so the user stays in
                    // the create flow until valid text is saved or Cancel is tapped.
                    Toast.makeText(requireContext(), R.string.settings_profile_invalid, Toast.LENGTH_SHORT).show()
                    showCreateProfileDialog()
                }
            }
        }
    }

    /**
     * An empty set shows a placeholder layout. Otherwise a drag-sortable list backed by
     * FoldersAdapter is shown, told which download location the folders belong to.
     */
    private fun showFavoriteFoldersDialog(title: String, folders: Set<String>, downloadLocation: DownloadLocation) {
        val layout: View = if (folders.isEmpty()) {
            layoutInflater.inflate(R.layout.no_favorite_folders, null)
        } else {
            FoldersAdapter(requireContext()).apply {
                setDownloadLocation(downloadLocation)
                addItems(folders.toList())
            }.let {
                (layoutInflater.inflate(R.layout.drag_sort_listview_folders, null) as DragSortListView).apply {
                    adapter = it
                }
            }
        }

        // Only a Close button is offered; this dialog itself writes nothing back.
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
        builder.setTitle(title)
        builder.setView(layout)
        builder.setPositiveButton(R.string.settings_close) { dialog, _ -> dialog.dismiss() }
        DialogCreator.styleButtons(builder.create(), requireContext()).show()
    }

    /**
     * The array index links each label to the stored value, so options and labels must stay in the
     * same order.
     */
    private fun showFileSortingDialog() {
        val options = arrayOf("name", "date")
        val labels = arrayOf(
            getString(R.string.settings_option_file_sorting_name),
            getString(R.string.settings_option_file_sorting_date)
        )
        // An unknown or missing stored value selects index 0 ("name"), which matches
        // buildFileSortingSummary treating anything but "date" as name.
        val checked = options.indexOf(prefUtils.fileSorting).takeIf { it >= 0 } ?: 0

        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
        builder.setTitle(R.string.settings_option_file_sorting_title)
        builder.setSingleChoiceItems(labels, checked) { dialog, which ->
            prefUtils.fileSorting = options[which]
            dialog.dismiss()
            refreshOptions()
        }
        builder.setNegativeButton(android.R.string.cancel, null)
        DialogCreator.styleButtons(builder.create(), requireContext()).show()
    }

    /**
     * Selections are collected in a local set and written only when OK is tapped, so Cancel
     * discards every toggle.
     */
    private fun showEnabledProvidersDialog() {
        val providers = prefUtils.supportedProviders.toList()
        if (providers.isEmpty()) {
            Toast.makeText(requireContext(), R.string.settings_no_providers_available, Toast.LENGTH_SHORT).show()
            return
        }

        // Copied to a mutable set so the stored preference is not changed while the user toggles
        // items.
        val selectedProviders = prefUtils.enabledUserProviders.toMutableSet()
        // Each checkbox starts checked when its provider is already enabled. For example,
        // supported [A, B, C] with enabled {B} gives [false, true, false].
        val checkedItems = BooleanArray(providers.size) { index ->
            selectedProviders.contains(providers[index])
        }

        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
        builder.setTitle(R.string.settings_enabled_providers_dialog_title)
        builder.setMultiChoiceItems(providers.toTypedArray(), checkedItems) { _, which, isChecked ->
            val provider = providers[which]
            if (isChecked) {
                selectedProviders.add(provider)
            } else {
                selectedProviders.remove(provider)
            }
        }
        // A null listener here, replaced in the show listener, keeps the dialog open when the user
        // tries to save an empty selection.
        builder.setPositiveButton(android.R.string.ok, null)
        builder.setNegativeButton(android.R.string.cancel, null)
        val dialog = builder.create()
        // Dialog buttons exist only once the dialog is shown, so the OK handler has to be attached
        // inside this listener.
        dialog.setOnShowListener {
            DialogCreator.styleButtons(dialog, requireContext())

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // At least one provider must stay enabled; an empty selection is refused with a
                // toast and the dialog remains open.
                if (selectedProviders.isEmpty()) {
                    Toast.makeText(requireContext(), R.string.settings_select_one_provider, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                prefUtils.enabledUserProviders = selectedProviders
                refreshOptions()
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Nothing opens when no provider types are available. Otherwise the active type is
     * preselected, or the first type if the active one is not in the list.
     */
    private fun showMetadataProviderDialog() {
        val availableTypes = metadataService.getAvailableProviderTypes()
        if (availableTypes.isEmpty()) return
        // indexOf returns -1 when the active type is absent, and the takeIf falls back to 0.
        val checked = availableTypes.indexOf(metadataService.getActiveProviderType()).takeIf { it >= 0 } ?: 0
        val labels = availableTypes.map { displayName(it) }.toTypedArray()
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
        builder.setTitle(R.string.settings_option_metadata_provider_title)
        builder.setSingleChoiceItems(labels, checked) { dialog, which ->
            metadataService.setActiveProviderType(availableTypes[which])
            dialog.dismiss()
            refreshOptions()
        }
        builder.setNegativeButton(android.R.string.cancel, null)
        DialogCreator.styleButtons(builder.create(), requireContext()).show()
    }

    private fun showSubDlApiKeysDialog() {
        val keys = Constants.SUB_DL_KEYS
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
        builder.setTitle("SUBDL API keys")
        builder.setItems(keys.toTypedArray()) { _, _ -> }
        builder.setNegativeButton(android.R.string.cancel, null)
        DialogCreator.styleButtons(builder.create(), requireContext()).show()
    }

    /**
     * The entered username is stored first. If a password is already stored, the account is then
     * checked in the background.
     */
    private fun showOpenSubtitlesUsernameDialog() {
        showTextInputDialog(
            title = getString(R.string.settings_option_opensubtitles_username_title),
            initialValue = prefUtils.openSubtitlesUserName.orEmpty(),
            inputType = InputType.TYPE_CLASS_TEXT
        ) { value ->
            prefUtils.defaultSharedPreferences.edit {
                putString("openSubtitlesUserName", value)
            }
            // The check needs both values, so it is skipped while the password is blank.
            val password = prefUtils.openSubtitlesPassword.orEmpty()
            if (StringUtils.isNotBlank(password)) {
                checkOpenSubtitlesAccount(value, password)
            }
            refreshOptions()
        }
    }

    /**
     * The field starts empty so the stored password is never placed in the dialog.
     */
    private fun showOpenSubtitlesPasswordDialog() {
        showTextInputDialog(
            title = getString(R.string.settings_option_opensubtitles_password_title),
            initialValue = "",
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        ) { value ->
            prefUtils.defaultSharedPreferences.edit {
                putString("openSubtitlesPassword", value)
            }
            // The login check runs only when a username is already stored.
            val username = prefUtils.openSubtitlesUserName.orEmpty()
            if (StringUtils.isNotBlank(username)) {
                checkOpenSubtitlesAccount(username, value)
            }
            refreshOptions()
        }
    }

    /**
     * The preselected index comes from finding the stored type in network_types, falling back to 0
     * when it is not found.
     */
    private fun showNetworkTypeDialog() {
        val values = resources.getStringArray(R.array.network_types_keys)
        val labels = resources.getStringArray(R.array.network_types)
        val checked = labels.indexOf(prefUtils.networkType).takeIf { it >= 0 } ?: 0

        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
        builder.setTitle(R.string.settings_option_network_type_title)
        builder.setSingleChoiceItems(values, checked) { dialog, which ->
            val newValue = labels[which]
            // Switching to a different type clears the base path, since a path from one protocol
            // does not apply to another.
            if (!StringUtils.equals(newValue, prefUtils.networkType)) {
                prefUtils.networkBasepath = ""
            }
            prefUtils.networkType = newValue
            reloadSftpClient(newValue)
            dialog.dismiss()
            refreshOptions()
        }
        builder.setNegativeButton(android.R.string.cancel, null)
        DialogCreator.styleButtons(builder.create(), requireContext()).show()
    }

    /**
     * Any change of SMB version sets the reload flag, so the next network access reconnects with
     * the new version.
     */
    private fun showSmbVersionDialog() {
        val options = resources.getStringArray(R.array.smb_version)
        val checked = options.indexOf(prefUtils.smbVersion).takeIf { it >= 0 } ?: 0
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
        builder.setTitle(R.string.settings_option_smb_version_title)
        builder.setSingleChoiceItems(options, checked) { dialog, which ->
            prefUtils.smbVersion = options[which]
            Constants.reloadRequired = true
            dialog.dismiss()
            refreshOptions()
        }
        builder.setNegativeButton(android.R.string.cancel, null)
        DialogCreator.styleButtons(builder.create(), requireContext()).show()
    }

    /**
     * The default name is time-stamped; the user can edit it before saving.
     */
    private fun showCreateBackupDialog() {
        showTextInputDialog(
            title = getString(R.string.settings_option_backup_create_title),
            initialValue = buildDefaultBackupName(),
            inputType = InputType.TYPE_CLASS_TEXT
        ) { fileName ->
            lifecycleScope.launch {
                createBackup(fileName)
            }
        }
    }

    /**
     * The list is read once and the tapped index is mapped back into that same list, so it stays
     * consistent even if backups change while the dialog is open.
     */
    private fun showRestoreBackupDialog() {
        val backups = BackupUtility.getBackups()
        if (backups.isEmpty()) {
            Toast.makeText(requireContext(), R.string.settings_no_backups_available, Toast.LENGTH_SHORT).show()
            return
        }

        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
        builder.setTitle(R.string.settings_option_backup_restore_title)
        builder.setItems(backups.toTypedArray()) { _, which ->
            lifecycleScope.launch { restoreBackup(backups[which]) }
        }
        builder.setNegativeButton(android.R.string.cancel, null)
        DialogCreator.styleButtons(builder.create(), requireContext()).show()
    }

    /**
     * Shared single-field editor used by all text preferences. onSaved receives the text, never
     * null, only when OK is tapped, and the dialog then closes.
     */
    private fun showTextInputDialog(
        title: String,
        initialValue: String,
        inputType: Int,
        onSaved: (String) -> Unit
    ) {
        // The cursor is placed at the end of the prefilled text so typing appends to it.
        val editText = EditText(requireContext()).apply {
            this.inputType = inputType
            setText(initialValue)
            setSelection(text.length)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.white_color))
            setHintTextColor(ContextCompat.getColor(requireContext(), R.color.white_color))
            setBackgroundResource(R.drawable.bg_settings_dialog_input)
            val padding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
            val verticalPadding = resources.getDimensionPixelSize(R.dimen.activity_vertical_margin)
            setPadding(padding, verticalPadding, padding, verticalPadding)
        }
        val container = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            val padding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.alert_dialog_background))
            setPadding(padding, padding / 2, padding, 0)
            addView(editText)
        }
        val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
            .setTitle(title)
            .setView(container)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // The OK handler is attached after show because the positive button does not exist before
        // then.
        dialog.setOnShowListener {
            DialogCreator.styleButtons(dialog, requireContext())
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // A null Editable becomes "", so onSaved always gets a String.
                onSaved(editText.text?.toString().orEmpty())
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * The login runs on the IO dispatcher. The toast and refresh run back on the main dispatcher
     * that lifecycleScope uses, because they touch the UI.
     */
    private fun checkOpenSubtitlesAccount(username: String, password: String) {
        lifecycleScope.launch {
            val success = withContext(Dispatchers.IO) {
                loginOk(username, password)
            }
            val message = if (success) {
                getString(R.string.settings_opensubtitles_login_success)
            } else {
                // Only failures are logged, with a fixed message that contains no credentials.
                getString(R.string.settings_opensubtitles_login_failure).also {
                    FirebaseUtility.logMessage("OpenSubtitles login failed", "SettingsCategoryFragment")
                }
            }
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            refreshOptions()
        }
    }

    /**
     * The reload flag is set for every network type, but only "SFTP" rebuilds its client
     * immediately.
     */
    private fun reloadSftpClient(networkType: String) {
        Constants.reloadRequired = true
        if (StringUtils.equals(networkType, "SFTP")) {
            prefUtils.initSftpClient()
        }
    }

    /**
     * Example: with 4 supported providers, 4 or more enabled shows the "all" text, 1 enabled shows
     * its name, and 2 enabled shows the first name plus the count 1 for the rest.
     */
    private fun buildEnabledProvidersSummary(): String {
        val supportedProviders = prefUtils.supportedProviders
        val enabledProviders = prefUtils.enabledUserProviders

        return when {
            supportedProviders.isEmpty() -> getString(R.string.settings_no_providers_available)
            enabledProviders.size >= supportedProviders.size -> getString(R.string.settings_all_providers)
            enabledProviders.size == 1 -> enabledProviders.first()
            else -> getString(
                R.string.settings_provider_summary_multiple,
                enabledProviders.first(),
                enabledProviders.size - 1
            )
        }
    }

    /**
     * Same pattern as the providers summary: none shows "not set", one shows its text, and more
     * show the first plus how many others.
     */
    private fun buildPreferredLanguagesSummary(): String {
        val preferredLanguages = prefUtils.preferredLanguages

        return when {
            preferredLanguages.isEmpty() -> getString(R.string.settings_not_set)
            preferredLanguages.size == 1 -> preferredLanguages.first().text
            else -> getString(
                R.string.settings_provider_summary_multiple,
                preferredLanguages.first().text,
                preferredLanguages.size - 1
            )
        }
    }

    private fun buildMetadataProviderSummary(): String {
        return displayName(metadataService.getActiveProviderType())
    }

    /**
     * Turns an enum name into title case, for example EXAMPLE becomes "Example".
     */
    private fun displayName(type: MetadataProviderType): String {
        val raw = type.name.lowercase(Locale.ROOT)
        return raw.replaceFirstChar { it.uppercase(Locale.ROOT) }
    }

    private fun buildFileSortingSummary(): String {
        return if (prefUtils.fileSorting == "date") {
            getString(R.string.settings_option_file_sorting_date)
        } else {
            getString(R.string.settings_option_file_sorting_name)
        }
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, so the name pattern stays the
     * same on every device.
     */
    private fun buildDefaultBackupName(): String {
        val timestamp = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(Date())
        return "subtitle-downloader-$timestamp-backup"
    }

    private fun formatFolderCount(size: Int): String {
        return resources.getQuantityString(R.plurals.settings_folder_count, size, size)
    }

    /**
     * A fixed eight-asterisk mask is used, so the length of the stored secret is not revealed.
     */
    private fun maskValue(value: String?): String {
        return if (StringUtils.isBlank(value)) {
            getString(R.string.settings_not_set)
        } else {
            "********"
        }
    }

    /**
     * Every row except the last gets a divider. Three rows give true, true, false; a single row
     * gives false; an empty list stays empty.
     */
    private fun List<SettingsOptionItem>.withRowDividers(): List<SettingsOptionItem> {
        return mapIndexed { index, option ->
            option.copy(showDivider = index < lastIndex)
        }
    }

    /**
     * The OPTION_ ids are the keys onOptionClicked and onSwitchChanged route on, so each must be
     * unique.
     */
    companion object {
        private const val ARG_CATEGORY_ID = "category_id"
        private const val ARG_OPEN_LANGUAGES_DIALOG = "open_languages_dialog"
        private const val DEFAULT_PROFILE = "default"
        private const val OPTION_PROFILE = "profile"
        private const val OPTION_BACK_AFTER_DOWNLOAD = "backAfterDownload"
        private const val OPTION_MOCK_DOWNLOAD_MODE = "mockDownloadMode"
        private const val OPTION_FILE_SORTING = "fileSorting"
        private const val OPTION_INTERNAL_FOLDERS = "internalFolders"
        private const val OPTION_EXTERNAL_FOLDERS = "externalFolders"
        private const val OPTION_INCLUDE_LANGUAGE = "includeLanguage"
        private const val OPTION_OPENSUBTITLES_USERNAME = "openSubtitlesUserName"
        private const val OPTION_OPENSUBTITLES_PASSWORD = "openSubtitlesPassword"
        private const val OPTION_ENABLED_PROVIDERS = "enabledProviders"
        private const val OPTION_PREFERRED_LANGUAGES = "preferredLanguages"
        private const val OPTION_METADATA_PROVIDER = "metadataProvider"
        private const val OPTION_SUBDL_API_KEYS = "subDlApiKeys"

        private const val OPTION_NETWORK_TYPE = "networkType"
        private const val OPTION_HOST = "host"
        private const val OPTION_USERNAME = "username"
        private const val OPTION_PASSWORD = "password"
        private const val OPTION_NETWORK_FOLDERS = "networkFolders"
        private const val OPTION_SMB_VERSION = "smbVersion"
        private const val OPTION_CREATE_BACKUP = "createBackup"
        private const val OPTION_RESTORE_BACKUP = "restoreBackup"

        /**
         * The category and the picker flag travel in the arguments bundle, which the system
         * restores when the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(category: SettingsCategory, openLanguagesDialog: Boolean = false): SettingsCategoryFragment {
            return SettingsCategoryFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CATEGORY_ID, category.id)
                    putBoolean(ARG_OPEN_LANGUAGES_DIALOG, openLanguagesDialog)
                }
            }
        }
    }
}
