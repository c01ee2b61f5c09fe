// Stand-in for com.android.billingclient:billing (not on Maven Central): nothing is purchased unless a test sets purchases.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
