/*
 * Starts a purchase and returns its handler, which the caller keeps and releases, and builds the
 * price text for the page from two strings stored by ConsentHelper.
 */
package running.tracker.gps.map.iap.purchase;

import android.app.Activity;
import android.content.Context;

import iap.purchase.ConsentHelper;

/** The purchase flow of the guide's purchase page: a handler that runs it, and the price it shows. */
public class PurchaseManager {

    /** Hears of a completed purchase. */
    public interface Callback {
        void onPurchased();
    }

    /** Starts the purchase of the guide's product; the handler lives until released. */
    public static PurchaseHandler createHandler(Activity activity, Callback callback) {
        PurchaseHandler handler = new PurchaseHandler(activity, callback);
        // The flow starts before the handler reaches the caller.
        handler.start();
        return handler;
    }

    /** The stored price with its currency symbol. */
    public static String getDisplayPrice(Context context) {
        // Joins the two strings, the banner text first, with nothing between them.
        return ConsentHelper.getBannerText(context) + ConsentHelper.getButtonText(context);
    }
}
