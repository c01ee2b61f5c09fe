/*
 * Shows metadata search results for a query as a list, a progress indicator or an empty-state
 * message, and sends a tapped result to the hosting FileExplorerActivity. The query, source files,
 * results, provider type, loading flag, message and overlay flag are held in fields. They are
 * filled first from the arguments written by newInstance or from saved state under the same keys,
 * then replaced by setSearchState. Each update ends in renderState, which draws only while a view
 * exists. Results travel through bundles as a Gson JSON string, while source files are stored as a
 * parcelable list.
 */
package nl.weldatec.subtitle.downloader.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.activities.FileExplorerActivity
import nl.weldatec.subtitle.downloader.adapter.TmdbResultsAdapter
import nl.weldatec.subtitle.downloader.ads.NativeAdManager
import nl.weldatec.subtitle.downloader.ads.NativeAdSlotController
import nl.weldatec.subtitle.downloader.databinding.FragmentTmdbSearchResultsBinding
import nl.weldatec.subtitle.downloader.metadata.MetadataItem
import nl.weldatec.subtitle.downloader.metadata.MetadataProviderType
import nl.weldatec.subtitle.downloader.model.CustomFile
import nl.weldatec.subtitle.downloader.operation.AnalyticsHandler
import nl.weldatec.subtitle.downloader.service.AdService

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class TmdbSearchResultsFragment : Hilt_TmdbSearchResultsFragment() {

    @Inject
    lateinit var adService: AdService

    @Inject
    lateinit var analyticsHandler: AnalyticsHandler

    /**
     * Backing field for the view binding, non-null only between onCreateView and onDestroyView;
     * the binding getter throws outside that window.
     */
    private var _binding: FragmentTmdbSearchResultsBinding? = null
    private val binding get() = _binding!!
    private val gson = Gson()

    /**
     * Captured from the layout in onViewCreated so that a null emptyMessage falls back to the
     * layout's own text.
     */
    private var defaultEmptyText: CharSequence = ""
    private val adapter = TmdbResultsAdapter()
    private var currentQuery: String = ""
    private var currentSourceFiles: List<CustomFile<*>> = emptyList()
    private var currentResults: List<MetadataItem> = emptyList()
    private var currentProviderType: MetadataProviderType = MetadataProviderType.TMDB
    private var loading: Boolean = false
    private var emptyMessage: String? = null
    /**
     * Defaults to true here, in restoreState and in newInstance, so a bundle without the key keeps
     * that value.
     */
    private var liveSearchOverlay: Boolean = true

    @Inject
    lateinit var nativeAdManager: NativeAdManager
    /**
     * Created in onViewCreated; onDestroyView checks isInitialized before releasing it.
     */
    private lateinit var nativeAdController: NativeAdSlotController

    val isLiveSearchOverlay: Boolean
        get() = liveSearchOverlay

    val sourceFiles: List<CustomFile<*>>
        get() = currentSourceFiles

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the values come from the factory arguments. After recreation the saved
        // state wins, holding whatever setSearchState last set.
        restoreState(if (savedInstanceState == null) arguments else savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTmdbSearchResultsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultEmptyText = binding.searchResultsEmpty.text
        binding.searchResultsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.searchResultsRecycler.addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )
        binding.searchResultsRecycler.adapter = adapter
        adapter.setOnClickListener(this::handleItemSelected)
        nativeAdController = NativeAdSlotController(
                this,
                binding.searchResultsNativeAdContainer,
                binding.searchResultsNativeAdDivider,
                nativeAdManager = nativeAdManager
        ).apply {
            // The string key and the resource id are passed together to configure, which picks the
            // ad unit.
            configure("search_results_native_ad_unit_id", R.string.search_results_native_ad_unit_id)
        }
        observeAdState()
        renderState()
    }

    override fun onDestroyView() {
        // The guard covers a view torn down before onViewCreated assigned the controller.
        if (::nativeAdController.isInitialized) {
            nativeAdController.release()
        }
        // The adapter is detached from the RecyclerView before the binding reference is dropped.
        // Once _binding is null, later renderState calls return early.
        _binding?.searchResultsRecycler?.adapter = null
        _binding = null
        super.onDestroyView()
    }

    fun setSearchState(
            query: String,
            sourceFiles: List<CustomFile<*>>?,
            results: List<MetadataItem>,
            providerType: MetadataProviderType,
            isLoading: Boolean,
            message: String?,
            isLiveSearchOverlay: Boolean
    ) {
        // Check if search just finished
        val wasLoading = loading
        // Analytics fire only on a loading-to-idle transition with a non-blank query. For example,
        // if loading was true and the call brings isLoading=false, query "matrix" and 3 results,
        // trackVideosFound is sent with resultCount 3. A repeat call with isLoading=false sends
        // nothing, because loading is by then false.
        val justFinished = wasLoading && !isLoading && !query.isBlank()

        currentQuery = query
        // Both lists are copied, so changes the caller later makes to its own lists do not reach
        // this fragment; a null sourceFiles becomes empty.
        currentSourceFiles = sourceFiles?.toList().orEmpty()
        currentResults = ArrayList(results)
        currentProviderType = providerType
        loading = isLoading
        emptyMessage = message
        liveSearchOverlay = isLiveSearchOverlay

        // Track analytics if search just completed
        if (justFinished) {
            // The outcome is judged by the new results. The reported file name is the first source
            // file's name, or null when there are none.
            if (results.isNotEmpty()) {
                analyticsHandler.trackVideosFound(
                        query = query,
                        providerType = providerType.name,
                        resultCount = results.size,
                        fileName = sourceFiles?.firstOrNull()?.name
                )
            } else {
                analyticsHandler.trackNoVideosFound(
                        query = query,
                        providerType = providerType.name,
                        fileName = sourceFiles?.firstOrNull()?.name
                )
            }
        }

        // State can arrive before the view exists or after it is gone. The fields are still stored
        // and are drawn by onViewCreated later.
        if (view != null) {
            renderState()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same keys that newInstance uses, so restoreState can read either
        // bundle.
        outState.putBoolean(ARG_LIVE_SEARCH_OVERLAY, liveSearchOverlay)
        outState.putString(ARG_QUERY, currentQuery)
        outState.putParcelableArrayList(
                ARG_SOURCE_FILES,
                ArrayList(currentSourceFiles)
        )
        // Results are saved as a JSON string rather than as parcelables, and restoreState parses
        // them back with a TypeToken.
        outState.putString(ARG_RESULTS, gson.toJson(currentResults))
        outState.putString(ARG_PROVIDER_TYPE, currentProviderType.name)
        outState.putBoolean(ARG_LOADING, loading)
        outState.putString(ARG_EMPTY_MESSAGE, emptyMessage)
    }

    private fun observeAdState() {
        adService.observeAdState(this, nativeAdController)
    }

    /**
     * Nothing happens when the host activity is not a FileExplorerActivity.
     */
    private fun handleItemSelected(item: MetadataItem) {
        (activity as? FileExplorerActivity)?.showMediaDetails(
                item,
                currentQuery,
                currentSourceFiles,
                currentProviderType
        )
    }

    private fun renderState() {
        val binding = _binding ?: return
        // This check is on top of the binding null check, so nothing is drawn while the fragment
        // is detached.
        if (!isAdded || view == null) {
            return
        }
        binding.searchResultsProgress.isVisible = loading
        // Loading takes priority over results. While loading, the list and empty text are hidden
        // and the adapter is cleared. An empty result list shows the message, and otherwise the
        // list is shown.
        when {
            loading -> {
                binding.searchResultsEmpty.isVisible = false
                binding.searchResultsRecycler.isVisible = false
                adapter.setItems(emptyList())
            }
            currentResults.isEmpty() -> {
                binding.searchResultsEmpty.text = emptyMessage ?: defaultEmptyText
                binding.searchResultsEmpty.isVisible = true
                binding.searchResultsRecycler.isVisible = false
                adapter.setItems(emptyList())
            }
            else -> {
                binding.searchResultsEmpty.isVisible = false
                binding.searchResultsRecycler.isVisible = true
                adapter.setItems(currentResults)
            }
        }
    }

    private fun restoreState(bundle: Bundle?) {
        currentQuery = bundle?.getString(ARG_QUERY).orEmpty()
        // A null bundle gives false for loading and true for the overlay flag.
        loading = bundle?.getBoolean(ARG_LOADING, false) == true
        emptyMessage = bundle?.getString(ARG_EMPTY_MESSAGE)
        liveSearchOverlay = bundle?.getBoolean(ARG_LIVE_SEARCH_OVERLAY, true) ?: true
        // An unknown provider name makes valueOf throw; runCatching turns that into null, so TMDB
        // is used.
        currentProviderType = bundle?.getString(ARG_PROVIDER_TYPE)?.let {
            runCatching { MetadataProviderType.valueOf(it) }.getOrNull()
        } ?: MetadataProviderType.TMDB
        // Parcelables that are not CustomFile instances are dropped, and a missing list becomes
        // empty.
        currentSourceFiles = (bundle?.getParcelableArrayList<Parcelable>(ARG_SOURCE_FILES))
                ?.filterIsInstance<CustomFile<*>>()
                .orEmpty()
        // A missing or blank JSON string yields an empty result list.
        currentResults = bundle?.getString(ARG_RESULTS)
                ?.takeIf { it.isNotBlank() }
                ?.let { gson.fromJson<List<MetadataItem>>(it, object : TypeToken<List<MetadataItem>>() {}.type) }
                ?: emptyList()
    }

    companion object {
        const val TAG = "TmdbSearchResultsFragment"

        private const val ARG_QUERY = "query"
        private const val ARG_SOURCE_FILES = "source_files"
        private const val ARG_RESULTS = "results"
        private const val ARG_PROVIDER_TYPE = "provider_type"
        private const val ARG_LOADING = "loading"
        private const val ARG_EMPTY_MESSAGE = "empty_message"
        /**
         * The constant and its stored key string differ in name; saved state and arguments both
         * use this key.
         */
        private const val ARG_LIVE_SEARCH_OVERLAY = "use_shared_state"

        /**
         * Every parameter has a default, so newInstance() with no arguments gives an idle, empty
         * TMDB search with the overlay flag on.
         */
        fun newInstance(
                query: String = "",
                sourceFiles: List<CustomFile<*>>? = null,
                results: List<MetadataItem> = emptyList(),
                providerType: MetadataProviderType = MetadataProviderType.TMDB,
                isLoading: Boolean = false,
                emptyMessage: String? = null,
                isLiveSearchOverlay: Boolean = true
        ): TmdbSearchResultsFragment {
            return TmdbSearchResultsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_LIVE_SEARCH_OVERLAY, isLiveSearchOverlay)
                    putString(ARG_QUERY, query)
                    putParcelableArrayList(
                            ARG_SOURCE_FILES,
                            ArrayList(sourceFiles.orEmpty())
                    )
                    putString(ARG_RESULTS, Gson().toJson(results))
                    putString(ARG_PROVIDER_TYPE, providerType.name)
                    putBoolean(ARG_LOADING, isLoading)
                    putString(ARG_EMPTY_MESSAGE, emptyMessage)
                }
            }
        }
    }
}
