/*
 * Shows one metadata item's details, searches subtitle providers for it, and downloads the chosen
 * subtitle next to the selected source file or into the configured download location.
 * onViewCreated restores the item, query, provider type and source files from the arguments or
 * saved state. initializeFiltersAndSearch then searches at once for movies, or loads seasons and
 * episodes first for series. Every search bumps searchGeneration and hands off to
 * runSubtitleSearch, whose per-provider and final results come back through
 * applyProviderSearchResult and finalizeProviderSearch and are dropped once their generation is no
 * longer current. Async callbacks check _binding and isAdded before touching views, because
 * onDestroyView clears the binding.
 */
package nl.weldatec.subtitle.downloader.fragment

import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.adapter.SubtitleDetailsAdapter
import nl.weldatec.subtitle.downloader.adapter.SubtitleDisplayItem
import nl.weldatec.subtitle.downloader.adapter.SubtitleDownloadState
import nl.weldatec.subtitle.downloader.ads.MediaDetailsSubtitleAdCoordinator
import nl.weldatec.subtitle.downloader.ads.NativeAdManager
import nl.weldatec.subtitle.downloader.ads.NativeAdSlotController
import nl.weldatec.subtitle.downloader.databinding.FragmentMediaDetailsBinding
import nl.weldatec.subtitle.downloader.metadata.MetadataItem
import nl.weldatec.subtitle.downloader.metadata.MetadataProviderType
import nl.weldatec.subtitle.downloader.model.CustomDocumentFile
import nl.weldatec.subtitle.downloader.model.CustomFile
import nl.weldatec.subtitle.downloader.model.CustomLocalFile
import nl.weldatec.subtitle.downloader.model.CustomMediaStoreFile
import nl.weldatec.subtitle.downloader.model.CustomSmbFile
import nl.weldatec.subtitle.downloader.model.DownloadLocation
import nl.weldatec.subtitle.downloader.model.DummySftpFile
import nl.weldatec.subtitle.downloader.operation.AnalyticsHandler
import nl.weldatec.subtitle.downloader.operation.SubtitleDownloadExceptionHandler
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.service.MediaDetailsSubtitleDownloadService
import nl.weldatec.subtitle.downloader.service.MetadataService
import nl.weldatec.subtitle.downloader.util.DialogCreator
import nl.weldatec.subtitle.downloader.util.FileUtility
import nl.weldatec.subtitle.downloader.util.FolderUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils
import nl.weldatec.subtitles.core.domain.LocalVideo
import nl.weldatec.subtitles.core.domain.SubtitleDto
import nl.weldatec.subtitles.core.domain.enums.Provider
import kotlinx.coroutines.CoroutineDispatcher

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class MediaDetailsFragment : Hilt_MediaDetailsFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; async code reads this field directly
     * so it can bail out instead of throwing.
     */
    private var _binding: FragmentMediaDetailsBinding? = null
    /**
     * Throws a NullPointerException when used outside that window, so only synchronous
     * view-lifecycle code goes through this getter.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var metadataService: MetadataService

    @Inject
    lateinit var subtitleDownloadExceptionHandler: SubtitleDownloadExceptionHandler

    /**
     * Created with the fragment rather than the view, so it outlives each view; onDestroyView
     * detaches it from the recycler.
     */
    private val subtitleAdapter = SubtitleDetailsAdapter()

    @Inject
    lateinit var adService: AdService

    @Inject
    lateinit var nativeAdManager: NativeAdManager

    @Inject
    lateinit var analyticsHandler: AnalyticsHandler

    @Inject
    lateinit var prefUtils: PrefUtils

    @Inject
    @Named("ioDispatcher")
    lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    internal lateinit var subtitleSearchCoordinator: MediaDetailsSubtitleSearchCoordinator

    @Inject
    lateinit var mediaDetailsSubtitleDownloadService: MediaDetailsSubtitleDownloadService

    @Inject
    lateinit var mediaDetailsSubtitleAdCoordinator: MediaDetailsSubtitleAdCoordinator

    private lateinit var subtitlesNativeAdController: NativeAdSlotController

    /**
     * Incremented by each search that passes validation; every async step of a search carries the
     * value it started with and stops touching the UI once this has moved on.
     */
    @Volatile
    internal var searchGeneration: Int = 0

    /**
     * Replaced by richer details once they load; async callbacks compare their item with this
     * through isSameLogicalItem to detect that another item is now open.
     */
    internal var currentItem: MetadataItem? = null
    internal var currentProviderType: MetadataProviderType = MetadataProviderType.TMDB
    private var currentQuery: String = ""
    /**
     * The first entry is the selected file: it names the query, it is the download target, and
     * selectSourceFile moves a picked file there.
     */
    private var currentSourceFiles: List<CustomFile<*>> = emptyList()
    private var selectedSourceFile: CustomFile<*>? = null
    private val providerStatusController = MediaDetailsProviderStatusController()
    private val seasonEpisodeController = MediaDetailsSeasonEpisodeController()

    /**
     * Keys from subtitleItemId for subtitles downloaded by this fragment instance;
     * onSaveInstanceState does not save them, so a recreated fragment starts empty.
     */
    private val downloadedSubtitleKeysSession = mutableSetOf<String>()

    private var downloadSnackbar: Snackbar? = null

    /**
     * Registered only between onStart and onStop; a change to any of the three keys reruns the
     * search for the current item, and nothing happens while no item is loaded.
     */
    private val prefListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "disabledProviders" ||
                key == "preferredLanguages" ||
                key == "enabledUserProviders"
            ) {
                currentItem?.let {
                    // Provider-list changes also reset the controller's enabled providers before
                    // the re-search syncs them again; a language change keeps them.
                    if (key == "disabledProviders" || key == "enabledUserProviders") {
                        providerStatusController.clearEnabledProviders()
                    }
                    refreshCurrentSearch(it)
                }
            }
        }

    companion object {
        const val TAG = "MediaDetailsFragment"
        /**
         * The item goes only into the arguments, as Gson JSON; the other three keys are written
         * both by newInstance and by onSaveInstanceState, so onViewCreated can read them from
         * either bundle.
         */
        private const val ARG_ITEM = "tmdb_item_json"
        private const val ARG_QUERY = "original_query"
        private const val ARG_PROVIDER_TYPE = "provider_type"
        private const val ARG_SOURCE_FILES = "source_files"

        /**
         * providerType defaults to the item's own provider type; once the view is created, it
         * replaces that type on the item.
         */
        fun newInstance(
            item: MetadataItem,
            originalQuery: String,
            sourceFiles: List<CustomFile<*>>? = null,
            providerType: MetadataProviderType = item.providerType,
        ): MediaDetailsFragment =
            MediaDetailsFragment().apply {
                arguments =
                    Bundle().apply {
                        putString(ARG_ITEM, Gson().toJson(item))
                        putString(ARG_QUERY, originalQuery)
                        putString(ARG_PROVIDER_TYPE, providerType.name)
                        // A null file list is stored as empty.
                        putParcelableArrayList(ARG_SOURCE_FILES, ArrayList(sourceFiles.orEmpty()))
                    }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentMediaDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // A new controller for each view, since it holds this view's ad container and divider;
        // onDestroyView releases it.
        subtitlesNativeAdController =
            NativeAdSlotController(
                fragment = this,
                container = binding.detailsSubtitlesNativeAdContainer,
                bottomDivider = binding.detailsSubtitlesNativeAdDivider,
                nativeAdManager = nativeAdManager,
            ).also {
                it.configure("media_details_native_id_unit_id", R.string.hero_native_ad_unit_id)
            }

        binding.detailsBackBtn.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.subtitleResultsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.subtitleResultsRecycler.adapter = subtitleAdapter
        // A tap on a result row starts a download of that subtitle.
        subtitleAdapter.setOnClickListener { item ->
            downloadSubtitle(item)
        }

        binding.detailsChangeLanguagesBtn.setOnClickListener {
            currentItem?.let {
                // The picker's callback reruns the search for the item that was current when the
                // button was tapped.
                DialogCreator.showLanguagePickerDialog(requireContext()) {
                    refreshCurrentSearch(it)
                }
            }
        }

        // After recreation the saved state wins for query, provider type and files, while the item
        // JSON is only ever read from the arguments.
        val stateBundle = savedInstanceState ?: arguments
        arguments?.getString(ARG_ITEM)?.let { json ->
            currentQuery = stateBundle?.getString(ARG_QUERY) ?: arguments?.getString(ARG_QUERY) ?: ""
            // A missing name, or one that is not a MetadataProviderType constant (valueOf throws),
            // falls back to TMDB.
            currentProviderType =
                (stateBundle?.getString(ARG_PROVIDER_TYPE) ?: arguments?.getString(ARG_PROVIDER_TYPE))
                    ?.let { providerTypeName ->
                        runCatching {
                            MetadataProviderType.valueOf(providerTypeName)
                        }.getOrDefault(MetadataProviderType.TMDB)
                    }
                    ?: MetadataProviderType.TMDB
            // Entries that are not CustomFile instances are dropped; a bundle without the key
            // gives an empty list.
            currentSourceFiles =
                stateBundle
                    ?.getParcelableArrayList<Parcelable>(ARG_SOURCE_FILES)
                    ?.filterIsInstance<CustomFile<*>>()
                    .orEmpty()
            // The first file is selected and its name becomes the search query, e.g. files [a.mkv,
            // b.mkv] make the query a.mkv; with no files the passed query stays.
            selectedSourceFile = currentSourceFiles.firstOrNull()
            currentQuery = selectedSourceFile?.name ?: currentQuery
            val item = Gson().fromJson(json, MetadataItem::class.java)
            // If Gson yields null, the block ends here, so nothing is bound and no search starts.
            val itemWithProvider = item?.copy(providerType = currentProviderType) ?: return@let
            currentItem = itemWithProvider
            bindItem(itemWithProvider)
            // Seeds the season and episode selection from the query; it must run before
            // initializeFiltersAndSearch, whose fallbackSeasons reads the selected season.
            seasonEpisodeController.initializeFromQuery(currentQuery)
            bindSourceFiles(itemWithProvider)
            adService.observeAdState(this@MediaDetailsFragment, subtitlesNativeAdController)
            initializeFiltersAndSearch(itemWithProvider)
        }
    }

    override fun onStart() {
        super.onStart()
        prefUtils.defaultSharedPreferences.registerOnSharedPreferenceChangeListener(prefListener)
    }

    override fun onStop() {
        prefUtils.defaultSharedPreferences.unregisterOnSharedPreferenceChangeListener(prefListener)
        super.onStop()
    }

    private fun bindItem(item: MetadataItem) {
        binding.detailsTitle.text = item.title
        binding.detailsYear.text = item.year
        binding.detailsType.text = if (item.isMovie) "Movie" else "TV Series"
        binding.detailsActors.text = item.overview ?: ""
        // Hidden when the overview is null or blank, so no empty row takes space.
        binding.detailsActors.visibility = if (item.overview.isNullOrBlank()) View.GONE else View.VISIBLE

        // Each image prefers its own URL and falls back to the other, so a poster-only item shows
        // the poster in both views; when both URLs are blank the views are left as they are.
        val heroUrl = item.backdropUrl ?: item.posterUrl
        val posterUrl = item.posterUrl ?: item.backdropUrl
        if (!heroUrl.isNullOrBlank()) {
            binding.detailsHeroImage.let { imageView ->
                imageView.load(heroUrl) { crossfade(true) }
            }
        }
        if (!posterUrl.isNullOrBlank()) {
            binding.detailsPosterImage.let { imageView ->
                imageView.load(posterUrl) { crossfade(true) }
            }
        }
    }

    /**
     * Movies search at once; series first load their details on the IO dispatcher to learn the
     * seasons, then either search directly or show season tabs whose selection drives the search.
     */
    private fun initializeFiltersAndSearch(item: MetadataItem) {
        if (item.isMovie) {
            updateFiltersVisibility(showFileSelector = currentSourceFiles.isNotEmpty(), showSeasonFilters = false)
            searchSubtitles(item, currentQuery)
            return
        }

        updateFiltersVisibility(showFileSelector = currentSourceFiles.isNotEmpty(), showSeasonFilters = true)
        viewLifecycleOwner.lifecycleScope.launch {
            val details =
                withContext(ioDispatcher) {
                    metadataService.getItemDetails(item)
                }
            // Fresh details replace the passed item but keep the provider type chosen for this
            // screen; without details the passed item is used.
            val resolvedItem = details?.item?.copy(providerType = currentProviderType) ?: item
            // Seasons numbered 0 or with no episodes are dropped, duplicates are removed and the
            // rest sorted newest first, e.g. 0, 1, 2, 2 and an empty 3 give [2, 1]; an empty
            // result falls back to the season taken from the query.
            val seasons =
                details?.seasons?.let { detailSeasons ->
                    detailSeasons
                        .filter { it.seasonNumber > 0 && it.episodeCount > 0 }
                        .map { it.seasonNumber }
                        .distinct()
                        .sortedDescending()
                        .ifEmpty { fallbackSeasons() }
                } ?: fallbackSeasons()

            // The fetch suspended, so the view may be gone or another item may be open; in either
            // case the result is discarded.
            if (_binding == null || !isAdded || !item.isSameLogicalItem(currentItem)) {
                return@launch
            }

            currentItem = resolvedItem
            bindItem(resolvedItem)
            bindSourceFiles(resolvedItem)
            // Without any season the series is searched like a movie, with no season or episode
            // override; otherwise the selection in the tabs starts the search.
            seasonEpisodeController.updateAvailableSeasons(seasons)
            if (!seasonEpisodeController.hasAvailableSeasons()) {
                updateFiltersVisibility(showFileSelector = currentSourceFiles.isNotEmpty(), showSeasonFilters = false)
                searchSubtitles(resolvedItem, currentQuery)
            } else {
                updateFiltersVisibility(showFileSelector = currentSourceFiles.isNotEmpty(), showSeasonFilters = true)
                bindSeasonTabs(seasonEpisodeController.availableSeasons())
            }
        }
    }

    /**
     * The season read from the query as a one-element list, e.g. [2], or an empty list when there
     * is none.
     */
    private fun fallbackSeasons(): List<Int> = seasonEpisodeController.selectedSeason()?.let { listOf(it) } ?: emptyList()

    /**
     * With one file the name is shown without a dropdown; with several, the dropdown switches
     * files.
     */
    private fun bindSourceFiles(item: MetadataItem) {
        val sourceFiles = currentSourceFiles
        binding.detailsFileSelectorLabel.visibility = if (sourceFiles.isEmpty()) View.GONE else View.VISIBLE
        binding.detailsFileSelectorContainer.visibility = if (sourceFiles.isEmpty()) View.GONE else View.VISIBLE

        // An empty list clears the adapter, text and listener, so no picker state from an earlier
        // binding remains.
        if (sourceFiles.isEmpty()) {
            binding.detailsFileSelectorDropdown.setAdapter(null)
            binding.detailsFileSelectorDropdown.setText("", false)
            binding.detailsFileSelectorDropdown.onItemClickListener = null
            binding.detailsFileSelectorContainer.endIconMode = TextInputLayout.END_ICON_NONE
            return
        }

        val fileNames = sourceFiles.map { it.name }
        binding.detailsFileSelectorDropdown.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                fileNames,
            ),
        )
        val selectedIndex = sourceFiles.indexOfFirst { it.sameFileAs(sourceFiles.firstOrNull()) }.coerceAtLeast(0)
        // The false flag sets the text without filtering the dropdown's list.
        binding.detailsFileSelectorDropdown.setText(fileNames[selectedIndex], false)
        if (sourceFiles.size > 1) {
            binding.detailsFileSelectorContainer.endIconMode = TextInputLayout.END_ICON_DROPDOWN_MENU
            // position indexes the list captured by this binding, which has the same order as the
            // adapter's names; the latest loaded item is preferred over the one passed in.
            binding.detailsFileSelectorDropdown.setOnItemClickListener { _, _, position, _ ->
                val sourceFile = sourceFiles[position]
                selectSourceFile(sourceFile, currentItem ?: item)
            }
        } else {
            binding.detailsFileSelectorContainer.endIconMode = TextInputLayout.END_ICON_NONE
            binding.detailsFileSelectorDropdown.onItemClickListener = null
        }
    }

    private fun selectSourceFile(
        sourceFile: CustomFile<*>,
        item: MetadataItem,
    ) {
        // Picking the file that is already selected does nothing, so no duplicate search starts.
        if (sourceFile.sameFileAs(currentSourceFiles.firstOrNull())) {
            return
        }

        // Moves the picked file to the front and removes its other copy by path, e.g. [a, b, c]
        // with c picked becomes [c, a, b]; the front entry is the download target and is what gets
        // saved.
        currentSourceFiles = listOf(sourceFile) + currentSourceFiles.filterNot { it.sameFileAs(sourceFile) }
        selectedSourceFile = sourceFile
        currentQuery = sourceFile.name
        // Re-seeds season and episode so they follow the new file name.
        seasonEpisodeController.initializeFromQuery(currentQuery)

        // Movies search directly; series with seasons rebuild the tabs, which start the search;
        // series without seasons search with whatever season and episode the controller now holds.
        if (item.isMovie) {
            searchSubtitles(item, currentQuery)
        } else if (seasonEpisodeController.hasAvailableSeasons()) {
            bindSeasonTabs(seasonEpisodeController.availableSeasons())
        } else {
            searchSubtitles(
                item,
                currentQuery,
                seasonEpisodeController.selectedSeason()?.toString(),
                seasonEpisodeController.selectedEpisode()?.toString(),
            )
        }
    }

    /**
     * Two files count as the same when their absolutePath values are equal.
     */
    private fun CustomFile<*>.sameFileAs(other: CustomFile<*>?): Boolean = absolutePath == other?.absolutePath

    /**
     * The item itself is not saved here; onViewCreated reads it again from the arguments and takes
     * the rest from this bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_QUERY, currentQuery)
        outState.putString(ARG_PROVIDER_TYPE, currentProviderType.name)
        // Saves the reordered list, so the picked file is still first after recreation.
        outState.putParcelableArrayList(ARG_SOURCE_FILES, ArrayList(currentSourceFiles))
    }

    /**
     * The outer container shows when either part does; this method hides the episode row along
     * with the season filters but never shows it.
     */
    private fun updateFiltersVisibility(
        showFileSelector: Boolean,
        showSeasonFilters: Boolean,
    ) {
        binding.detailsFiltersContainer.visibility =
            if (showFileSelector || showSeasonFilters) View.VISIBLE else View.GONE
        binding.detailsFileSelectorLabel.visibility = if (showFileSelector) View.VISIBLE else View.GONE
        binding.detailsFileSelectorContainer.visibility = if (showFileSelector) View.VISIBLE else View.GONE
        binding.detailsSeasonLabel.visibility = if (showSeasonFilters) View.VISIBLE else View.GONE
        binding.detailsSeasonTabs.visibility = if (showSeasonFilters) View.VISIBLE else View.GONE
        if (!showSeasonFilters) {
            binding.detailsEpisodeLabel.visibility = View.GONE
            binding.detailsEpisodeFiltersScroll.visibility = View.GONE
        }
    }

    private fun bindSeasonTabs(seasons: List<Int>) {
        // Does nothing until an item is loaded; the tab callback keeps the item captured here.
        val item = currentItem ?: return
        seasonEpisodeController.bindSeasonTabs(binding, seasons) { season, episode ->
            loadEpisodesAndSearch(item, season, episode)
        }
    }

    private fun loadEpisodesAndSearch(
        item: MetadataItem,
        seasonNumber: Int,
        initialEpisode: Int?,
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            val episodes =
                withContext(ioDispatcher) {
                    metadataService.getSeasonEpisodes(item, seasonNumber)
                }
            // Discards the result when the view is gone or another item is open.
            if (_binding == null || !isAdded || !item.isSameLogicalItem(currentItem)) {
                return@launch
            }
            // Also discards it when another season was picked in the meantime, e.g. when season 3
            // is tapped and then season 2 before season 3's episodes arrive.
            if (seasonEpisodeController.selectedSeason() != seasonNumber) {
                return@launch
            }

            // Each later episode choice searches this season with that episode; a null episode
            // passes no episode override.
            seasonEpisodeController.bindEpisodeFilters(
                binding = binding,
                context = requireContext(),
                episodes = episodes,
                initialEpisode = initialEpisode,
            ) { episode ->
                searchSubtitles(item, currentQuery, seasonNumber.toString(), episode?.toString())
            }

            // The first search for this season uses the episode the tabs asked for, or none.
            searchSubtitles(item, currentQuery, seasonNumber.toString(), initialEpisode?.toString())
        }
    }

    /**
     * Reruns the search with the current query and the controller's current season and episode.
     */
    private fun refreshCurrentSearch(item: MetadataItem) {
        searchSubtitles(
            item,
            currentQuery,
            seasonEpisodeController.selectedSeason()?.toString(),
            seasonEpisodeController.selectedEpisode()?.toString(),
        )
    }

    /**
     * Checks languages, then enabled providers, then the user's provider selection; a failed check
     * shows an error without bumping searchGeneration, so a search already running can still
     * deliver its results.
     */
    private fun searchSubtitles(
        item: MetadataItem,
        originalQuery: String,
        seasonOverride: String? = null,
        episodeOverride: String? = null,
    ) {
        val enabledProviders = prefUtils.enabledUserProviders.toList()
        // Language keys joined by commas, e.g. keys en and nl give en,nl.
        val languagesStr = prefUtils.preferredLanguages.joinToString(",") { it.key }

        if (languagesStr.isBlank()) {
            showSubtitleError("Please select at least one language in settings")
            return
        }
        if (enabledProviders.isEmpty()) {
            showSubtitleError("No subtitle providers are enabled")
            return
        }

        // Brings the controller's provider state in line with the current preferences before the
        // controller is asked which providers are selected.
        providerStatusController.syncEnabledProviders(enabledProviders, preferredEnabledProviders(enabledProviders))

        val selectedProviders = providerStatusController.selectedProviders(enabledProviders)
        // Every provider was switched off on the chips, so the statuses are reset and the search
        // is refused.
        if (selectedProviders.isEmpty()) {
            providerStatusController.initializeStatuses(enabledProviders)
            showSubtitleError("Please leave at least one provider enabled")
            return
        }

        // A missing view stops here, before the generation changes.
        val binding = _binding ?: return
        // Results of older searches are dropped by comparing this generation.
        val generation = ++searchGeneration
        // Passed along so finalizeProviderSearch can report how long the search took.
        val searchStartTime = System.currentTimeMillis()
        // Clears old results and resets every enabled provider's status before the new search
        // starts.
        binding.subtitleEmptyContainer.visibility = View.GONE
        binding.subtitleResultsRecycler.visibility = View.GONE
        subtitleAdapter.clearItems()
        providerStatusController.initializeStatuses(enabledProviders)
        renderProviderStatuses()

        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view's lifecycle scope, so destroying the view cancels the search.
            runSubtitleSearch(generation, item, originalQuery, seasonOverride, episodeOverride, languagesStr, selectedProviders, searchStartTime)
        }
    }

    /**
     * runSubtitleSearch calls this on the main thread as each provider finishes; results of an
     * older generation or for a detached fragment are ignored, and an empty result only updates
     * that provider's status.
     */
    internal fun applyProviderSearchResult(
        generation: Int,
        providerResult: SubtitleProviderSearchResult,
    ) {
        val binding = _binding ?: return
        if (!isAdded || generation != searchGeneration) {
            return
        }

        val displayItems = providerResult.subtitles.toDisplayItems()
        providerStatusController.updateStatus(
            providerResult.providerName,
            providerResult.toUiState(),
            displayItems.size,
        )
        renderProviderStatuses()

        // Results are appended, so the list grows provider by provider, and an empty result does
        // not hide earlier ones.
        if (displayItems.isNotEmpty()) {
            binding.subtitleResultsRecycler.visibility = View.VISIBLE
            binding.subtitleResultsEmpty.visibility = View.GONE
            subtitleAdapter.appendItems(displayItems)
        }
    }

    /**
     * Runs after all providers have reported; with no results at all it shows the empty state and
     * reports the miss to analytics, otherwise it keeps the list visible.
     */
    internal fun finalizeProviderSearch(
        generation: Int,
        finishedResults: List<SubtitleProviderSearchResult>,
        searchStartTime: Long,
        localVideo: LocalVideo,
        languages: String,
    ) {
        val binding = _binding ?: return
        if (!isAdded || generation != searchGeneration) {
            return
        }

        val searchDuration = System.currentTimeMillis() - searchStartTime
        // e.g. providers returning 3 and 0 subtitles give 3, so the list stays visible; error
        // messages are gathered from the results that carry one.
        val totalResults = finishedResults.sumOf { it.subtitles.size }
        val errors = finishedResults.mapNotNull { it.exceptionMessage }

        if (totalResults == 0) {
            binding.subtitleResultsRecycler.visibility = View.GONE
            binding.subtitleEmptyContainer.visibility = View.VISIBLE
            binding.subtitleResultsEmpty.text = getString(R.string.subtitle_results_empty)
            binding.detailsChangeLanguagesBtn.visibility = View.GONE
            // Provider names are matched to Provider entries through getName(); names without a
            // match are left out of the report.
            val enabledProviders =
                providerStatusController
                    .enabledProviders()
                    .mapNotNull { name -> Provider.entries.find { it.getName() == name } }
            analyticsHandler.trackNoSubtitlesFound(
                enabledProviders,
                localVideo.searchQuery,
                languages,
                errors,
                searchDuration,
            )
        } else {
            binding.subtitleResultsRecycler.visibility = View.VISIBLE
            binding.subtitleEmptyContainer.visibility = View.GONE
        }
        renderProviderStatuses()
    }

    /**
     * Each subtitle starts as DOWNLOADED when its key was downloaded in this session, so a new
     * search keeps those marks.
     */
    private fun List<SubtitleDto>.toDisplayItems(): List<SubtitleDisplayItem> =
        map { subtitle ->
            SubtitleDisplayItem(
                id = subtitleItemId(subtitle),
                subtitle = subtitle,
                downloadState = initialDownloadState(subtitle),
            )
        }

    private fun SubtitleProviderSearchResult.toUiState(): ProviderSearchState =
        when (state) {
            SubtitleProviderSearchState.DONE -> ProviderSearchState.DONE
            SubtitleProviderSearchState.FAILED -> ProviderSearchState.FAILED
        }

    /**
     * Keeps the enabled providers that also appear in the user's provider preference, or all
     * enabled ones when none do.
     */
    private fun preferredEnabledProviders(enabledProviders: List<String>): Set<String> {
        val preferred = prefUtils.enabledUserProviders.filter { it in enabledProviders }.toSet()
        return preferred.ifEmpty { enabledProviders.toSet() }
    }

    private fun renderProviderStatuses() {
        val binding = _binding ?: return
        // Each provider chip's toggle goes to toggleProvider.
        providerStatusController.render(binding, requireContext()) { toggleProvider(it) }
    }

    /**
     * Refuses to switch off the last enabled provider; any other toggle re-renders the chips and
     * reruns the search.
     */
    private fun toggleProvider(providerName: String) {
        val item = currentItem ?: return
        if (providerStatusController.toggleProvider(providerName) == ProviderToggleResult.REJECTED_LAST_ENABLED) {
            // The tap has already unchecked the chip; rendering again shows it as still enabled.
            renderProviderStatuses()
            Toast.makeText(requireContext(), "Keep at least one provider enabled", Toast.LENGTH_SHORT).show()
            return
        }
        renderProviderStatuses()
        refreshCurrentSearch(item)
    }

    /**
     * Provider name, language and trimmed version joined by |, with missing parts empty, e.g.
     * provider X, language en and version ' v1 ' give X|en|v1; results that share all three parts
     * share the key.
     */
    private fun subtitleItemId(subtitle: SubtitleDto): String =
        listOf(
            subtitle.video?.provider?.name.orEmpty(),
            subtitle.language?.language.orEmpty(),
            subtitle.version?.trim().orEmpty(),
        ).joinToString("|")

    private fun initialDownloadState(subtitle: SubtitleDto): SubtitleDownloadState =
        if (downloadedSubtitleKeys().contains(subtitleItemId(subtitle))) {
            SubtitleDownloadState.DOWNLOADED
        } else {
            SubtitleDownloadState.IDLE
        }

    /**
     * True only when a selected file exists and is not a directory, so the subtitle can be named
     * after it; false with no selected file.
     */
    private fun shouldUseSelectedFileName(): Boolean = selectedSourceFile?.isDirectory()?.not() ?: false

    /**
     * Refuses a subtitle already downloaded here, a second download while one is running, and a
     * download with no target; otherwise marks the row as downloading and hands off to the
     * download service.
     */
    private fun downloadSubtitle(item: SubtitleDisplayItem) {
        if (downloadedSubtitleKeys().contains(item.id)) {
            showSnackbar("Already downloaded: ${item.subtitle.version}")
            return
        }

        if (subtitleAdapter.hasRunningDownloads()) {
            Toast.makeText(requireContext(), R.string.subtitle_wait_for_current_download, Toast.LENGTH_SHORT).show()
            return
        }

        val targetFile = resolveTargetFile()
        if (targetFile == null) {
            Toast.makeText(context, "Please set a download location first", Toast.LENGTH_LONG).show()
            return
        }

        subtitleAdapter.updateDownloadState(item.id, SubtitleDownloadState.DOWNLOADING)
        mediaDetailsSubtitleDownloadService.downloadSubtitle(item, targetFile, shouldUseSelectedFileName()) { result ->
            if (!isAdded) {
                return@downloadSubtitle
            }

            // On success, the subtitle counts as downloaded only once the ad coordinator calls
            // onContinue; on failure the row returns to idle and the handler reports the error.
            result
                .onSuccess { downloadResult ->
                    val readableLocation = FolderUtility.humanReadablePath(requireActivity(), downloadResult.savedLocation)
                    // Falls back to the raw saved location when no readable path can be made.
                    val message = readableLocation.ifBlank { downloadResult.savedLocation }
                    activity?.let { activity ->
                        mediaDetailsSubtitleAdCoordinator.handleCompletedDownload(
                            activity = activity,
                            savedPath = message,
                            elapsedTimeMs = downloadResult.elapsedTimeMs,
                            onContinue = { feedback ->
                                if (!isAdded) {
                                    return@handleCompletedDownload
                                }
                                rememberDownloadedKey(item.id)
                                subtitleAdapter.updateDownloadState(item.id, SubtitleDownloadState.DOWNLOADED)
                                showReviewFlowOrSnackbar(feedback.message, feedback.showRemoveAdsButton)
                            },
                        )
                    }
                }.onFailure { e ->
                    subtitleAdapter.updateDownloadState(item.id, SubtitleDownloadState.IDLE)
                    subtitleDownloadExceptionHandler.handle(activity, e, item.subtitle.url, item.subtitle.toString())
                }
        }
    }

    /**
     * The selected source file is the target; with no files, a fallback is built under the
     * download location from the item's title, or from subtitle when no item is loaded.
     */
    private fun resolveTargetFile(): CustomFile<*>? {
        val sourceFile = currentSourceFiles.firstOrNull()
        if (sourceFile == null) {
            val title = currentItem?.title ?: "subtitle"
            return buildFallbackTargetFile(title)
        }
        return sourceFile
    }

    /**
     * Returns null when no download location is set, which downloadSubtitle reports as a missing
     * location; otherwise the file is the title under that location, e.g. LOCAL with /storage/Subs
     * and Dune gives /storage/Subs/Dune.
     */
    private fun buildFallbackTargetFile(title: String): CustomFile<*>? {
        val downloadPath = prefUtils.downloadLocation
        if (downloadPath.isBlank()) return null

        return when (prefUtils.downloadLocationType) {
            DownloadLocation.LOCAL, DownloadLocation.LOCAL_EXTERNAL -> CustomLocalFile(File(downloadPath, title))

            DownloadLocation.LOCAL_MEDIA_STORE ->
                CustomMediaStoreFile(
                    title,
                    "$downloadPath/$title",
                )

            // The location is the tree URI the user granted.
            DownloadLocation.LOCAL_DOCUMENT ->
                Uri.parse(downloadPath).let {
                    CustomDocumentFile(DocumentFile.fromTreeUri(requireContext(), it)!!, title, FileUtility.getPath(it, requireContext()) + "/" + title)
                }

            DownloadLocation.SFTP -> DummySftpFile("$downloadPath/$title")
            // If the SMB file cannot be created, the exception is swallowed and null is returned,
            // which also ends the download with the missing-location message.
            DownloadLocation.SMB ->
                runCatching {
                    CustomSmbFile("$downloadPath/$title", prefUtils.getAuthentication())
                }.getOrNull()

            else -> CustomLocalFile(File(downloadPath, title))
        }
    }

    /**
     * Returns the session set itself, seen through a read-only Set type.
     */
    private fun downloadedSubtitleKeys(): Set<String> = downloadedSubtitleKeysSession

    private fun rememberDownloadedKey(key: String) {
        downloadedSubtitleKeysSession.add(key)
    }

    /**
     * Replaces the results with the message; the change-languages button shows only when the
     * message mentions language, e.g. the no-language error shows it and the no-providers error
     * hides it.
     */
    private fun showSubtitleError(msg: String) {
        val binding = _binding ?: return
        binding.subtitleResultsRecycler.visibility = View.GONE
        binding.subtitleEmptyContainer.visibility = View.VISIBLE
        binding.subtitleResultsEmpty.text = msg
        if (msg.contains("language", ignoreCase = true)) {
            binding.detailsChangeLanguagesBtn.visibility = View.VISIBLE
        } else {
            binding.detailsChangeLanguagesBtn.visibility = View.GONE
        }
        renderProviderStatuses()
    }

    /**
     * Anchors to the activity's main_content view when present, else to this view; the previous
     * snackbar is dismissed so only one stays up, and the stored reference lets onDestroyView
     * dismiss it.
     */
    private fun showSnackbar(
        message: String,
        showRemoveAddButton: Boolean = false,
    ) {
        val activity = activity ?: return
        val root = activity.findViewById<View>(R.id.main_content) ?: _binding?.root
        if (root != null) {
            downloadSnackbar?.dismiss()
            val snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG)
            snackbar.setTextMaxLines(3)
            if (showRemoveAddButton) {
                // The remove-ads variant stays for 4000 ms instead of the LENGTH_LONG duration.
                snackbar
                    .setDuration(4000)
                    .setAction("Remove ads") {
                        mediaDetailsSubtitleAdCoordinator.showRemoveAdsPurchase(activity)
                    }
            }
            snackbar.show()
            downloadSnackbar = snackbar
        }
    }

    /**
     * Asks for an in-app review when shouldRequestReview allows it, otherwise shows the message;
     * the asked flag is set once the request succeeds, the message still appears if the review
     * cannot be requested or launched, and after a successful launch it does not.
     */
    private fun showReviewFlowOrSnackbar(
        message: String,
        showRemoveAdsButton: Boolean,
    ) {
        val activity = activity ?: return
        if (!shouldRequestReview(prefUtils.subtitlesDownloaded, prefUtils.askedForReview())) {
            showSnackbar(message, showRemoveAdsButton)
            return
        }

        val reviewManager = ReviewManagerFactory.create(activity)
        reviewManager.requestReviewFlow().addOnCompleteListener { requestTask ->
            if (!isAdded) {
                return@addOnCompleteListener
            }

            if (requestTask.isSuccessful) {
                prefUtils.setAskedForReview()
                reviewManager
                    .launchReviewFlow(activity, requestTask.result)
                    .addOnFailureListener {
                        if (isAdded) {
                            showSnackbar(message, showRemoveAdsButton)
                        }
                    }
            } else {
                showSnackbar(message, showRemoveAdsButton)
            }
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached from the old recycler here.
        _binding?.subtitleResultsRecycler?.adapter = null
        // The controller is lateinit and is set only once onViewCreated has run, hence the check.
        if (::subtitlesNativeAdController.isInitialized) {
            subtitlesNativeAdController.release()
        }
        downloadSnackbar?.dismiss()
        downloadSnackbar = null
        // After this the binding getter throws, and async callbacks that check _binding return
        // early.
        _binding = null
        super.onDestroyView()
    }
}

/**
 * True after more than 20 downloads when no review has been asked for yet, e.g. 21 and false give
 * true, while 20 gives false.
 */
fun shouldRequestReview(subtitlesDownloaded: Int, hasAskedForReview: Boolean): Boolean =
    subtitlesDownloaded > 20 && !hasAskedForReview
