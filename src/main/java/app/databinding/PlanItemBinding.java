/*
 * Concrete binding for a plan card whose root is a CardView. The public constructor gathers ten
 * id-mapped views plus the root into an array. The private constructor casts each slot to its
 * widget type and passes the views to ScalingCardBinding in that class's parameter order, which is
 * not the slot order. No variables are bound, so a rebind only clears the dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class PlanItemBinding extends ScalingCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slot numbers only need to match the casts below, and they count up from 1 because slot 0
        // is the root. For example, slot 10 (the start button) is passed first and slot 1 (the
        // icon card) second.
        sViewsWithIds.put(R.id.cv_plan_icon, 1);
        sViewsWithIds.put(R.id.plan_cover_iv, 2);
        sViewsWithIds.put(R.id.iv_workout_status, 3);
        sViewsWithIds.put(R.id.v_workout_status_cover, 4);
        sViewsWithIds.put(R.id.tv_workout_title, 5);
        sViewsWithIds.put(R.id.tv_workout_subtitle, 6);
        sViewsWithIds.put(R.id.iv_day_type, 7);
        sViewsWithIds.put(R.id.tv_day_type, 8);
        sViewsWithIds.put(R.id.v_day_type_bg, 9);
        sViewsWithIds.put(R.id.btn_start_now, 10);
    }

    private final androidx.cardview.widget.CardView rootCard;

    public PlanItemBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root) {
        // The size 11 is the ten ids above plus slot 0 for the root; an id absent from the layout
        // leaves its slot null, and the cast passes that null through.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11,
                sIncludes, sViewsWithIds));
    }

    private PlanItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // Each cast fails with ClassCastException at construction if the view under that id has
        // another type, for example if slot 2 is not a ScalingImageView.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.cardview.widget.CardView) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (running.tracker.gps.map.views.ScalingImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[4]
        );
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        // Removes the processor's marker tag from the card, and setRootTag then stores this
        // binding on the root so it can be found from the view.
        this.rootCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The value 1 marks a pending rebind, and requestRebind schedules executeBindings to
            // run later instead of at once.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    // Non-zero while a rebind is pending.
    private  long dirtyFlags = 0xffffffffffffffffL;
}
