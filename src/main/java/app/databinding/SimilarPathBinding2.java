/*
 * A concrete binding for a layout holding a matched-record header, a SimilarPathChart, pace texts,
 * VIP views and two Group helpers. mapBindings walks the inflated root once and fills a 21-slot
 * array, with the root in slot 0 and the twenty listed ids in slots 1 to 20. The private
 * constructor casts each slot to the type the superclass expects. The superclass order is not slot
 * order, so the casts take slots out of sequence, for example slot 18 first and slot 0 second.
 * With no variables or observed fields, the single dirty bit only tracks whether a binding pass is
 * pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class SimilarPathBinding2 extends SimilarPathBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Assigns each view id a fixed slot from 1 to 20. Changing a number here requires the matching
     * cast in the constructor below to change with it.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        VIEWS_WITH_IDS.put(R.id.iv_matched_prefix, 1);
        VIEWS_WITH_IDS.put(R.id.tv_matched_record, 2);
        VIEWS_WITH_IDS.put(R.id.iv_matched_arrow, 3);
        VIEWS_WITH_IDS.put(R.id.v_matched_line_top, 4);
        VIEWS_WITH_IDS.put(R.id.tv_matched_route, 5);
        VIEWS_WITH_IDS.put(R.id.tv_matched_records_size, 6);
        VIEWS_WITH_IDS.put(R.id.similar_path_chart, 7);
        VIEWS_WITH_IDS.put(R.id.v_line_chart_bottom, 8);
        VIEWS_WITH_IDS.put(R.id.tv_now_pace, 9);
        VIEWS_WITH_IDS.put(R.id.tv_now_pace_content, 10);
        VIEWS_WITH_IDS.put(R.id.tv_fastest, 11);
        VIEWS_WITH_IDS.put(R.id.v_bottom_similar, 12);
        VIEWS_WITH_IDS.put(R.id.g_similar, 13);
        VIEWS_WITH_IDS.put(R.id.v_vip_bg, 14);
        VIEWS_WITH_IDS.put(R.id.iv_vip_top, 15);
        VIEWS_WITH_IDS.put(R.id.tv_vip_matched, 16);
        VIEWS_WITH_IDS.put(R.id.tv_vip_desc_content, 17);
        VIEWS_WITH_IDS.put(R.id.btn_vip_free, 18);
        VIEWS_WITH_IDS.put(R.id.g_vip, 19);
        VIEWS_WITH_IDS.put(R.id.v_top_cover, 20);
    }
    /**
     * Begins at -1 so the binding is dirty from the start. invalidateAll then sets it to exactly
     * bit 1.
     */
    private long dirtyFlags = -1L;
    public SimilarPathBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 21 is the highest slot, 20, plus one for the root in slot 0. It must grow if a
        // new id gets a higher slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, INCLUDES, VIEWS_WITH_IDS));
    }
    private SimilarPathBinding2(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Each cast must match the superclass parameter type at that position. Slots 13 and 19 are
        // ConstraintLayout Group helpers, slot 7 is the SimilarPathChart and slot 11 is a plain
        // TextView, and a wrong slot fails with a ClassCastException here.
        super(bindingComponent, root, 0
              , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
              , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
              , (androidx.constraintlayout.widget.Group) bindings[13]
              , (androidx.constraintlayout.widget.Group) bindings[19]
              , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
              , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
              , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
              , (running.tracker.gps.map.views.SimilarPathChart) bindings[7]
              , (android.widget.TextView) bindings[11]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
              , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
              , (android.view.View) bindings[12]
              , (android.view.View) bindings[8]
              , (android.view.View) bindings[4]
              , (android.view.View) bindings[20]
              , (android.view.View) bindings[14]
        );
        // Clears the tag on the superclass's contentLayout view, then records this binding on the
        // root through setRootTag.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so a first pass runs even though there is
        // nothing to bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is ever set, because there are no variables that would need separate
                // bits.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings clears the flag, and again
            // after each invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids exist in this layout. Any id is accepted, nothing is stored and the
        // method returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change notification never marks anything
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a binding pass only resets the flag to zero.
            dirtyFlags = 0L;
        }
    }
}
