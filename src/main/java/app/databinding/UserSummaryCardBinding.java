/*
 * Binding for a card layout: a root ConstraintLayout plus 23 id-tagged views, namely a CardView, a
 * cover image, a circular login image, a RadarView, paired value and label texts, point markers
 * and an avatar background. mapBindings fills 24 slots from the id table, and the constructor
 * reorders them into ShareModeThreeBinding's parameter order. Nothing is bound, so executeBindings
 * only clears the flag that invalidateAll sets. hasPendingBindings reads that flag under the same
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
import running.tracker.gps.map.views.CircleImageView;
import running.tracker.gps.map.views.RadarView;

public class UserSummaryCardBinding extends ShareModeThreeBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final ConstraintLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.card, 1);
        sViewsWithIds.put(R.id.iv_cover, 2);
        sViewsWithIds.put(R.id.v_avatar_bg, 3);
        sViewsWithIds.put(R.id.login_iv, 4);
        sViewsWithIds.put(R.id.tv_login_name, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.radarView, 7);
        sViewsWithIds.put(R.id.tv_total_distance_value, 8);
        sViewsWithIds.put(R.id.tv_total_distance, 9);
        sViewsWithIds.put(R.id.v_calorie_point, 10);
        sViewsWithIds.put(R.id.v_pace_point, 11);
        sViewsWithIds.put(R.id.v_time_point, 12);
        sViewsWithIds.put(R.id.v_speed_point, 13);
        sViewsWithIds.put(R.id.tv_calories_value, 14);
        sViewsWithIds.put(R.id.tv_calories, 15);
        sViewsWithIds.put(R.id.tv_avg_pace_value, 16);
        sViewsWithIds.put(R.id.tv_avg_pace, 17);
        sViewsWithIds.put(R.id.tv_moving_time_value, 18);
        sViewsWithIds.put(R.id.tv_moving_time, 19);
        sViewsWithIds.put(R.id.tv_avg_speed_value, 20);
        sViewsWithIds.put(R.id.tv_avg_speed, 21);
        sViewsWithIds.put(R.id.tv_this, 22);
        sViewsWithIds.put(R.id.tv_last, 23);
    }

    public UserSummaryCardBinding(DataBindingComponent component, View root) {
        // The count 24 is the root plus the 23 ids above. The table and this count must stay in
        // step.
        this(component, root, ViewDataBinding.mapBindings(component, root, 24, sIncludes, sViewsWithIds));
    }

    private UserSummaryCardBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments are not in slot order. The CircleImageView (slot 4, login_iv) comes before the
        // RadarView (slot 7). Text pairs then put the label before the value, for example slot 17
        // (tv_avg_pace) before slot 16. The last five Views are slots 3, 10, 11, 13 and 12, so
        // v_speed_point precedes v_time_point.
        super(component, root, 0, (CardView) bindings[1], (AppCompatImageView) bindings[2], (CircleImageView) bindings[4], (RadarView) bindings[7], (AppCompatTextView) bindings[17], (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[21], (AppCompatTextView) bindings[20], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[23], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[19], (AppCompatTextView) bindings[18], (AppCompatTextView) bindings[22], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[8], (View) bindings[3], (View) bindings[10], (View) bindings[11], (View) bindings[13], (View) bindings[12]);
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
            // Only the dirty flag is reset; there are no expressions to evaluate.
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
            // Non-zero, so the binding reports pending until the requested rebind runs.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
