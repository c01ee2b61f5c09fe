// Stand-in for com.android.billingclient:billing (not on Maven Central): nothing is purchased unless a test sets purchases.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class QueryProductDetailsResult {
    QueryProductDetailsResult() {
    }

    public List<ProductDetails> getProductDetailsList() {
        return Collections.emptyList();
    }
}
