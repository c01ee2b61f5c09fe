/*
 * Keeps the app's ads-on/ads-off state in step with Google Play Billing purchases and lets screens
 * react to it. On construction it publishes the stored preference to a StateFlow held in the
 * companion object and opens a billing connection; once connected, it reads owned in-app purchases
 * and corrects the flag. A purchase starts in showPurchase, which records the requested id in
 * pendingProductId, loads product details and opens the Play dialog. The result arrives in
 * onPurchasesUpdated, which acknowledges, updates state, logs an analytics event and shows a
 * toast, then clears pendingProductId.
 */
package nl.weldatec.subtitle.downloader.service

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.collect.Iterables
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import nl.weldatec.subtitle.downloader.ads.NativeAdSlotController
import nl.weldatec.subtitle.downloader.exception.BillingPurchaseFailedException
import nl.weldatec.subtitle.downloader.exception.BillingServiceDisconnected
import nl.weldatec.subtitle.downloader.exception.BillingSetupFailedException
import nl.weldatec.subtitle.downloader.exception.BillingShowProductsFailedException
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils

/**
 * One shared instance per injector; the class is open so showToast can be overridden by a
 * subclass.
 */
@Singleton
open class AdService @Inject constructor(val prefUtils: PrefUtils, val context: Context) :
    PurchasesUpdatedListener {
    /**
     * Assigned in setupBilling, called from init, so every later !! use relies on construction
     * having run setupBilling.
     */
    private var mBillingClient: BillingClient? = null
    /**
     * True only between a successful setup callback and a disconnect; it gates both buttons and
     * showPurchase.
     */
    private var initialized: Boolean = false
    @Volatile
    private var pendingProductId: String? = null

    /**
     * The companion's flow already exists when init runs, so setShowAds can emit at once;
     * setupBilling only starts an asynchronous connection.
     */
    init {
        setShowAds(prefUtils.showAds())
        setupBilling()
    }

    /**
     * A read-only view of the companion flow, so every instance and observer sees the same value.
     */
    val showAdsState: StateFlow<Boolean>
        get() = mutableShowAdsState.asStateFlow()

    /**
     * Forwards each value of the shared flow to the slot controller's handler.
     */
    fun observeAdState(viewLifecycleOwner: LifecycleOwner, controller: NativeAdSlotController) {
        observeAdState(viewLifecycleOwner, controller::onShowAdsStateChanged)
    }

    /**
     * repeatOnLifecycle cancels collection when the owner drops below STARTED and restarts it on
     * the next start; because StateFlow replays its current value, the callback gets the latest
     * state each time the screen becomes visible.
     */
    fun observeAdState(viewLifecycleOwner: LifecycleOwner, callback: (Boolean) -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                showAdsState.collect { shouldShowAds ->
                    callback(shouldShowAds)
                }
            }
        }
    }

    /**
     * Persists the flag, keeps boughtRemoveAds as its inverse and emits the new value; for example
     * setShowAds(false) stores false, sets boughtRemoveAds to true and flips observers to hide
     * ads.
     */
    fun setShowAds(showAds: Boolean) {
        prefUtils.setShowAds(showAds)
        boughtRemoveAds = !showAds
        if (mutableShowAdsState.value != showAds) {
            mutableShowAdsState.value = showAds
        }
    }

    /**
     * Offered only while billing is connected and ads are still shown.
     */
    fun canShowRemoveAddsButton() : Boolean {
        return initialized && showAds()
    }

    /**
     * Offered only while billing is connected and ads are already removed.
     */
    fun canShowBuyMeACoffeeButton() : Boolean {
        return initialized && !showAds()
    }

    /**
     * Registers this object as the purchase listener, so every purchase result reaches
     * onPurchasesUpdated; pending purchases are enabled, which is why PENDING states can arrive
     * there.
     */
    private fun setupBilling() {
        mBillingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .enablePrepaidPlans()
                    .build()
            )
            .build()

        // The outcome is reported asynchronously to the listener below, not returned from this
        // call.
        mBillingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // initialized is set before the purchase query so the buttons become available
                    // as soon as setup succeeds.
                    initialized = true
                    checkIfPurchased()
                } else {
                    // initialized stays false here, so the buttons stay hidden and showPurchase
                    // does nothing.
                    FirebaseUtility.logError(BillingSetupFailedException("Billing not ok: ${billingResult.responseCode}"), billingResult.debugMessage, "AdService")
                }
            }

            override fun onBillingServiceDisconnected() {
                // Hides both buttons and blocks new purchase flows until setup succeeds again.
                initialized = false
                FirebaseUtility.logError(BillingServiceDisconnected(), "Billing service disconnected", "AdService")
            }
        })
    }

    /**
     * The query's BillingResult is ignored and the decision rests on the returned list; an empty
     * list gives alreadyPurchased false and so turns ads back on even if the stored preference was
     * off.
     */
    private fun checkIfPurchased() {
        try {
            mBillingClient!!.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            ) { _, purchases ->
                val alreadyPurchased = Iterables.any(purchases) {
                    // Only a completed remove-ads purchase counts, so a pending one leaves ads
                    // visible.
                    it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.contains(PRODUCT_ID_REMOVE_ADS)
                }
                // The coffee flag counts a purchase in any state, including pending.
                boughtBuyMeACoffee = Iterables.any(purchases) { it.products.contains(PRODUCT_ID_BUY_ME_A_COFFEE) }
                setShowAds(!alreadyPurchased)
            }
        } catch (e: Exception) {
            // Only exceptions thrown synchronously by the query call are caught; code inside the
            // callback runs outside this try.
            FirebaseUtility.logError(e, "Could not check if already purchased", "AdService")
        }
    }

    /**
     * The literal equals PRODUCT_ID_REMOVE_ADS, which later checks compare against.
     */
    fun showRemoveAddsPurchase(activity: Activity?) {
        showPurchase(activity, "remove_ads")
    }

    /**
     * The literal equals PRODUCT_ID_BUY_ME_A_COFFEE.
     */
    fun showBuyMeACoffeePurchase(activity: Activity?) {
        showPurchase(activity, "buy_me_a_coffee")
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when {
            // An OK result with a null list matches none of the branches and ends in the else
            // branch, logged as a failure.
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null  -> {
                for (purchase in purchases) {
                    when {
                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED -> {
                            // Play Billing requires purchases to be acknowledged, otherwise they
                            // are refunded, so state only changes once acknowledgement succeeds.
                            if (!purchase.isAcknowledged) {
                                val acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build()
                                // The acknowledgement answers asynchronously, so the purchase is
                                // handled inside the callback.
                                mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams) { result ->
                                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                                        handleCompletedPurchase(purchase)
                                    } else {
                                        logPurchaseEvent(pendingProductId, PurchaseEventType.FAILED)
                                        FirebaseUtility.logError(BillingPurchaseFailedException("Error while verifying your purchase: ${result.debugMessage}"), result.debugMessage, "AdService")
                                        showToast(
                                            "Error while verifying your purchase, please contact the developer.",
                                            Toast.LENGTH_SHORT
                                        )
                                    }
                                }
                            } else {
                                // An already acknowledged purchase is handled at once.
                                handleCompletedPurchase(purchase)
                            }
                        }
                        // Ads are not removed for a pending purchase; only the coffee flag is set,
                        // and the final state comes in a later update.
                        purchase.purchaseState == Purchase.PurchaseState.PENDING -> {
                            if (purchase.products.contains(PRODUCT_ID_BUY_ME_A_COFFEE)) {
                                boughtBuyMeACoffee = true
                            }
                            logPurchaseEvent(resolvePurchaseProductId(purchase), PurchaseEventType.PENDING)
                            showToast(
                                "Thanks! Your purchase is pending for approval.",
                                Toast.LENGTH_SHORT
                            )
                        }
                        // Only a toast is shown for this state; no analytics event is logged.
                        purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                            showToast("Your purchase could not be completed", Toast.LENGTH_SHORT)
                        }
                    }
                }
            }
            // No purchase list comes with a cancel, so the event is attributed to the id recorded
            // by showPurchase.
            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                logPurchaseEvent(pendingProductId, PurchaseEventType.CANCELED)
                showToast("Purchase cancelled", Toast.LENGTH_SHORT)
            }
            // This result also carries no purchase, so the recorded id decides which product is
            // restored.
            billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                handleAlreadyOwnedPurchase(pendingProductId)
            }
            billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                logPurchaseEvent(pendingProductId, PurchaseEventType.FAILED)
                showToast(
                    "Could not finalize purchase due to error, please contact the developer.",
                    Toast.LENGTH_SHORT
                )
            }
            else -> {
                logPurchaseEvent(pendingProductId, PurchaseEventType.FAILED)
                showToast(
                    "Could not finalize purchase due to error, please contact the developer.",
                    Toast.LENGTH_SHORT
                )
            }
        }
        // Cleared after every update so a later callback cannot attribute its event to an earlier
        // request.
        pendingProductId = null
    }

    /**
     * Does nothing without a connected client or an activity; the id is recorded before the
     * asynchronous query so later callbacks can attribute results to it.
     */
    private fun showPurchase(activity: Activity?, productId: String) {
        if (initialized && activity != null) {
            pendingProductId = productId
            val productList: MutableList<QueryProductDetailsParams.Product> =
                ArrayList()
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )
            // Exactly one INAPP product is requested per call.
            val params = QueryProductDetailsParams.newBuilder()
            params.setProductList(productList)

            mBillingClient!!.queryProductDetailsAsync(
                params.build()
            ) { billingResult, productDetailsResult ->
                // check billingResult
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val productDetailsList = productDetailsResult.productDetailsList
                    
                    // An OK result with no details means Play returned nothing for this id, so no
                    // dialog can be opened.
                    if (productDetailsList.isEmpty()) {
                        logPurchaseEvent(productId, PurchaseEventType.FAILED)
                        FirebaseUtility.logError(
                            BillingShowProductsFailedException("Product details list is empty for productId: $productId"),
                            "No product details returned from Play Store",
                            "AdService"
                        )
                        showToast("Sorry, the product is not available. Please contact the developer.", Toast.LENGTH_SHORT)
                        return@queryProductDetailsAsync
                    }

                    // One ProductDetailsParams is built per returned detail; with one requested id
                    // that is normally a single entry.
                    val productDetailsParamsList = productDetailsList.map { productDetails ->
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
                    }

                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build()

                    // The outcome of the dialog arrives later in onPurchasesUpdated; this try only
                    // handles exceptions thrown while launching it.
                    try {
                        mBillingClient!!.launchBillingFlow(activity, billingFlowParams)
                    } catch (e: Exception) {
                        logPurchaseEvent(productId, PurchaseEventType.FAILED)
                        FirebaseUtility.logError(e, "Error launching billing flow for productId: $productId", "AdService")
                        showToast("Could not open purchase dialog. Please try again.", Toast.LENGTH_SHORT)
                    }
                } else {
                    logPurchaseEvent(productId, PurchaseEventType.FAILED)
                    FirebaseUtility.logError(BillingShowProductsFailedException("Could not show the products to purchase: ${billingResult.responseCode}"), billingResult.debugMessage, "AdService")
                    showToast("Sorry, the product could not be loaded. Please check your internet connection and try again.", Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * A purchase holding both ids updates both flags, and the toast thanks for ad removal whenever
     * remove_ads is among the products.
     */
    private fun handleCompletedPurchase(purchase: Purchase) {
        val purchasedProductId = resolvePurchaseProductId(purchase)
        if (purchase.products.contains(PRODUCT_ID_REMOVE_ADS)) {
            setShowAds(false)
        }
        if (purchase.products.contains(PRODUCT_ID_BUY_ME_A_COFFEE)) {
            boughtBuyMeACoffee = true
        }
        logPurchaseEvent(purchasedProductId, PurchaseEventType.COMPLETED)
        showToast(
            if (purchase.products.contains(PRODUCT_ID_REMOVE_ADS)) {
                "Thanks for your purchase, ads will be removed!"
            } else {
                "Thanks for the coffee!"
            },
            Toast.LENGTH_SHORT
        )
    }

    /**
     * A null or unknown id gets the generic toast, and logPurchaseEvent files it under the
     * remove-ads event names.
     */
    private fun handleAlreadyOwnedPurchase(productId: String?) {
        if (productId == PRODUCT_ID_REMOVE_ADS) {
            setShowAds(false)
            logPurchaseEvent(productId, PurchaseEventType.ALREADY_OWNED)
            showToast("Ads removed because you already bought them", Toast.LENGTH_LONG)
            return
        }
        if (productId == PRODUCT_ID_BUY_ME_A_COFFEE) {
            boughtBuyMeACoffee = true
            logPurchaseEvent(productId, PurchaseEventType.ALREADY_OWNED)
            showToast("Thanks again for the coffee!", Toast.LENGTH_LONG)
            return
        }

        logPurchaseEvent(productId, PurchaseEventType.ALREADY_OWNED)
        showToast("You already own this purchase", Toast.LENGTH_LONG)
    }

    /**
     * remove_ads wins when both ids are present; a purchase with neither falls back to the id
     * recorded by showPurchase, which may be null.
     */
    private fun resolvePurchaseProductId(purchase: Purchase): String? {
        if (purchase.products.contains(PRODUCT_ID_REMOVE_ADS)) {
            return PRODUCT_ID_REMOVE_ADS
        }
        if (purchase.products.contains(PRODUCT_ID_BUY_ME_A_COFFEE)) {
            return PRODUCT_ID_BUY_ME_A_COFFEE
        }
        return pendingProductId
    }

    /**
     * Anything other than the coffee id, null included, maps to the remove-ads names; for example
     * (buy_me_a_coffee, PENDING) logs BuyMeACoffeePurchasePending and (null, FAILED) logs
     * RemoveAdsPurchaseFailed, each with an empty Bundle.
     */
    private fun logPurchaseEvent(productId: String?, purchaseEventType: PurchaseEventType) {
        val eventName = if (productId == PRODUCT_ID_BUY_ME_A_COFFEE) {
            when (purchaseEventType) {
                PurchaseEventType.CANCELED -> "BuyMeACoffeePurchaseCanceled"
                PurchaseEventType.PENDING -> "BuyMeACoffeePurchasePending"
                PurchaseEventType.COMPLETED -> "BuyMeACoffeePurchaseCompleted"
                PurchaseEventType.FAILED -> "BuyMeACoffeePurchaseFailed"
                PurchaseEventType.ALREADY_OWNED -> "BuyMeACoffeePurchaseAlreadyOwned"
            }
        } else {
            when (purchaseEventType) {
                PurchaseEventType.CANCELED -> "RemoveAdsPurchaseCanceled"
                PurchaseEventType.PENDING -> "RemoveAdsPurchasePending"
                PurchaseEventType.COMPLETED -> "RemoveAdsPurchaseCompleted"
                PurchaseEventType.FAILED -> "RemoveAdsPurchaseFailed"
                PurchaseEventType.ALREADY_OWNED -> "RemoveAdsPurchaseAlreadyOwned"
            }
        }

        FirebaseAnalytics.getInstance(context).logEvent(eventName, Bundle())
    }

    /**
     * Each value maps to one event name per product in logPurchaseEvent.
     */
    private enum class PurchaseEventType {
        CANCELED,
        PENDING,
        COMPLETED,
        FAILED,
        ALREADY_OWNED,
    }

    /**
     * State lives here, so it is shared by all instances and readable through showAds without an
     * instance.
     */
    companion object {
        private const val PRODUCT_ID_REMOVE_ADS = "remove_ads"
        private const val PRODUCT_ID_BUY_ME_A_COFFEE = "buy_me_a_coffee"
        /**
         * Starts true and is overwritten with the inverse of the flag by the first setShowAds call
         * in init.
         */
        private var boughtRemoveAds: Boolean = true
        /**
         * Set by purchase, pending and already-owned paths; checkIfPurchased may also set it back
         * to false.
         */
        private var boughtBuyMeACoffee: Boolean = false
        /**
         * Starts false (ads hidden) until init publishes the stored preference.
         */
        private val mutableShowAdsState: MutableStateFlow<Boolean> = MutableStateFlow(false)

        @JvmStatic fun showAds(): Boolean {
            return mutableShowAdsState.value
        }
    }

    /**
     * Open, so a subclass can change how purchase messages are shown to the user.
     */
    open fun showToast(message: String, length: Int) {
        Toast.makeText(context, message, length).show()
    }
}
