/*
 * Handles the outcome of the rewarded video that AdUnlockCallback starts. On success it logs the
 * event, records the plan day and sub-item as shown, and saves the day's validated setting. After
 * half a second it opens the plan info screen through PlanStartRunnable. Dismissal does nothing.
 */
package app.util;

import android.app.Activity;

import app.history.PlanUtils;
import app.share.ShareText;
import app.util2.StringDecoder;

class AdRewardCallback implements LoadingController.Callback {
    final AdUnlockCallback adUnlockCallback;

    AdRewardCallback(AdUnlockCallback unlockCallback) {
        this.adUnlockCallback = unlockCallback;
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onSuccess() {
        Activity activity = adUnlockCallback.activity;
        if (activity == null) {
            return;
        }
        Logger.log(activity, StringDecoder.decode("", ""), ShareText.formatCode(adUnlockCallback.day_index, adUnlockCallback.sub_index));
        PlanUtils.markShown(adUnlockCallback.activity, adUnlockCallback.day_index, adUnlockCallback.sub_index);
        PlanUtils.saveValidatedSetting(adUnlockCallback.activity, adUnlockCallback.day_index);
        if (adUnlockCallback.anchor_view != null) {
            // The 500 ms step is posted on the anchor view, so with no anchor the unlock is still
            // recorded but no screen opens.
            adUnlockCallback.anchor_view.postDelayed(new PlanStartRunnable(this), 500L);
        }
    }
}
