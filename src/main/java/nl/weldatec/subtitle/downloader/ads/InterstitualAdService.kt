/*
 * Preloads and shows full-screen interstitial ads after subtitle downloads, and always tells the
 * caller when to continue. It follows AdService.showAdsState from a main-thread scope, dropping
 * any held ad when ads are turned off and starting a load when they are turned back on. Each load
 * is tagged with a version number, and a callback whose version is no longer current is ignored,
 * so a late result cannot bring back a dropped ad. show preloads when nothing is held or loading,
 * shows an ad on even download counts, and otherwise delays the result until a minimum window has
 * passed. The state fields are read and written only on the main thread.
 */
package nl.weldatec.subtitle.downloader.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.exception.InterstitualAdNotLoadedException
import nl.weldatec.subtitle.downloader.fragment.ResultListener
import nl.weldatec.subtitle.downloader.service.AdService
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils

open class InterstitualAdService @Inject constructor(
    private val context: Context,
    private val prefUtils: PrefUtils,
    private val adService: AdService,
) {

    /**
     * SupervisorJob keeps one failed child from cancelling the state collector or pending delays.
     * Dispatchers.Main.immediate keeps every state change on the main thread.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    internal var loading = false
    /**
     * Generation counter. Any change that should void in-flight loads increments it, and load
     * callbacks compare it with the value they captured.
     */
    internal var loadRequestVersion = 0
    internal var mInterstitialAd: InterstitialAd? = null

    init {
        serviceScope.launch {
            adService.showAdsState.collect { showAdsEnabled ->
                handleShowAdsStateChanged(showAdsEnabled)
            }
        }
    }

    internal fun handleShowAdsStateChanged(showAdsEnabled: Boolean) {
        if (!showAdsEnabled) {
            // Increments the version so a load already in flight is discarded when it returns.
            loadRequestVersion += 1
            mInterstitialAd = null
            loading = false
            return
        }

        // Reloads only when no ad is held and none is loading, so repeated true emissions don't
        // start duplicate loads.
        if (!loading && mInterstitialAd == null) {
            requestNewInterstitial()
        }
    }

    internal fun requestNewInterstitial() {
        if (!AdService.showAds()) {
            loading = false
            mInterstitialAd = null
            return
        }

        // For example, a load starts as version 3, then ads are disabled and the version becomes
        // 4. The callback still holds 3, sees the mismatch and drops its ad.
        val currentRequestVersion = ++loadRequestVersion
        loading = true
        val adRequest: AdRequest = AdRequest.Builder().build()

        AdManagerInterstitialAd.load(context,
            context.getString(R.string.banner_ad_sub_downloaded), adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    if (currentRequestVersion != loadRequestVersion || !AdService.showAds()) {
                        // A stale callback leaves loading alone, because a newer request may still
                        // own that flag.
                        if (currentRequestVersion == loadRequestVersion) loading = false
                        return
                    }

                    mInterstitialAd = interstitialAd
                    loading = false
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    if (currentRequestVersion != loadRequestVersion) {
                        return
                    }
                    Log.e("Ads", "Could not load interstitual")
                    FirebaseUtility.logError(InterstitualAdNotLoadedException(loadAdError.message), loadAdError.toString(), "InterstitualAdService")
                    loading = false
                }
            })
    }

    fun show(activity: Activity?, elapsedTimeMs: Long, resultListener: ResultListener<Boolean>) {
        // A preload started here can't finish before the check below, so this call shows only an
        // ad that was already held.
        if (!loading && mInterstitialAd == null) {
            // preload
            requestNewInterstitial()
        }
        // only show ad in every 2 subtitles downloaded
        if (prefUtils.subtitlesDownloaded % 2 == 0 && AdService.showAds()) {
            if (mInterstitialAd != null) {
                // Every path, whether dismissed or failed to show, reports true to the listener,
                // so the download flow always continues.
                mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        resultListener.onResult(true)
                    }

                    override fun onAdImpression() {
                        mInterstitialAd = null // once impression released, mark ad as invalid
                        requestNewInterstitial()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        resultListener.onResult(true)
                        super.onAdFailedToShowFullScreenContent(adError)
                    }
                }
                // The activity must be non-null on both branches that log analytics events.
                FirebaseAnalytics.getInstance(activity!!)
                    .logEvent("AdShown", Bundle())
                mInterstitialAd?.show(activity)
            } else {
                FirebaseAnalytics.getInstance(activity!!)
                    .logEvent("CouldNotShowAd", Bundle())
                continueAfterOptionalAdReloadDelay(elapsedTimeMs, resultListener)
            }
        } else {
            continueAfterOptionalAdReloadDelay(elapsedTimeMs, resultListener)
        }
    }

    private fun continueAfterOptionalAdReloadDelay(
        elapsedTimeMs: Long,
        resultListener: ResultListener<Boolean>,
    ) {
        // For example, an elapsed time of 500 ms gives a wait of 1500 ms, and 2500 ms gives 0, so
        // the result is delivered at once. When ads are off there is never a wait.
        val remainingDelayMs = (MIN_AD_RELOAD_WINDOW_MS - elapsedTimeMs).coerceAtLeast(0)
        if (AdService.showAds() && remainingDelayMs != 0L) {
            serviceScope.launch {
                delay(remainingDelayMs)
                resultListener.onResult(true)
            }
        } else {
            resultListener.onResult(true)
        }
    }

    companion object {
        private const val MIN_AD_RELOAD_WINDOW_MS = 2_000L
    }
}
