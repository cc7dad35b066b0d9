/*
 * Binds a layout that nests four copies of the item_guide_tailor_plan layout, plus twenty-one
 * views found by id. mapBindings uses sIncludes to build the four included bindings into slots 2
 * to 5 and sViewsWithIds to find slots 6 to 26. The private constructor passes these to the
 * parent, registers each included binding with setContainedBinding, and keeps the two
 * ConstraintLayouts at slots 0 and 1. invalidateAll, hasPendingBindings and executeBindings each
 * act on this binding's flag and then forward to the four included bindings, so the children are
 * dirtied, checked and executed together with the parent.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;

public class TailorPlanItemBinding extends GuideTailorPlanBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to 27 like the bindings array; only index 1 gets include data below.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // The view at slot 1 holds the four includes. Parallel arrays give each include's tag, its
        // slot (2 to 5) and its layout, and all four use item_guide_tailor_plan. The tag strings
        // are obtained through StringDecoder.decode.
        sIncludes.setIncludes(1
            , new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")}
            , new int[]{2, 3, 4, 5}
            , new int[]{running.tracker.gps.map.R.layout.item_guide_tailor_plan, running.tracker.gps.map.R.layout.item_guide_tailor_plan, running.tracker.gps.map.R.layout.item_guide_tailor_plan, running.tracker.gps.map.R.layout.item_guide_tailor_plan});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_bottom_bg, 6);
        sViewsWithIds.put(running.tracker.gps.map.R.id.cv_detail, 7);
        sViewsWithIds.put(running.tracker.gps.map.R.id.iv_detail_bg, 8);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_title_detail, 9);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_day_index, 10);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_top_line_1, 11);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_top_line_2, 12);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_top_line_3, 13);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_top_line_4, 14);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_warm_up, 15);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_warm_up_bg, 16);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_repeat, 17);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_repeat_bg, 18);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_cool_down, 19);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_cool_down_bg, 20);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_dash_vertical_warm_up, 21);
        sViewsWithIds.put(running.tracker.gps.map.R.id.v_dash_vertical_repeat, 22);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_start_journey, 23);
        sViewsWithIds.put(running.tracker.gps.map.R.id.tv_tell_us, 24);
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_next_small_screen, 25);
        sViewsWithIds.put(running.tracker.gps.map.R.id.btn_next, 26);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout bottomBgLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout itemRootLayout;

    public TailorPlanItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 27 slots hold the root at 0, the include parent at 1, the includes at 2 to 5 and the
        // id-found views at 6 to 26.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private TailorPlanItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 4 here rather than 0 as in the other concrete bindings, the same as
        // the number of included bindings.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (app.databinding.ImageTextBinding) bindings[5]
            , (app.databinding.ImageTextBinding) bindings[3]
            , (app.databinding.ImageTextBinding) bindings[4]
            , (app.databinding.ImageTextBinding) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[16]
            );
        // Links each included binding to this one as its container. These calls must come after
        // super(...), because itemGoal1 to itemGoal4 are fields set by the parent constructor.
        setContainedBinding(this.itemGoal4);
        setContainedBinding(this.itemGoal2);
        setContainedBinding(this.itemGoal3);
        setContainedBinding(this.itemGoal1);
        // Slot 0 is the root and slot 1 is the layout that contains the includes. Both are cast to
        // ConstraintLayout and have their tags cleared.
        this.bottomBgLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.bottomBgLayout.setTag(null);
        this.itemRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.itemRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is bit 4. hasPendingBindings only checks for a nonzero value and
                // executeBindings never reads individual bits, so any nonzero value marks this
                // binding dirty.
                mDirtyFlags = 0x10L;
        }
        // The children are invalidated too, so one call on the parent refreshes every included
        // copy before the rebind is requested.
        itemGoal1.invalidateAll();
        itemGoal2.invalidateAll();
        itemGoal3.invalidateAll();
        itemGoal4.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Short-circuits: the first dirty child answers true, and the remaining children are not
        // asked.
        if (itemGoal1.hasPendingBindings()) {
            return true;
        }
        if (itemGoal2.hasPendingBindings()) {
            return true;
        }
        if (itemGoal3.hasPendingBindings()) {
            return true;
        }
        if (itemGoal4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending bindings as part of this pass, in the order
        // itemGoal1 to itemGoal4, after this binding's own flag is cleared.
        executeBindingsOn(itemGoal1);
        executeBindingsOn(itemGoal2);
        executeBindingsOn(itemGoal3);
        executeBindingsOn(itemGoal4);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
