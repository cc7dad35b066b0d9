/*
 * Reports PurchaseState's purchased answer, and gives false for a null context without asking it.
 */
package app.util;

import android.content.Context;

import purchase.PurchaseState;

public class WorkoutDateComparatorHelper {
    /** Whether a subscription is active, as the billing state answers. */
    public static boolean isSubscribed(Context context) {
        return context != null && PurchaseState.isPurchased(context);
    }
}
