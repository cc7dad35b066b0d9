/*
 * Implementers get the purchases on success, an error code string on failure, or a message through
 * initFailed.
 */
package iap.purchase;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Result of a purchase flow.
 */
public interface PurchaseCallback {
    void onPurchaseSuccess(List<Purchase> purchaseList);

    void onPurchaseFailed(String errCode);

    void initFailed(String errorMsg);
}
