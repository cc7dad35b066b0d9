/*
 * Runs after the reward delay to open the plan training info screen. It passes day_index when
 * PlanUtils.isValidCode accepts it and sub_index otherwise, together with the plan item and source
 * key.
 */
package app.util;

import app.history.PlanUtils;

import running.tracker.gps.map.activity.PlanTrainingInfoActivity;

class PlanStartRunnable implements Runnable {
    final AdRewardCallback adRewardCallback;

    PlanStartRunnable(AdRewardCallback adRewardCallback) {
        this.adRewardCallback = adRewardCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        AdUnlockCallback unlockCallback = adRewardCallback.adUnlockCallback;
        int dayIndex = unlockCallback.day_index;
        if (!PlanUtils.isValidCode(dayIndex)) {
            unlockCallback = adRewardCallback.adUnlockCallback;
            dayIndex = unlockCallback.sub_index;
        }
        PlanTrainingInfoActivity.start(unlockCallback.activity, dayIndex, unlockCallback.plan_item, unlockCallback.source_key);
    }
}
