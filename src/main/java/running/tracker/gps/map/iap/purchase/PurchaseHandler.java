/*
 * Runs one purchase for a screen by handing its activity and a listener to
 * ConsentHelper.showTypeTwo; when the listener hears the purchase done, it tells the screen's
 * callback. start is called once, from PurchaseManager.createHandler, and release is called when
 * the screen goes away.
 */
package running.tracker.gps.map.iap.purchase;

import android.app.Activity;
import android.content.Intent;

import iap.purchase.ConsentHelper;
import iap.purchase.IabHelper;

/** One run of the purchase flow for a screen, reporting a completed purchase to its callback. */
public class PurchaseHandler {
    private Activity activity;
    private PurchaseManager.Callback callback;

    PurchaseHandler(Activity activity, PurchaseManager.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    void start() {
        // The listener reads the callback field when it fires, not when start runs, so it sees a
        // later release.
        ConsentHelper.showTypeTwo(activity, new IabHelper.PurchaseListener() {
            @Override
            public void onPurchaseDone() {
                // After release the callback is null, so a completion that comes late is dropped
                // here.
                if (callback != null) {
                    callback.onPurchased();
                }
            }
        });
    }

    /** The billing client reports through its own listener, so a screen's activity result carries nothing for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the screen and its callback, so a late billing answer reaches neither. */
    public void release() {
        activity = null;
        callback = null;
    }
}
