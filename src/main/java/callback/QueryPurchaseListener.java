/*
 * Receives one of three outcomes of a purchases query: the list, a query error, or a failure to
 * set up billing.
 */
package callback;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

/**
 * Result of a purchases query.
 */
public interface QueryPurchaseListener {
    void onQueryResult(ArrayList<Purchase> purchaseList);

    void onQueryFailed(String errorMsg);

    void initFailed(String errorMsg);
}
