/*
 * Maps sixteen id-tagged views onto the fields of FragmentShareModeTwoBinding: a CardView, a cover
 * image, three shadow Views, and text views for distance, total time, average pace, elevation
 * gain, map and share time. The root ConstraintLayout is mapped as well. A dirty flag lets the
 * library schedule binding passes, but executeBindings only resets it, so nothing here writes any
 * text or image.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class ShareCardBinding4 extends FragmentShareModeTwoBinding {

    /**
     * No includes are registered, so every slot holds a plain view.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 16 hold the ids and slot 0 the root, 17 in all, which is the size given to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card, 1);
        sViewsWithIds.put(R.id.iv_cover, 2);
        sViewsWithIds.put(R.id.v_shadow_top, 3);
        sViewsWithIds.put(R.id.v_shadow_bottom, 4);
        sViewsWithIds.put(R.id.v_shadow_left, 5);
        sViewsWithIds.put(R.id.tv_distance_value, 6);
        sViewsWithIds.put(R.id.tv_distance_unit, 7);
        sViewsWithIds.put(R.id.tv_total_time, 8);
        sViewsWithIds.put(R.id.tv_total_time_value, 9);
        sViewsWithIds.put(R.id.tv_avg_pace, 10);
        sViewsWithIds.put(R.id.tv_avg_pace_value, 11);
        sViewsWithIds.put(R.id.tv_ele_gain, 12);
        sViewsWithIds.put(R.id.tv_ele_gain_value, 13);
        sViewsWithIds.put(R.id.tv_ele_gain_unit, 14);
        sViewsWithIds.put(R.id.tv_map, 15);
        sViewsWithIds.put(R.id.tv_share_time, 16);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootCard;

    /**
     * -1 marks the new binding as pending until the first executeBindings clears it.
     */
    private long dirtyFlags = -1;

    public ShareCardBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ShareCardBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass order groups views by type, not by slot. The CardView (slot 1) and cover
        // image (slot 2) come first, then eleven text views starting with slot 10 (tv_avg_pace),
        // then the shadow Views in the order bottom (4), left (5), top (3).
        super(bindingComponent, root, 0
                , (androidx.cardview.widget.CardView) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[5]
                , (android.view.View) bindings[3]
        );
        // The root goes to a private field only so that its tag can be cleared; the super call
        // does not receive slot 0.
        this.rootCard = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootCard.setTag(null);
        setRootTag(root);
        // runs a first binding pass
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // rebind requests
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

    /**
     * Clears the flag under the same lock as invalidateAll. Because nothing is bound, a rebind
     * does not refresh any shown values.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
    }
}
