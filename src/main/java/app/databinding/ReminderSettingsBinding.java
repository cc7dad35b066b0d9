/*
 * Concrete binding for the reminder settings screen. It covers a back icon and title, seven day
 * buttons, a workout schedule list, a notifications switch, the time and message rows and a save
 * control. The public constructor lets mapBindings fill a 26-slot array from the id table. The
 * private constructor then casts each slot to its widget type and hands the views to
 * AdjustGoalBinding, ordered by id name rather than by slot. No variables are bound, so
 * executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ReminderSettingsBinding extends AdjustGoalBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots count up from 1 because slot 0 holds the root; the numbers only have to agree with
        // the casts in the private constructor.
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_space_top, 1);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_back, 2);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_title, 3);
        sViewsWithIds.put(running.tracker.gps.map.R.id.nested_scroll_view, 4);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_days_selector, 5);
        // The week runs Sunday to Saturday in slots 6 to 12.
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_sunday, 6);
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_monday, 7);
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_tuesday, 8);
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_wednesday, 9);
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_thursday, 10);
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_friday, 11);
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_saturday, 12);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_workout_schedule, 13);
        sViewsWithIds.put(running.tracker.gps.map.R.id.rv_workout_schedule, 14);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_reminder, 15);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_notifications, 16);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_notifications, 17);
        sViewsWithIds.put(running.tracker.gps.map.R.id.switch_notifications, 18);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_notification_time, 19);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_notification_time_label, 20);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_notification_time, 21);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_notification_message, 22);
        sViewsWithIds.put(running.tracker.gps.map.R.id.et_notification_message, 23);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_edit_message, 24);
        // btn_save takes the last slot, 25, and is cast to a text view, not a button.
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_save, 25);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ReminderSettingsBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root) {
        // 26 is the 25 mapped ids plus the root; the array size must be greater than the largest
        // slot number, or mapBindings has nowhere to store that view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26,
                sIncludes, sViewsWithIds));
    }

    private ReminderSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // Arguments follow the ids sorted by name, so the slots jump about: btn_friday (11),
        // btn_monday (7), btn_saturday (12), btn_save (25), then btn_sunday (6).
        // cl_notification_message and cl_notification_time come before cl_notifications because
        // the underscore sorts before the letter s, and tv_notification_time comes before
        // tv_notification_time_label because a prefix sorts first. Adding a view means inserting
        // its cast at its sorted position, or every later argument shifts by one.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[11]
                , (androidx.appcompat.widget.AppCompatButton) bindings[7]
                , (androidx.appcompat.widget.AppCompatButton) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
                , (androidx.appcompat.widget.AppCompatButton) bindings[6]
                , (androidx.appcompat.widget.AppCompatButton) bindings[10]
                , (androidx.appcompat.widget.AppCompatButton) bindings[8]
                , (androidx.appcompat.widget.AppCompatButton) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[23]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
                , (androidx.core.widget.NestedScrollView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[14]
                , (androidx.appcompat.widget.SwitchCompat) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (android.view.View) bindings[1]
        );
        // Slot 0 is the root itself, kept here as the private root layout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the processor's marker tag on the root, and setRootTag stores this binding on the
        // root view so it can be retrieved from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The dirty field was initialized to all ones before this body ran, and this call replaces
        // that value with 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, whether it is the initial all-ones value or
            // the 1 set by invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no variables to apply, clearing the flag under the lock is the whole rebind,
            // and afterwards hasPendingBindings returns false.
            this.dirtyFlags = 0;
        }
    }

    // Non-zero while a rebind is pending.
    private  long dirtyFlags = 0xffffffffffffffffL;
}
