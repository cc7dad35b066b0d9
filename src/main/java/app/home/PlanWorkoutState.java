/*
 * Base state type whose shown subclass, PlanWorkout, pairs a required schedule entry with an
 * optional plan day and a selection flag, and compares by value over all three fields.
 */
package app.home;

import app.util2.StringDecoder;

import plan.PlanDay;

import schedule.ScheduleEntry;

public abstract class PlanWorkoutState {

    /**
     * Ignores the marker argument and only delegates to the private constructor; PlanWorkout
     * reaches it with super(null).
     */
    public PlanWorkoutState(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    private PlanWorkoutState() {
    }

    public static final class PlanWorkout extends PlanWorkoutState {
        private final ScheduleEntry schedule;
        private final PlanDay dayWorkout;
        private boolean isSelected;

        public final PlanDay getDayWorkout() {
            return dayWorkout;
        }

        public final ScheduleEntry getSchedule() {
            return schedule;
        }

        public PlanWorkout(ScheduleEntry schedule, PlanDay dayWorkout, boolean isSelected) {
            super(null);
            // Throws when schedule is null, so hashCode can call schedule.hashCode without a
            // check; dayWorkout may be null.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(schedule, StringDecoder.decode("", ""));
            this.schedule = schedule;
            this.dayWorkout = dayWorkout;
            this.isSelected = isSelected;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof PlanWorkout)) {
                return false;
            } else {
                PlanWorkout that = (PlanWorkout) other;
                // areEqual treats two nulls as equal, which matters for the nullable dayWorkout.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(schedule, that.schedule)) return false;
                if (!kotlin.jvm.internal.Intrinsics.areEqual(dayWorkout, that.dayWorkout)) return false;
                return isSelected == that.isSelected;
            }
        }

        @Override
        public int hashCode() {
            // Combines the fields as ((schedule hash * 31) + day hash) * 31 + flag hash, counting
            // a null day as 0, so objects that are equal under equals get equal hashes.
            int result = this.schedule.hashCode() * 31;
            PlanDay day = this.dayWorkout;
            int dayHash;
            if (day == null) {
                dayHash = 0;
            } else {
                dayHash = day.hashCode();
            }
            result = (result + dayHash) * 31;
            return result + Boolean.hashCode(this.isSelected);
        }

        @Override
        public String toString() {
            ScheduleEntry scheduleValue = this.schedule;
            PlanDay dayValue = this.dayWorkout;
            boolean selectedValue = this.isSelected;
            return "PlanWorkout(schedule=" + scheduleValue + ", dayWorkout=" + dayValue + ", isSelected=" + selectedValue + ")";
        }
    }
}
