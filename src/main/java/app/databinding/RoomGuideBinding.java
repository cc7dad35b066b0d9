/*
 * Binds the height-guide screen to ActivityGuideHeightBinding's fields: ruler, unit selector,
 * height text and next button, plus one included top layout. A 9-slot array built from the static
 * tables feeds the superclass constructor. The root ConstraintLayout is kept in a private field.
 * dirtyFlags and the include are driven together by the three overrides.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;
import running.tracker.gps.map.views.SelectUnitView;

public class RoomGuideBinding extends ActivityGuideHeightBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes =
                new ViewDataBinding.IncludedLayouts(9);
        // One include inside the root, with its binding in slot 1. The constructor casts that slot
        // to StatsPanelBinding.
        sIncludes.setIncludes(0, new String[]{StringDecoder.decode("", "")},
                new int[]{1}, new int[]{R.layout.include_guide_top});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.rulerView, 3);
        sViewsWithIds.put(R.id.selectUnitView, 4);
        sViewsWithIds.put(R.id.view_indicator, 5);
        sViewsWithIds.put(R.id.tv_height_value, 6);
        sViewsWithIds.put(R.id.tv_unit, 7);
        sViewsWithIds.put(R.id.btn_next, 8);
    }

    /**
     * Holds slot 0 here because the superclass constructor takes no parameter for it.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public RoomGuideBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private RoomGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1. The next button in slot 8 is passed as an AppCompatTextView.
        super(bindingComponent, root, 1
                , (AppCompatTextView) bindings[8], (StatsPanelBinding) bindings[1], (running.tracker.gps.map.views.RulerView) bindings[3], (SelectUnitView) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[6], (androidx.appcompat.widget.AppCompatTextView) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[7], (View) bindings[5]
        );
        this.setContainedBinding(unitSelectInclude);
        // Assigned after super returns, since a final field can't be set before then.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // No expressions of its own; the pass only binds the include.
        ViewDataBinding.executeBindingsOn(unitSelectInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (unitSelectInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2L is the bit just above the one local field slot.
            this.dirtyFlags = 2L;
        }
        unitSelectInclude.invalidateAll();
        requestRebind();
    }

}
