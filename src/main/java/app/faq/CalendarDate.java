/*
 * Holds the display state of one calendar day: its Calendar, a day-of-month number, a weekday
 * label and flags for workout, future and enabled, plus a selected flag that alone can change
 * after construction. Equality, hashing and toString cover all seven fields, so calling
 * setSelected changes an instance's equals and hashCode results; don't mutate one while it is a
 * key in a hash-based collection. copy builds a new instance from explicit values, and
 * copy$default fills any field whose mask bit is set from an existing instance.
 */
package app.faq;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class CalendarDate {
    private final Calendar calendar;
    private final String weekDay;
    private final int dayOfMonth;
    private final boolean hasWorkout;
    private final boolean future;
    private final boolean enabled;
    /**
     * Only mutable field, changed through setSelected; it still takes part in equals and hashCode.
     */
    private boolean selected;

    /**
     * Stores each value exactly as given, with no checks; dayOfMonth and weekDay are kept apart
     * from calendar, so nothing here makes them agree with it.
     */
    public CalendarDate(Calendar calendar, int dayOfMonth, String weekDay, boolean selected, boolean hasWorkout, boolean future, boolean enabled) {
        this.calendar = calendar;
        this.dayOfMonth = dayOfMonth;
        this.weekDay = weekDay;
        this.selected = selected;
        this.hasWorkout = hasWorkout;
        this.future = future;
        this.enabled = enabled;
    }

    public final Calendar getDate() {
        return this.calendar;
    }

    public final int getDayOfMonth() {
        return this.dayOfMonth;
    }

    public final boolean getHasWorkout() {
        return this.hasWorkout;
    }

    public final String getWeekDay() {
        return this.weekDay;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final CalendarDate copy(Calendar calendar, int dayOfMonth, String weekDay, boolean selected, boolean hasWorkout, boolean future, boolean enabled) {
        return new CalendarDate(calendar, dayOfMonth, weekDay, selected, hasWorkout, future, enabled);
    }

    // Each set bit in mask takes the matching value from calendarDate instead of the argument.
    public static /* synthetic */ CalendarDate copy$default(CalendarDate calendarDate, Calendar calendar, int dayOfMonth, String weekDay, boolean selected, boolean hasWorkout, boolean future, boolean enabled, int mask, Object marker) {
        // Example: mask 9 (1 + 8) takes calendar and selected from calendarDate, and the other
        // five fields from the arguments; mask 127 reproduces calendarDate's current values.
        if ((mask & 1) != 0) {
            calendar = calendarDate.calendar;
        }
        if ((mask & 2) != 0) {
            dayOfMonth = calendarDate.dayOfMonth;
        }
        if ((mask & 4) != 0) {
            weekDay = calendarDate.weekDay;
        }
        if ((mask & 8) != 0) {
            selected = calendarDate.selected;
        }
        if ((mask & 16) != 0) {
            hasWorkout = calendarDate.hasWorkout;
        }
        if ((mask & 32) != 0) {
            future = calendarDate.future;
        }
        if ((mask & 64) != 0) {
            enabled = calendarDate.enabled;
        }
        return calendarDate.copy(calendar, dayOfMonth, weekDay, selected, hasWorkout, future, enabled);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalendarDate)) {
            return false;
        }
        CalendarDate calendarDate = (CalendarDate) obj;
        // All seven fields must match, selected included, so the same day differs once only its
        // selection changes.
        if (!Intrinsics.areEqual(this.calendar, calendarDate.calendar) || this.dayOfMonth != calendarDate.dayOfMonth || !Intrinsics.areEqual(this.weekDay, calendarDate.weekDay) || this.selected != calendarDate.selected || this.hasWorkout != calendarDate.hasWorkout || this.future != calendarDate.future || this.enabled != calendarDate.enabled) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same seven fields as equals, in the same order, with a multiplier of 31, so
        // equal instances get equal hashes.
        return (((((((((((this.calendar.hashCode() * 31) + Integer.hashCode(this.dayOfMonth)) * 31) + this.weekDay.hashCode()) * 31) + Boolean.hashCode(this.selected)) * 31) + Boolean.hashCode(this.hasWorkout)) * 31) + Boolean.hashCode(this.future)) * 31) + Boolean.hashCode(this.enabled);
    }

    public final boolean isFuture() {
        return this.future;
    }

    // Same year and same day of year.
    public final boolean isSameDay(Calendar other) {
        // Reads only the stored calendar and never consults dayOfMonth; each Calendar answers in
        // its own time zone, time of day and the flags are ignored, and a null other throws
        // NullPointerException.
        return this.calendar.get(1) == other.get(1) && this.calendar.get(6) == other.get(6);
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // The labels of the boolean fields carry an is prefix (isSelected, isFuture, isEnabled)
        // that the field names lack.
        Calendar calendar = this.calendar;
        int dayOfMonth = this.dayOfMonth;
        String weekDay = this.weekDay;
        boolean selected = this.selected;
        boolean hasWorkout = this.hasWorkout;
        boolean future = this.future;
        boolean enabled = this.enabled;
        return "CalendarDate(calendar=" + calendar + ", dayOfMonth=" + dayOfMonth + ", weekDay=" + weekDay + ", isSelected=" + selected + ", hasWorkout=" + hasWorkout + ", isFuture=" + future + ", isEnabled=" + enabled + ")";
    }
}
