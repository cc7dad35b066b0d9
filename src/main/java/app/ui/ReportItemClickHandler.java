/*
 * A Function1 that stores everything a plan-day row click needs and forwards the call to
 * DayViewHolder.onDayClicked. invoke casts its single argument to View, so any other argument type
 * throws ClassCastException. Whatever onDayClicked returns is passed back unchanged.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import plan.PlanDay;

import app.databinding.PlanWeeksDayBinding;

import app.function.Function1;

public final class ReportItemClickHandler implements Function1 {
    public ReportItemClickHandler(PlanWeeksAdapter.DayViewHolder owner, Context context, PlanDay item, PlanWeeksDayBinding binding, PlanWeeksAdapter parentAdapter, int position) {
        this.owner = owner;
        this.context = context;
        this.item = item;
        this.binding = binding;
        this.parentAdapter = parentAdapter;
        this.position = position;
    }

    @Override
    public final Object invoke(Object p1) {
        // The stored holder, context, day, binding, adapter and position are passed in the order
        // onDayClicked expects, with the clicked view last.
        return PlanWeeksAdapter.DayViewHolder.onDayClicked(this.owner, this.context, this.item, this.binding, this.parentAdapter, this.position, (View) p1);
    }

    /**
     * All fields are fixed at construction, so position is the row's position when the handler was
     * created, not when it is invoked.
     */
    public final PlanWeeksAdapter.DayViewHolder owner;

    public final Context context;

    public final PlanDay item;

    public final PlanWeeksDayBinding binding;

    public final PlanWeeksAdapter parentAdapter;

    public final int position;
}
