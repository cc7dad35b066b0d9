/*
 * Handles the end of a rewarded ad started from a plan day. onSuccess does nothing. When the ad is
 * dismissed while the adapter's activity is present and not finishing, it records the day as
 * shown, saves the setting for the day's type, and opens the day after 500 ms. The delayed step
 * checks the activity again before opening, since the activity can start finishing during the
 * wait.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.util.AdRewardManager;

import app.history.PlanUtils;

import plan.PlanDay;

public final class ShareConfirmCallback implements AdRewardManager.AdRewardListener {
    final PlanWeeksAdapter adapter;
    final PlanDay day;
    final View view;
    final PlanWeeksAdapter.DayViewHolder listener;
    final int position;
    final Context context;

    ShareConfirmCallback(PlanWeeksAdapter adapter, PlanDay day, View view, PlanWeeksAdapter.DayViewHolder listener, int position, Context context) {
        this.adapter = adapter;
        this.day = day;
        this.view = view;
        this.listener = listener;
        this.position = position;
        this.context = context;
    }

    private static final void dismissIfAlive(PlanWeeksAdapter adapter, PlanWeeksAdapter.DayViewHolder listener, PlanDay day, int position, Context context) {
        Activity activity = PlanWeeksAdapter.getActivity(adapter);
        // A null activity still opens the day. Only an activity that is finishing stops it.
        if (activity == null || !activity.isFinishing()) {
            PlanWeeksAdapter.DayViewHolder.openDay(listener, day, position, context, true);
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onDismissed() {
        if (PlanWeeksAdapter.getActivity(this.adapter) != null) {
            Activity activity = PlanWeeksAdapter.getActivity(this.adapter);
            if (activity == null || !activity.isFinishing()) {
                // These records are saved before the delay, so they persist even if the day never
                // opens.
                PlanUtils.markShown(PlanWeeksAdapter.getActivity(this.adapter), this.day.getType(), this.day.getDayIndex());
                PlanUtils.saveValidatedSetting(PlanWeeksAdapter.getActivity(this.adapter), this.day.getType());
                View view = this.view;
                // Posting on the view runs the open on the UI thread after 500 ms.
                view.postDelayed(() -> dismissIfAlive(adapter, listener, day, position, context), 500L);
            }
        }
    }
}
