/*
 * Wires a training plan card to TreadmillPlanItemBinding: a CardView root at slot 0, an inner
 * ConstraintLayout at slot 1 hosting one include, plus an image, three texts and a fill view. The
 * include table places an ImageTextItemBinding for include_layout_plan_logo_new_hot at slot 2.
 * invalidateAll, hasPendingBindings and executeBindings act on this binding's flag and then on
 * includedItem.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class TrainingPlanItemBinding2 extends TreadmillPlanItemBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 8 matches the slot count given to mapBindings. The single include sits inside slot 1 and
        // fills slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1,
            new String[] {StringDecoder.decode("", "")},
            new int[] {2},
            new int[] {R.layout.include_layout_plan_logo_new_hot});
        sViewsWithIds = new SparseIntArray();
        // Plain id views take slots 3 to 7, after the include.
        sViewsWithIds.put(R.id.v_fill_training_plan, 3);
        sViewsWithIds.put(R.id.iv_training_plan, 4);
        sViewsWithIds.put(R.id.tv_plan_name, 5);
        sViewsWithIds.put(R.id.tv_plan_weeks, 6);
        sViewsWithIds.put(R.id.tv_course_plan_bottom_tip, 7);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    public TrainingPlanItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TrainingPlanItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 1. Slot 0, the CardView root, is passed as a superclass field
        // rather than kept in mRoot.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[0]
            , (app.databinding.ImageTextItemBinding) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.view.View) bindings[3]
            );
        // Clears the card's tag and registers includedItem as a contained binding before the first
        // invalidateAll reaches it.
        this.cardView.setTag(null);
        this.setContainedBinding(includedItem);
        // mRoot is slot 1, the inner ConstraintLayout, not the view passed as root.
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
        // A pending bind pass in the include keeps this binding pending as well.
        if (includedItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 2L is 1 << 1, one bit above the single local field.
                mDirtyFlags = 2L;
        }
        // The include is invalidated too, so both refresh on the same pass.
        includedItem.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the included layout's pending bindings after clearing this binding's flag.
        ViewDataBinding.executeBindingsOn(includedItem);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
