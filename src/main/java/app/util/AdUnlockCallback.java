/*
 * Listens to the three buttons of the watch-ad unlock dialog and keeps every value the later steps
 * need, because AdRewardCallback and PlanStartRunnable read these fields after the dialog has
 * closed. Each button first dismisses the dialog. Watching starts the loading controller with an
 * AdRewardCallback, and the purchase button opens the purchase screen for the same day and
 * sub-item. When the activity is null, nothing happens after the dismissal.
 */
package app.util;

import android.app.Activity;
import android.view.View;

import app.dialog2.WatchAdDialog;
import app.model.IapConfig;
import app.share.ShareText;
import app.util2.StringDecoder;

import plan.PlanDay;

import running.tracker.gps.map.activity.IapActivity;

class AdUnlockCallback implements WatchAdDialog.WatchAdListener {
    final WatchAdDialog watch_ad_dialog;
    final Activity activity;
    final int day_index;
    final int sub_index;
    final boolean is_vip_path;
    final LoadingController loading_controller;
    final View anchor_view;
    final PlanDay plan_item;
    final String source_key;

    AdUnlockCallback(WatchAdDialog watch_ad_dialog, Activity activity, int day_index, int sub_index, boolean is_vip_path, LoadingController loading_controller, View anchor_view, PlanDay plan_item, String source_key) {
        this.watch_ad_dialog = watch_ad_dialog;
        this.activity = activity;
        this.day_index = day_index;
        this.sub_index = sub_index;
        this.is_vip_path = is_vip_path;
        this.loading_controller = loading_controller;
        this.anchor_view = anchor_view;
        this.plan_item = plan_item;
        this.source_key = source_key;
    }

    @Override
    public void onWatchVideo() {
        WatchAdDialog watchAdDialog = watch_ad_dialog;
        if (watchAdDialog != null) {
            watchAdDialog.dismiss();
        }
        Activity activity2 = activity;
        if (activity2 == null) {
            return;
        }
        Logger.log(activity2, StringDecoder.decode("", ""), ShareText.formatCode(day_index, sub_index));
        LoadingController loadingController = loading_controller;
        if (loadingController != null) {
            // With no loading controller the video never starts and no AdRewardCallback is
            // created, so the unlock is never recorded.
            loadingController.start(activity, anchor_view, true, new AdRewardCallback(this));
        }
    }

    @Override
    public void cancel() {
        WatchAdDialog watchAdDialog = watch_ad_dialog;
        if (watchAdDialog != null) {
            watchAdDialog.dismiss();
        }
    }

    @Override
    public void onIapClicked() {
        WatchAdDialog watchAdDialog = watch_ad_dialog;
        if (watchAdDialog != null) {
            watchAdDialog.dismiss();
        }
        Activity activity2 = activity;
        if (activity2 == null) {
            return;
        }
        Logger.log(activity2, StringDecoder.decode("", ""), ShareText.formatCode(day_index, sub_index));
        // The VIP path picks the VIP plan purchase config and any other path picks the plain plan
        // config; both pass the day and sub-item indexes through.
        IapActivity.startIapWithIndex(activity, is_vip_path ? IapConfig.VIP_PLAN : IapConfig.PLAN, day_index, sub_index);
    }
}
