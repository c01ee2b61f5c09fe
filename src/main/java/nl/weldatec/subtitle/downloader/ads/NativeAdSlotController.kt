/*
 * Shows at most one native ad inside a fragment's FrameLayout slot, getting ads from
 * NativeAdManager and hiding the slot when ads are turned off or a load fails. configure must run
 * before onShowAdsStateChanged, or no load starts. Each load takes a version number, and clear and
 * release raise that number, so callbacks from an older request are dropped and their ad is
 * destroyed. The controller owns and destroys the ad it shows, and after release it starts no more
 * loads.
 */
package nl.weldatec.subtitle.downloader.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton

import nl.weldatec.subtitle.downloader.R
import nl.weldatec.subtitle.downloader.service.AdService

class NativeAdSlotController(
    private val fragment: Fragment,
    private val container: FrameLayout,
    private val bottomDivider: View? = null,
    private val layoutResId: Int = R.layout.item_home_hero_native_ad,
    private val nativeAdManager: NativeAdManager
) {
    /**
     * Set only by configure; while either is null, a show request returns without loading.
     */
    private var configuredUnitIdResourceName: String? = null
    private var configuredFallbackResId: Int? = null
    /**
     * Blocks a second consumeAd call while one is still pending; each exit path of a load resets
     * it.
     */
    private var loading = false
    private var released = false
    private var nativeAd: NativeAd? = null
    /**
     * Version counter for stale callbacks: a request takes 1, clear raises it to 2, and a late
     * displayAd carrying 1 then destroys its ad instead of showing it.
     */
    private var loadRequestVersion = 0

    fun configure(unitIdResourceName: String, fallbackResId: Int) {
        configuredUnitIdResourceName = unitIdResourceName
        configuredFallbackResId = fallbackResId
    }

    fun onShowAdsStateChanged(showAds: Boolean) {
        if (!showAds) {
            clear()
            return
        }

        val unitIdResourceName = configuredUnitIdResourceName ?: return
        val fallbackResId = configuredFallbackResId ?: return
        // Skips the load if the controller is released, the global AdService says no ads, an ad is
        // already shown, a load is pending, or the fragment is detached.
        if (released || !AdService.showAds() || nativeAd != null || loading || !fragment.isAdded) {
            return
        }

        val context = fragment.context ?: return
        // The unit id resource is looked up by name at runtime, and the fallback id is used when
        // no such string exists.
        val adUnitId = context.getString(resolveStringResource(unitIdResourceName, fallbackResId))
        // Pre-increment, so this request's version equals the counter until something invalidates
        // it.
        val requestVersion = ++loadRequestVersion
        loading = true

        nativeAdManager.consumeAd(
            adUnitId,
            { displayAd(requestVersion, context, it) },
            { onFailed(requestVersion) }
        )
    }

    fun clear() {
        // Raising the version makes any in-flight success or failure callback a no-op, and
        // resetting loading lets a new request start at once.
        loadRequestVersion++
        loading = false
        nativeAd?.destroy()
        nativeAd = null
        hideSlot()
    }

    fun release() {
        if (released) return
        released = true
        clear()
    }

    private fun displayAd(requestVersion: Int, context: Context, nativeAd: NativeAd) {
        // An ad that arrives stale or with no view to show it in is destroyed here, because
        // nothing else holds a reference to it.
        if (released || requestVersion != loadRequestVersion || !fragment.isAdded || fragment.view == null) {
            loading = false
            nativeAd.destroy()
            return
        }

        // Destroys any ad already held before the new one replaces it.
        this.nativeAd?.destroy()
        this.nativeAd = nativeAd

        val adView = LayoutInflater.from(context)
            .inflate(layoutResId, container, false) as NativeAdView
        populateNativeAd(adView, nativeAd)
        container.removeAllViews()
        container.addView(adView)
        container.visibility = View.VISIBLE
        bottomDivider?.visibility = View.VISIBLE

        loading = false
    }

    private fun onFailed(requestVersion: Int) {
        // Failures from outdated requests are ignored so they cannot hide a newer ad or clear a
        // newer pending load.
        if (requestVersion != loadRequestVersion) return
        loading = false
        hideSlot()
    }

    private fun hideSlot() {
        container.removeAllViews()
        container.visibility = View.GONE
        bottomDivider?.visibility = View.GONE
    }

    private fun resolveStringResource(resourceName: String, fallbackResId: Int): Int {
        val context = fragment.context ?: return fallbackResId
        // getIdentifier returns 0 when the name is unknown, which picks the fallback.
        val resourceId = context.resources.getIdentifier(resourceName, "string", context.packageName)
        return if (resourceId != 0) resourceId else fallbackResId
    }

    private fun populateNativeAd(nativeAdView: NativeAdView, nativeAd: NativeAd) {
        val mediaView: MediaView = nativeAdView.findViewById(R.id.ad_media)
        val headline: TextView = nativeAdView.findViewById(R.id.ad_headline)
        val body: TextView = nativeAdView.findViewById(R.id.ad_body)
        val cta: MaterialButton = nativeAdView.findViewById(R.id.ad_call_to_action)

        // Registers the asset views with the NativeAdView before setNativeAd, which is called
        // last; body and button are hidden when the ad leaves them blank.
        nativeAdView.mediaView = mediaView
        nativeAdView.headlineView = headline
        nativeAdView.bodyView = body
        nativeAdView.callToActionView = cta

        headline.text = nativeAd.headline
        body.text = nativeAd.body
        body.visibility = if (nativeAd.body.isNullOrBlank()) View.GONE else View.VISIBLE
        cta.text = nativeAd.callToAction
        cta.visibility = if (nativeAd.callToAction.isNullOrBlank()) View.GONE else View.VISIBLE
        nativeAdView.setNativeAd(nativeAd)
    }
}
