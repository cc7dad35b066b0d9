/*
 * Only the platform, the product type and the purchase's product ids reach the message; the
 * context and offer are passed in but not written.
 */
package util;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

public class PurchaseReporter {

    /**
     * Reports a completed purchase to the purchase server. The server is not part of this build, so
     * the report goes to the log.
     */
    public static void reportPurchase(Context context, int platform, String productType, Purchase purchase,
                                      ProductDetails.SubscriptionOfferDetails offer) {
        // purchase must be non-null, since its product list is read to build the message.
        Log.i("PurchaseReporter", "platform=" + platform + " type=" + productType + " products=" + purchase.getProducts());
    }
}
