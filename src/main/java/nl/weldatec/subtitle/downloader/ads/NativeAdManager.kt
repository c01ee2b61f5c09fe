package nl.weldatec.subtitle.downloader.ads

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.util.HashMap
import java.util.HashSet
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.util.AdUtility

/**
 * Singleton that manages a small in-memory cache of pre-loaded [NativeAd] objects and provides
 * a consume-on-use pattern to prevent ad reuse.
 *
 * On construction the class reacts to [AdService.showAdsState]:
 *  - `true`  → initialise the Google Mobile Ads SDK then pre-load native ads for all known
 *               placement unit IDs.
 *  - `false` → destroy every cached ad and clear the cache.
 *
 * Callers retrieve (and implicitly remove) a cached ad via [consumeAd]:
 * ```
 * nativeAdManager.consumeAd(unitId) { nativeAd -> viewModel.adState.value = nativeAd }
 * ```
 * If no valid cached ad exists a fresh load request is fired immediately and its result is
 * delivered to the caller's callback.
 *
 * When [consumeAd] serves a cached ad it also triggers a background re-load (if ads are shown
 * and no load for that unit is already running) so the cache is replenished.
 *
 * [consumeAd] validates the cache entry's TTL ([CACHE_MAX_AGE_MS], 1 hour) on every call
 * and silently evicts stale entries.
 *
 * The cache is not synchronised; it is expected to be used from the main thread
 * ([serviceScope] runs on [Dispatchers.Main]).
 */
@Singleton
class NativeAdManager @Inject constructor(
    private val context: Context,
    private val adService: AdService
) {
    /**
     * Values are compared against loadedAtMs in milliseconds, so a replacement clock must use the
     * same unit.
     */
    internal var clock: () -> Long = { System.currentTimeMillis() }

    /**
     * Loader used by [consumeAd] when no valid cached ad exists; replaceable for tests.
     * By default [startOnDemandLoad] delegates to [AdLoader].
     */
    internal var onDemandLoader: (
        unitId: String,
        onAdLoaded: (NativeAd) -> Unit,
        onAdFailed: () -> Unit
    ) -> Unit = this::startOnDemandLoad

    /**
     * SupervisorJob keeps one failing child from cancelling the scope. Main.immediate skips
     * redispatch when already on the main thread.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val adCache = HashMap<String, CachedAd>()
    private val loadingUnitIds = HashSet<String>()

    /**
     * Incremented every time [clearAll] is called. In-flight ad-load callbacks capture this at
     * start-time and compare at completion; a mismatch means the result is stale and must be
     * discarded.
     */
    private var cacheVersion = 0

    /**
     * Placement unit IDs pre-loaded on startup.
     *
     * Lazy so that [Context.getString] is only called on first access.
     */
    private val unitIdsToPreload: List<String> by lazy {
        listOf(
            context.getString(R.string.hero_native_ad_unit_id),
            context.getString(R.string.home_trending_native_ad_unit_id),
            context.getString(R.string.media_details_native_id_unit_id),
            context.getString(R.string.search_results_native_ad_unit_id),
            context.getString(R.string.file_explorer_native_ad_unit_id)
        )
    }

    private data class CachedAd(val nativeAd: NativeAd, val loadedAtMs: Long)

    companion object {
        /** Maximum age (in milliseconds) of a cached ad before it is considered stale. */
        const val CACHE_MAX_AGE_MS = 60 * 60 * 1000L
        private const val TAG = "NativeAdManager"
    }

    init {
        serviceScope.launch {
            adService.showAdsState.collect { showAds ->
                if (showAds) {
                    // Each true emission runs this again. preloadAll skips units that are loading
                    // or still hold a valid ad.
                    initSdkAndPreload()
                } else {
                    clearAll()
                }
            }
        }
    }

    /**
     * Retrieves and removes a valid pre-loaded [NativeAd] for [unitId] from the cache.
     *
     * - If a ad is cached **and** younger than [CACHE_MAX_AGE_MS] it is passed to
     *   [onAdLoaded] immediately and a background re-load is triggered.
     * - If the cached ad is missing **or** older than TTL the callback is **not**
     *   invoked right away; instead a fresh load is triggered and the result is
     *   delivered asynchronously.
     *
     * @param unitId      The AdMob placement unit ID.
     * @param onAdLoaded  Called with the loaded [NativeAd], or
     *                    immediately if a cached entry is still valid.
     * @param onAdFailed  Called when the on-demand load fails (network error, ad
     *                    inventory empty, etc.).
     */
    fun consumeAd(unitId: String, onAdLoaded: (NativeAd) -> Unit, onAdFailed: () -> Unit = {}) {
        // Validity must be read before the entry is removed, because isCacheValid looks the ad up
        // in adCache and would always report false afterwards.
        val cacheValid = isCacheValid(unitId)
        val cached = adCache.remove(unitId)
        if (!cacheValid) {
            // A stale entry has already been taken out of the cache, so it is destroyed here and
            // never handed to the caller.
            cached?.nativeAd?.destroy()
            onDemandLoader(unitId, onAdLoaded, onAdFailed)
            return
        }

        // If cacheValid is true, the entry existed and remove returned it. This check only narrows
        // cached to non-null.
        if (cached == null) {
            onDemandLoader(unitId, onAdLoaded, onAdFailed)
            return
        }

        // Replenish the cache in the background so the next call has a fresh ad ready.
        if (AdService.showAds() && !loadingUnitIds.contains(unitId)) {
            // The refill starts before the caller gets the ad. The loadingUnitIds check keeps a
            // unit to one background load at a time.
            startLoad(unitId)
        }

        onAdLoaded(cached.nativeAd)
    }

    private fun initSdkAndPreload() {
        AdUtility.applyRequestConfiguration()
        MobileAds.initialize(context) {
            // Relaunching on serviceScope runs preloadAll on Dispatchers.Main whichever thread
            // delivers the initialize callback. The maps it touches are not synchronised.
            serviceScope.launch { preloadAll() }
        }
    }

    private fun preloadAll() {
        for (unitId in unitIdsToPreload) {
            if (!loadingUnitIds.contains(unitId) && !isCacheValid(unitId)) {
                startLoad(unitId)
            }
        }
    }

    private fun isCacheValid(unitId: String): Boolean {
        // A unit with no entry counts as invalid, so it is loaded.
        val cachedAd = adCache[unitId] ?: return false
        return (clock() - cachedAd.loadedAtMs) < CACHE_MAX_AGE_MS
    }

    private fun startLoad(unitId: String) {
        loadingUnitIds.add(unitId)
        val versionAtStart = cacheVersion
        // Background loads call startOnDemandLoad directly, so replacing onDemandLoader only
        // changes loads made from consumeAd.
        startOnDemandLoad(
            unitId = unitId,
            onAdLoaded = { nativeAd ->
                if (versionAtStart != cacheVersion) {
                    // Cache was cleared while the ad was loading; discard the stale result.
                    nativeAd.destroy()
                    loadingUnitIds.remove(unitId)
                } else {
                    // An entry for this unit may already exist, for example one inserted by
                    // putInCache. It is destroyed before being replaced.
                    adCache[unitId]?.nativeAd?.destroy()
                    // TTL counts from when the load completes. An ad cached at 0 is still valid at
                    // 3,599,999 and stale at 3,600,000, because the comparison is strict.
                    adCache[unitId] = CachedAd(nativeAd, clock())
                    loadingUnitIds.remove(unitId)
                    Log.d(TAG, "Cached native ad for unit $unitId")
                }
            },
            onAdFailed = {
                Log.w(TAG, "Failed to pre-load native ad for unit $unitId")
                loadingUnitIds.remove(unitId)
            }
        )
    }

    private fun startOnDemandLoad(
        unitId: String,
        onAdLoaded: (NativeAd) -> Unit,
        onAdFailed: () -> Unit
    ) {
        AdLoader.Builder(context, unitId)
            .forNativeAd(onAdLoaded)
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .withAdListener(object : AdListener() {
                // Only load failures reach onAdFailed. Successful loads arrive through
                // forNativeAd.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    onAdFailed()
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    private fun clearAll() {
        // Invalidate all in-flight loads so their callbacks discard the result.
        cacheVersion++
        adCache.values.forEach { it.nativeAd.destroy() }
        adCache.clear()
        loadingUnitIds.clear()
    }

    /**
     * Inserts a cache entry directly, bypassing [startLoad].
     */
    internal fun putInCache(unitId: String, ad: NativeAd, loadedAtMs: Long) {
        // This does not touch loadingUnitIds or cacheVersion, so an in-flight load for the unit
        // can still replace this entry.
        adCache[unitId]?.nativeAd?.destroy()
        adCache[unitId] = CachedAd(ad, loadedAtMs)
    }

}
