/*
 * Concrete binding whose slot 0 is cast to CardView and whose inner ConstraintLayout at slot 1
 * holds an included include_layout_plan_logo_new_hot layout at slot 2. Slots 3 to 8 are the views
 * listed in sViewsWithIds. The constructor passes these to CardItemBinding, clears both layout
 * tags, registers includedHeader and marks everything dirty. invalidateAll, hasPendingBindings and
 * executeBindings then share mDirtyFlags and forward to includedHeader, so the header is rebound
 * alongside this card.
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

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class TrainingPlanBinding extends CardItemBinding {

    /**
     * setIncludes(1, ...) places the include inside slot 1, the inner ConstraintLayout, not inside
     * slot 0.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {
        (sIncludes = new IncludedLayouts(9)).setIncludes(1, new String[]{StringDecoder.decode("", "")}, new int[]{2},
                new int[]{R.layout.include_layout_plan_logo_new_hot});
        (sViewsWithIds = new SparseIntArray()).put(R.id.v_fill_training_plan, 3);
        sViewsWithIds.put(R.id.iv_training_plan, 4);
        sViewsWithIds.put(R.id.tv_plan_time, 5);
        sViewsWithIds.put(R.id.tv_plan_name, 6);
        sViewsWithIds.put(R.id.tv_plan_weeks, 7);
        sViewsWithIds.put(R.id.tv_course_plan_bottom_tip, 8);
    }

    private final ConstraintLayout rootLayout;

    public TrainingPlanBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private TrainingPlanBinding(DataBindingComponent bindingComponent, View root, Object[] array) {
        super(bindingComponent, root, 1, (CardView) array[0], (ImageTextItemBinding) array[2], (AppCompatImageView) array[4], (AppCompatTextView) array[8], (AppCompatTextView) array[6], (AppCompatTextView) array[5], (AppCompatTextView) array[7], (View) array[3]);
        this.card.setTag(null);
        this.setContainedBinding(this.includedHeader);
        (this.rootLayout = (ConstraintLayout) array[1]).setTag(null);
        this.setRootTag(root);
        // Comes last because invalidateAll calls includedHeader.invalidateAll(), which requires
        // the superclass field includedHeader to be non-null.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;

        }
        ViewDataBinding.executeBindingsOn(this.includedHeader);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }

        }
        if (this.includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;

        }
        this.includedHeader.invalidateAll();
        this.requestRebind();
    }
}
