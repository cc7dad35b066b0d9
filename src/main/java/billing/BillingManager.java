/*
 * A lazily created singleton keeps a purchase list that only addTestPurchase fills, and
 * queryPurchases hands a copy of it to the listener. Every other query and the purchase launch
 * report the same message through initFailed. The list is guarded by the instance lock, and
 * listeners are called on the caller's thread after the lock is released.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import callback.QueryPurchaseListener;
import callback.QuerySkuDetailsListener;
import callback.SubscriptionSupportListener;
import iap.purchase.PurchaseCallback;

/**
 * Talks to Play Billing. Stand-in: billing is not rebuilt and answers unpaid. It has no products,
 * no purchase flow and no purchases; only a test's own call to addTestPurchase adds a purchase.
 */
public class BillingManager {
    private static final String UNAVAILABLE = "Billing service unavailable";
    private static BillingManager instance;
    private final ArrayList<Purchase> purchases = new ArrayList<>();

    /**
     * Synchronized so two threads cannot each create their own instance.
     */
    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /** For tests only. */
    public synchronized void addTestPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** For tests only: billing no longer reports the purchases a test added (a refund, say). */
    public synchronized void clearTestPurchases() {
        purchases.clear();
    }

    /**
     * Static, and it does not read the stored list. It returns true if the id is among the
     * products of any given purchase; a null or empty list gives false.
     */
    public static boolean hasPurchase(String productId, ArrayList<Purchase> purchaseList) {
        if (purchaseList == null) {
            return false;
        }
        for (Purchase purchase : purchaseList) {
            if (purchase.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    public void queryPurchases(Context context, QueryPurchaseListener listener) {
        ArrayList<Purchase> result;
        // Copies under the lock so the listener can keep or walk its list while tests add or clear
        // purchases.
        synchronized (this) {
            result = new ArrayList<>(purchases);
        }
        // No purchases goes to initFailed rather than onQueryResult with an empty list;
        // onQueryFailed is never called here.
        if (result.isEmpty()) {
            listener.initFailed(UNAVAILABLE);
        } else {
            listener.onQueryResult(result);
        }
    }

    public void querySkuDetails(Context context, List<String> skuList, String type, QuerySkuDetailsListener listener) {
        listener.initFailed(UNAVAILABLE);
    }

    public void checkSubscriptionSupport(Context context, SubscriptionSupportListener listener) {
        listener.initFailed(UNAVAILABLE);
    }

    public void launchPurchase(Activity activity, ArrayList<BillingFlowParams.ProductDetailsParams> params, String oldPurchaseToken,
                               PurchaseCallback callback, String obfuscatedAccountId, String obfuscatedProfileId) {
        callback.initFailed(UNAVAILABLE);
    }

    public void release() {
    }
}
