/*
 * Runs a home screen with an auto-scrolling hero banner pager, two horizontal trending poster
 * lists and two native ad slots. On view creation it wires the adapters, shows placeholder items
 * and starts one background load of home content. Each section of that result that succeeded
 * replaces its placeholders on its own. Two flags track whether any content was applied and
 * whether the last load was incomplete, and later refresh events use them to decide whether to
 * reload. All view work is tied to the view lifecycle and is torn down in onDestroyView.
 */
package nl.weldatec.subtitle.downloader.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.activities.FileExplorerActivity
import nl.weldatec.subtitle.downloader.adapter.HeroBannerAdapter
import nl.weldatec.subtitle.downloader.adapter.TrendingPosterAdapter
import nl.weldatec.subtitle.downloader.ads.NativeAdManager
import nl.weldatec.subtitle.downloader.ads.NativeAdSlotController
import nl.weldatec.subtitle.downloader.databinding.FragmentHomeV2Binding
import nl.weldatec.subtitle.downloader.metadata.MetadataHomeContentResult
import nl.weldatec.subtitle.downloader.metadata.MetadataItem
import nl.weldatec.subtitle.downloader.model.Event
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.service.MetadataService
import nl.weldatec.subtitle.downloader.util.PrefUtils

@AndroidEntryPoint(Fragment::class)
class HomeFragmentV2 : Hilt_HomeFragmentV2(), Notifyable {

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window, so
     * code that can run after the view is gone reads _binding instead.
     */
    private var _binding: FragmentHomeV2Binding? = null
    private val binding get() = _binding!!

    @Inject lateinit var metadataService: MetadataService
    @Inject lateinit var adService: AdService
    @Inject lateinit var nativeAdManager: NativeAdManager
    @Inject lateinit var prefUtils: PrefUtils
    /**
     * Created in onViewCreated, so onDestroyView checks isInitialized before releasing them.
     */
    private lateinit var heroNativeAdController: NativeAdSlotController
    private lateinit var trendingNativeAdController: NativeAdSlotController

    private val heroBannerAdapter = HeroBannerAdapter()
    private val moviesAdapter = TrendingPosterAdapter()
    private val showsAdapter = TrendingPosterAdapter()

    private val autoScrollHandler = Handler(Looper.getMainLooper())
    private var bannerPageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Non-null while a load is in flight; an active job blocks any new refresh, and the job clears
     * this field itself in its finally block.
     */
    private var homeRefreshJob: Job? = null
    /**
     * Set once any section of a load has been applied and never reset here; with the next flag it
     * decides whether non-forced refreshes are skipped.
     */
    private var hasAppliedSuccessfulHomeContent = false
    private var latestHomeLoadHadFailures = false

    /**
     * Reposts itself every AUTO_SCROLL_DELAY and wraps around, e.g. with 8 items, page 7 moves to
     * 0. With one item or none it only reposts, but a missing binding returns before the repost
     * and ends the loop.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            val count = heroBannerAdapter.itemCount
            if (count > 1) {
                val pager = _binding?.heroBannerPager ?: return
                val next = (pager.currentItem + 1) % count
                pager.setCurrentItem(next, true)
            }
            autoScrollHandler.postDelayed(this, AUTO_SCROLL_DELAY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeV2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both controllers must exist before configureAds and observeAdState use them, and the
        // load is requested last so placeholders are already showing.
        heroNativeAdController = NativeAdSlotController(
            fragment = this,
            container = binding.heroNativeAdContainer,
            nativeAdManager = nativeAdManager
        )
        trendingNativeAdController = NativeAdSlotController(
            fragment = this,
            container = binding.homeTrendingNativeAdContainer,
            nativeAdManager = nativeAdManager
        )
        setupHeroBanner()
        setupTrendingLists()
        showPlaceholders()
        configureAds()
        observeAdState()
        requestContentRefresh(force = true)
    }

    override fun onResume() {
        super.onResume()
        // Auto-scroll runs only while the fragment is resumed.
        startAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        stopAutoScroll()
    }

    /**
     * Adapters and the handler are fields that outlive the view, so the pending scroll, the load,
     * the page callback and the adapter links are all cut before the binding is dropped.
     */
    override fun onDestroyView() {
        stopAutoScroll()
        homeRefreshJob?.cancel()
        homeRefreshJob = null
        bannerPageChangeCallback?.let { callback ->
            _binding?.heroBannerPager?.unregisterOnPageChangeCallback(callback)
        }
        bannerPageChangeCallback = null
        _binding?.heroBannerPager?.adapter = null
        _binding?.trendingMoviesRecycler?.adapter = null
        _binding?.trendingShowsRecycler?.adapter = null
        if (::heroNativeAdController.isInitialized) {
            heroNativeAdController.release()
        }
        if (::trendingNativeAdController.isInitialized) {
            trendingNativeAdController.release()
        }
        _binding = null
        super.onDestroyView()
    }

    private fun configureAds() {
        heroNativeAdController.configure(
            unitIdResourceName = "hero_native_ad_unit_id",
            fallbackResId = R.string.hero_native_ad_unit_id
        )
        trendingNativeAdController.configure(
            unitIdResourceName = "home_trending_native_ad_unit_id",
            fallbackResId = R.string.hero_native_ad_unit_id
        )
    }

    private fun observeAdState() {
        // Each show-ads change is passed to both slots.
        adService.observeAdState(this) { showAds ->
            heroNativeAdController.onShowAdsStateChanged(showAds)
            trendingNativeAdController.onShowAdsStateChanged(showAds)
        }
    }

    private fun setupHeroBanner() {
        binding.heroBannerPager.adapter = heroBannerAdapter
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateBannerIndicator(position)
            }
        }
        bannerPageChangeCallback = callback
        binding.heroBannerPager.registerOnPageChangeCallback(callback)
        // Placeholder items (id -1) open nothing.
        heroBannerAdapter.setOnItemClickListener { item ->
            if (item.id != -1) openDetails(item)
        }
    }

    /**
     * Rebuilds all dots on every page change, drawing at most MAX_HERO_ITEMS. With one item or
     * none the container stays empty. For 3 items with 1 selected, the dots are 7, 10 and 7 dp,
     * and only the middle one is fully opaque.
     */
    private fun updateBannerIndicator(selected: Int) {
        val currentBinding = _binding ?: return
        val count = heroBannerAdapter.itemCount
        currentBinding.bannerIndicatorContainer.removeAllViews()
        if (count <= 1) return
        val ctx = context ?: return
        for (i in 0 until minOf(count, MAX_HERO_ITEMS)) {
            val dot = ImageView(ctx)
            val size = if (i == selected) dpToPx(10, ctx) else dpToPx(7, ctx)
            val params = LinearLayout.LayoutParams(size, size).apply {
                setMargins(dpToPx(3, ctx), 0, dpToPx(3, ctx), 0)
            }
            dot.layoutParams = params
            dot.setBackgroundResource(R.drawable.banner_dot)
            dot.alpha = if (i == selected) 1f else 0.4f
            currentBinding.bannerIndicatorContainer.addView(dot)
        }
    }

    /**
     * Truncates, e.g. 7 dp at density 2.75 gives 19.25, which becomes 19 px.
     */
    private fun dpToPx(dp: Int, ctx: Context): Int =
        (dp * ctx.resources.displayMetrics.density).toInt()

    private fun setupTrendingLists() {
        moviesAdapter.setOnItemClickListener { item -> if (item.id != -1) openDetails(item) }
        binding.trendingMoviesRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.trendingMoviesRecycler.adapter = moviesAdapter

        showsAdapter.setOnItemClickListener { item -> if (item.id != -1) openDetails(item) }
        binding.trendingShowsRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.trendingShowsRecycler.adapter = showsAdapter
    }

    // Placeholder items carry id -1 and are ignored on click
    private fun showPlaceholders() {
        // A single hero placeholder keeps the item count at 1, so no dots show and auto-scroll
        // does not advance until real items arrive.
        heroBannerAdapter.setItems(listOf(MetadataItem(-1)))
        moviesAdapter.setItems(List(5) { MetadataItem(-1) })
        showsAdapter.setItems(List(5) { MetadataItem(-1) })
    }

    /**
     * Only one load runs at a time, even when forced. A non-forced call is dropped once content
     * has been applied and the last load was complete.
     */
    private fun requestContentRefresh(force: Boolean = false) {
        val currentBinding = _binding ?: return
        if (!isAdded || view == null) {
            return
        }
        homeRefreshJob?.let { activeRefresh ->
            if (activeRefresh.isActive) {
                return
            }
        }
        if (!force && hasAppliedSuccessfulHomeContent && !latestHomeLoadHadFailures) {
            return
        }

        currentBinding.moviesProgress.visibility = View.VISIBLE
        currentBinding.showsProgress.visibility = View.VISIBLE

        // The view lifecycle scope cancels the load when the view is destroyed. The fetch runs on
        // the IO dispatcher, and the view is checked again before rendering.
        homeRefreshJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                val homeContent = withContext(Dispatchers.IO) {
                    metadataService.getHomeContent(heroLimit = MAX_HERO_ITEMS)
                }
                if (hasActiveView()) {
                    renderHomeContent(homeContent)
                }
            } finally {
                homeRefreshJob = null
                _binding?.apply {
                    moviesProgress.visibility = View.GONE
                    showsProgress.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Sections are applied independently, and a failed section keeps whatever it showed before,
     * whether placeholders or earlier content. The failure flag is updated even when no section
     * succeeded.
     */
    private fun renderHomeContent(homeContent: MetadataHomeContentResult) {
        if (!hasActiveView()) {
            return
        }

        latestHomeLoadHadFailures = !homeContent.isFullySuccessful

        if (homeContent.heroItems.isSuccessful) {
            heroBannerAdapter.setItems(homeContent.heroItems.items)
            // The dots are redrawn for the new item count, with the first position marked.
            updateBannerIndicator(0)
            hasAppliedSuccessfulHomeContent = true
        }

        if (homeContent.trendingMovies.isSuccessful) {
            moviesAdapter.setItems(homeContent.trendingMovies.items)
            hasAppliedSuccessfulHomeContent = true
        }

        if (homeContent.trendingShows.isSuccessful) {
            showsAdapter.setItems(homeContent.trendingShows.items)
            hasAppliedSuccessfulHomeContent = true
        }
    }

    private fun hasActiveView(): Boolean = isAdded && _binding != null && view != null

    private fun startAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
        autoScrollHandler.postDelayed(autoScrollRunnable, AUTO_SCROLL_DELAY)
    }

    private fun stopAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }

    private fun openDetails(item: MetadataItem) {
        (activity as? FileExplorerActivity)
            ?.showMediaDetails(item, item.title, item.providerType)
    }

    /**
     * Only the four named events are handled, and the rest are ignored.
     */
    override fun notify(event: Event, vararg args: Any?) {
        when (event) {
            Event.BACK -> activity?.finish()
            Event.REFRESH -> requestContentRefresh(force = true)
            Event.SELECTED_FRAGMENT,
            Event.SELECTED_FRAGMENT_INITED -> requestContentRefresh(force = !hasAppliedSuccessfulHomeContent || latestHomeLoadHadFailures)
            else -> {}
        }
    }

    companion object {
        /**
         * Caps both the number of hero items requested and the number of indicator dots.
         */
        private const val MAX_HERO_ITEMS = 8
        /**
         * Time between hero banner advances, in milliseconds.
         */
        private const val AUTO_SCROLL_DELAY = 5000L

        @JvmStatic
        fun newInstance() = HomeFragmentV2()
    }
}
