/*
 * Serves the plan training info screen. Every plan-based value is read again from the PlanDay in
 * the view activity's intent, with a fixed fallback when there is no view or plan. The title and
 * warm-up choice are held here, and treadmill mode is saved through NumberFormatter.
 * startWorkout() uses the warm-up choice to pick between the warm-up screen and the plan workout.
 */
package app.presenter;

import android.app.Activity;

import java.util.ArrayList;

import app.map.RouteViewCallback;
import app.util.NumberFormatter;
import plan.PlanDay;
import plan.PlanItem;
import plan.PlanStep;
import presenter.ActivityPresenter;
import presenter.WorkOutPresenter;
import running.tracker.gps.map.activity.PlanTrainingInfoActivity;
import running.tracker.gps.map.warmup.activity.WarmupActivity;

/** The training info screen's state: the day's plan, its steps, treadmill and warm-up choices, and its start. */
public class TrainingInfoPresenter extends ActivityPresenter<RouteViewCallback> {
    private String title;
    private boolean warmUpVisible = true;
    private boolean warmUp;

    /**
     * Returns null when the view or its activity is gone, and every getter below handles that
     * case.
     */
    private PlanDay getPlan() {
        if (view == null || view.getActivity() == null) {
            return null;
        }
        return (PlanDay) view.getActivity().getIntent().getSerializableExtra(PlanTrainingInfoActivity.EXTRA_PLAN);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setWarmUpVisible(boolean warmUpVisible) {
        this.warmUpVisible = warmUpVisible;
    }

    public boolean hasWarmUp() {
        PlanDay plan = getPlan();
        // Warm-up is offered only when the screen allows it and the day has warm-up exercises.
        return warmUpVisible && plan != null && !plan.getWarmUpList().isEmpty();
    }

    public boolean isWarmUp() {
        return warmUp;
    }

    public void setWarmUp(boolean warmUp) {
        this.warmUp = warmUp;
    }

    public boolean hasTreadmillOption() {
        return getPlan() != null;
    }

    public boolean isTreadmill() {
        return view != null && NumberFormatter.isTreadmillMode(view.getActivity());
    }

    public void setTreadmill(boolean treadmill) {
        if (view != null) {
            NumberFormatter.saveTreadmillMode(view.getActivity(), treadmill);
        }
    }

    public String getLevelInfo() {
        PlanDay plan = getPlan();
        // A non-null plan means the view was present, so view.getActivity() is only reached in
        // that case.
        return plan == null ? null : plan.getSummary(view.getActivity());
    }

    public int getLevel() {
        PlanDay plan = getPlan();
        // -1 means no plan; getDuration and getCount use 0 instead.
        return plan == null ? -1 : plan.getType();
    }

    public int getDuration() {
        PlanDay plan = getPlan();
        return plan == null ? 0 : plan.getWeek();
    }

    public int getCount() {
        PlanDay plan = getPlan();
        return plan == null ? 0 : plan.getDay();
    }

    /** Fills the given list with the day's exercises, then ends the view's loading state. */
    public void setSteps(ArrayList<PlanStep> steps) {
        PlanDay plan = getPlan();
        if (plan == null) {
            return;
        }
        // The caller's list is cleared and refilled in place.
        steps.clear();
        for (PlanItem item : plan.getExercises()) {
            PlanStep step = new PlanStep();
            // Integer division drops the remainder, so 90500 ms becomes 90 seconds.
            step.setDuration(item.durationMs / 1000);
            step.setLevel(item.type);
            step.setLabel(item.getDescription());
            steps.add(step);
        }
        view.setLoading(false);
    }

    /** Starts this day as PlanDayDetailActivity does: through its warm-up when chosen, else straight into the plan workout. */
    public void startWorkout(Activity activity) {
        PlanDay plan = getPlan();
        if (activity == null || plan == null) {
            return;
        }
        // If warm-up was chosen on a day without warm-up exercises, the plan workout starts
        // instead and still receives the warmUp flag.
        if (warmUp && !plan.getWarmUpList().isEmpty()) {
            WarmupActivity.start(activity, false, plan, title, true);
        } else {
            WorkOutPresenter.openPlanByName(activity, plan, title, warmUp);
        }
    }
}
