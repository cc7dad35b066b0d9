/*
 * Receives the outcome of a product details query: the details list, a query error message, or a
 * message that billing could not start.
 */
package callback;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Result of a product details query.
 */
public interface QuerySkuDetailsListener {
    void onQueryResult(List<ProductDetails> skuDetailsList);

    void onQueryFailed(String errorMsg);

    void initFailed(String errorMsg);
}
