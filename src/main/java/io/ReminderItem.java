/*
 * An immutable row value whose public final fields ReminderAdapter reads directly; nothing is
 * checked on construction, and frequencyName and frequencyValue are shown joined by a space.
 */
package io;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One row of the all-reminders list: its title, time, on/off state, repeat label and value, and what a tap opens.
 */
public final class ReminderItem {
    public final String title;
    public final String time;
    public final boolean enabled;
    public final String frequencyName;
    public final String frequencyValue;
    /**
     * A Kotlin no-argument lambda; the adapter calls invoke on each tap and ignores the Unit
     * result.
     */
    public final Function0<Unit> onClick;

    public ReminderItem(String title, String time, boolean enabled, String frequencyName, String frequencyValue,
                        Function0<Unit> onClick) {
        this.title = title;
        this.time = time;
        this.enabled = enabled;
        this.frequencyName = frequencyName;
        this.frequencyValue = frequencyValue;
        this.onClick = onClick;
    }
}
