/*
 * Binding for a card layout: a root ConstraintLayout plus 22 id-tagged views, namely a CardView, a
 * cover image, a RadarView, paired value and label texts, point-marker views and a bottom
 * background. mapBindings fills 23 slots from the id table, and the constructor reorders them into
 * ShareModeFourBinding's parameter order. No variables are bound, so executeBindings only clears
 * the dirty flag that invalidateAll sets. hasPendingBindings reports that flag under the same
 * lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.RadarView;

public class RunSummaryCardBinding extends ShareModeFourBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final ConstraintLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.card, 1);
        sViewsWithIds.put(R.id.iv_cover, 2);
        sViewsWithIds.put(R.id.tv_map, 3);
        sViewsWithIds.put(R.id.tv_share_time, 4);
        sViewsWithIds.put(R.id.radarView, 5);
        sViewsWithIds.put(R.id.tv_total_distance_value, 6);
        sViewsWithIds.put(R.id.tv_total_distance, 7);
        sViewsWithIds.put(R.id.v_calorie_point, 8);
        sViewsWithIds.put(R.id.v_pace_point, 9);
        sViewsWithIds.put(R.id.v_time_point, 10);
        sViewsWithIds.put(R.id.v_speed_point, 11);
        sViewsWithIds.put(R.id.tv_calories_value, 12);
        sViewsWithIds.put(R.id.tv_calories, 13);
        sViewsWithIds.put(R.id.tv_avg_pace_value, 14);
        sViewsWithIds.put(R.id.tv_avg_pace, 15);
        sViewsWithIds.put(R.id.tv_moving_time_value, 16);
        sViewsWithIds.put(R.id.tv_moving_time, 17);
        sViewsWithIds.put(R.id.tv_avg_speed_value, 18);
        sViewsWithIds.put(R.id.tv_avg_speed, 19);
        sViewsWithIds.put(R.id.v_bottom_bg, 20);
        sViewsWithIds.put(R.id.tv_today, 21);
        sViewsWithIds.put(R.id.tv_career, 22);
    }

    public RunSummaryCardBinding(DataBindingComponent component, View root) {
        // The count 23 is the root plus the 22 ids above. Both the table and this count must
        // change together.
        this(component, root, ViewDataBinding.mapBindings(component, root, 23, sIncludes, sViewsWithIds));
    }

    private RunSummaryCardBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments are not in slot order. After the radar view (slot 5) come slot 15
        // (tv_avg_pace) and then slot 14 (tv_avg_pace_value), so each label precedes its value.
        // The last five Views are slots 20, 8, 9, 11 and 10, which puts v_speed_point ahead of
        // v_time_point.
        super(component, root, 0, (CardView) bindings[1], (AppCompatImageView) bindings[2], (RadarView) bindings[5], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[19], (AppCompatTextView) bindings[18], (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[22], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[17], (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[21], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[6], (View) bindings[20], (View) bindings[8], (View) bindings[9], (View) bindings[11], (View) bindings[10]);
        ConstraintLayout boundRoot = (ConstraintLayout) bindings[0];
        this.mboundView0 = boundRoot;
        // The root's layout tag is cleared so that setRootTag can attach this binding.
        boundRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the dirty flag is cleared, because the layout has no expressions to evaluate.
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // The value 1 is non-zero, so hasPendingBindings returns true until the scheduled
            // rebind runs.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
