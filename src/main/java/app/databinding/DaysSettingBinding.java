/*
 * Connects a layout's views to the fields of ActivityGuideDaysBinding: mapBindings fills a 16-slot
 * array from the ids in sViewsWithIds plus one included layout, and the private constructor hands
 * each slot to the superclass. The included layout's binding is made a child of this one, so
 * invalidateAll, hasPendingBindings and executeBindings each act on this binding's dirty flags and
 * then on the child. No expressions are bound here, so executeBindings only clears flags and
 * flushes the included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class DaysSettingBinding extends ActivityGuideDaysBinding {

    /**
     * Sized 16 to match the count given to mapBindings; slot 1 is reserved for the included
     * layout.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(16);

    /**
     * Maps view ids to slots 2 to 15; slot 0 is the root and slot 1 the include, so no value here
     * may reuse them.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{StringDecoder.decode("","")}, new int[]{1}, new int[]{R.layout.include_guide_top});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_calendar, 3);
        sViewsWithIds.put(R.id.tv_days_select_calendar, 4);
        sViewsWithIds.put(R.id.tv_days_per_week, 5);
        sViewsWithIds.put(R.id.tv_per_week_tip, 6);
        sViewsWithIds.put(R.id.cl_days_selector, 7);
        sViewsWithIds.put(R.id.btn_sunday, 8);
        sViewsWithIds.put(R.id.btn_monday, 9);
        sViewsWithIds.put(R.id.btn_tuesday, 10);
        sViewsWithIds.put(R.id.btn_wednesday, 11);
        sViewsWithIds.put(R.id.btn_thursday, 12);
        sViewsWithIds.put(R.id.btn_friday, 13);
        sViewsWithIds.put(R.id.btn_saturday, 14);
        sViewsWithIds.put(R.id.btn_next, 15);
    }

    /**
     * Starts with every bit set, so bindings count as pending; the constructor's invalidateAll
     * narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    private final ConstraintLayout mRoot;

    public DaysSettingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private DaysSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: bindings[13], the
        // btn_friday view, comes first, and bindings[1], the included layout's binding, is cast to
        // StatsPanelBinding.
        super(bindingComponent, root, 1, (AppCompatButton) bindings[13], (AppCompatButton) bindings[9]
                , (AppCompatTextView) bindings[15], (AppCompatButton) bindings[14], (AppCompatButton) bindings[8]
                , (AppCompatButton) bindings[12], (AppCompatButton) bindings[10], (AppCompatButton) bindings[11]
                , (ConstraintLayout) bindings[7], (StatsPanelBinding) bindings[1]
                , (AppCompatImageView) bindings[3], (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[2]);
        // Makes the included binding report to this one, so its rebind requests go through the
        // parent.
        this.setContainedBinding(this.includeBinding);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        this.includeBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The included layout may still have pending bindings of its own.
        if (this.includeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // Flags are cleared before the included binding runs, so an invalidateAll made during that
        // run stays pending.
        ViewDataBinding.executeBindingsOn(includeBinding);
    }
}
