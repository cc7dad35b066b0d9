package purchase;

import android.app.Activity;
import android.content.Context;

import iap.purchase.ConsentHelper;

/**
 * The premium state as the screens read it, from the purchase levels ConsentHelper keeps.
 */
public final class PurchaseState {

    public static boolean isPurchased(Context context) {
        return ConsentHelper.shouldPromptFirst(context);
    }

    /** Whether a free-trial offer is available for the month or year plan. */
    public static boolean hasDiscount(Context context) {
        return ConsentHelper.shouldShowPrompt(context);
    }

    /** Queries billing again for the purchase state. */
    public static void refresh(Activity activity) {
        ConsentHelper.dismiss(activity);
    }

    /**
     * Debug switch of the settings screen. It is not honoured: the purchase state comes from
     * billing only.
     */
    public static void setPurchased(Context context, boolean purchased) {
    }
}
