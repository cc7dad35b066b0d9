/*
 * Binds the views of a layout inflated from XML to the typed fields of its superclass, and applies
 * one fixed step on binding. The public constructor calls mapBindings, which walks the view tree
 * into a 24-slot array. The private constructor casts each slot into the superclass, clears the
 * tags of the root and four text views, and schedules a rebind with invalidateAll. executeBindings
 * later reads and clears mDirtyFlags under the same lock that invalidateAll uses. On the dirty bit
 * it passes the four axis-day text views to ViewUtils.applyBoldTypeface.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CongratulationBindingImpl extends BrireViaBinding {

    /**
     * Null because the layout includes no other bound layouts, so mapBindings only fills slots
     * from tags and from sViewsWithIds.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 to 4 are absent because the root and
     * the four text views in slots 1 to 4 are found through their layout tags rather than their
     * ids.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_close, 5);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_hands_anchor, 6);
        sViewsWithIds.put(running.tracker.gps.map.R.id.lv_hands_clap, 7);
        sViewsWithIds.put(running.tracker.gps.map.R.id.lv_distance, 8);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_distance, 9);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_distance_progress, 10);
        sViewsWithIds.put(running.tracker.gps.map.R.id.progress_heart, 11);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_heart, 12);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_heart_progress, 13);
        sViewsWithIds.put(running.tracker.gps.map.R.id.barrier_top_congratulation, 14);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_big_goal_smash, 15);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cl_day_container, 16);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_day_bg_weekly, 17);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_day_weekly_goal, 18);
        sViewsWithIds.put(running.tracker.gps.map.R.id.lv_day_weekly_goal, 19);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_day_goal_smash, 20);
        sViewsWithIds.put(running.tracker.gps.map.R.id.g_distance, 21);
        sViewsWithIds.put(running.tracker.gps.map.R.id.g_heart, 22);
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_keep, 23);
    }
    /**
     * Starts at -1 (every bit set), so hasPendingBindings already reports true before the
     * constructor reaches invalidateAll. Only bit 0x1 is ever tested.
     */
    private long mDirtyFlags = -1;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public CongratulationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 24 is the array length: slot 0 for the root plus slots 1 to 23. It must stay one above
        // the highest index used, 23 for btn_keep.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private CongratulationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the superclass constructor's parameter order, which is not slot
        // order. For example, the first view argument is slot 14 (barrier_top_congratulation) and
        // the second is slot 23 (btn_keep). The 0 means this binding observes no local fields.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.Group) bindings[21]
            , (androidx.constraintlayout.widget.Group) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (com.airbnb.lottie.LottieAnimationView) bindings[19]
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (running.tracker.gps.map.views.DualDirectionGradientRingView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // mapBindings has already consumed the tags, so clearing them leaves setTag free for other
        // code on these views.
        this.rootLayout.setTag(null);
        this.tvAxisDay7.setTag(null);
        this.tvAxisDay9.setTag(null);
        this.tvAxisDay2.setTag(null);
        this.tvAxisDay5.setTag(null);
        // Stores this binding on the root view so that looking the binding up from the root
        // returns this instance.
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so the first executeBindings pass runs the
        // bold-typeface calls.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked because executeBindings swaps the flags under the same monitor. An invalidateAll
        // arriving after that swap sets the bit again rather than being lost.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step, so bits set during the work below
        // belong to the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is set only by invalidateAll (or by the initial -1), so these four calls run on
        // the first pass and after each later invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
                app.util.ViewUtils.applyBoldTypeface(this.tvAxisDay7, true);
                app.util.ViewUtils.applyBoldTypeface(this.tvAxisDay9, true);
                app.util.ViewUtils.applyBoldTypeface(this.tvAxisDay2, true);
                app.util.ViewUtils.applyBoldTypeface(this.tvAxisDay5, true);
        }
    }
}
