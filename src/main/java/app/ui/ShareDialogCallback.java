/*
 * Connects the share sheet's buttons to the plan-day flow. Confirm closes the sheet and starts a
 * rewarded ad, whose dismissal is handled by ShareConfirmCallback with the same day, view,
 * position and context. Skip closes the sheet and opens the day at once. Cancel does nothing.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.util.AdRewardManager;

import plan.PlanDay;

import app.dialog2.ShareSheetDialog;

public final class ShareDialogCallback implements ShareSheetDialog.ActionListener {
    final ShareSheetDialog dialog;
    final PlanWeeksAdapter.DayViewHolder listener;
    final PlanDay day;
    final PlanWeeksAdapter adapter;
    final View view;
    final int position;
    final Context context;

    ShareDialogCallback(ShareSheetDialog shareSheetDialog, PlanWeeksAdapter.DayViewHolder listener, PlanDay day, PlanWeeksAdapter adapter,
                        View view, int position, Context context) {
        this.dialog = shareSheetDialog;
        this.listener = listener;
        this.day = day;
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        // The sheet is dismissed before the ad starts, so it is not showing behind the ad.
        this.dialog.dismiss();
        AdRewardManager adRewardManager = new AdRewardManager(); // the adapter makes one per unlock too
        if (adRewardManager != null) {
            // The same view is passed to the ad manager and to the callback, which later posts the
            // delayed open on it.
            adRewardManager.start(PlanWeeksAdapter.getActivity(this.adapter), this.view, true, new ShareConfirmCallback(this.adapter, this.day, this.view, this.listener, this.position, this.context));
        }
    }

    @Override
    public void onSkip() {
        this.dialog.dismiss();
        // Skip opens the day directly with the flag true, the same call ShareConfirmCallback makes
        // after an ad, but without recording it as shown.
        PlanWeeksAdapter.DayViewHolder.openDay(this.listener, this.day, this.position, this.context, true);
    }

    @Override
    public void cancel() {
    }
}
