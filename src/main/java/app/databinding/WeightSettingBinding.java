/*
 * Concrete binding for the weight-setting screen that also owns an included sub-layout. Static
 * tables tell mapBindings to fill 11 slots: slot 0 for the root, slot 1 for an included binding
 * built from R.layout.include_guide_top, and slots 2 to 10 for views by id. The constructor passes
 * the slots to GuideCurrentWeightBinding, then registers the included binding with
 * setContainedBinding. executeBindings, hasPendingBindings and invalidateAll each forward to that
 * child in addition to handling this binding's own flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;
import running.tracker.gps.map.views.RulerView;
import running.tracker.gps.map.views.SelectUnitView;

public class WeightSettingBinding extends GuideCurrentWeightBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = new IncludedLayouts(11);
        // Declares that the view in slot 0 contains one include whose binding goes into slot 1,
        // inflated from R.layout.include_guide_top. The string array holds that include's tag as
        // returned by StringDecoder.
        includes.setIncludes(0, new String[]{StringDecoder.decode("", "")}, new int[]{1}, new int[]{R.layout.include_guide_top});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_title, 2);
        viewsWithIds.put(R.id.selectUnitView, 3);
        viewsWithIds.put(R.id.tv_weight_value, 4);
        viewsWithIds.put(R.id.tv_unit, 5);
        viewsWithIds.put(R.id.rulerView, 6);
        viewsWithIds.put(R.id.v_left_shadow, 7);
        viewsWithIds.put(R.id.v_right_shadow, 8);
        viewsWithIds.put(R.id.view_indicator, 9);
        viewsWithIds.put(R.id.btn_next, 10);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;

    public WeightSettingBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, includes, viewsWithIds));
    }

    private WeightSettingBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The 1 tells ViewDataBinding there is one local field to observe. Slot 1 is cast to
        // StatsPanelBinding and becomes includedBar; likewise slot 10 (btn_next) is the first view
        // argument and slot 6 becomes the RulerView.
        super(bindingComponent, view, 1, (androidx.appcompat.widget.AppCompatTextView) objArr[10],
                (StatsPanelBinding) objArr[1], (RulerView) objArr[6], (SelectUnitView) objArr[3],
                (androidx.appcompat.widget.AppCompatTextView) objArr[2],
                (androidx.appcompat.widget.AppCompatTextView) objArr[5],
                (androidx.appcompat.widget.AppCompatTextView) objArr[4], (View) objArr[7],
                (View) objArr[8], (View) objArr[9]);
        // Must run after super has set includedBar. It makes the child part of this binding, so
        // the child's rebinds are driven through the parent.
        setContainedBinding(this.includedBar);
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Runs the child's pending bindings after this binding's own flag has been cleared.
        executeBindingsOn(this.includedBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock, so the child's own synchronization is never nested inside this
        // object's monitor. Pending work in either binding counts as pending.
        if (this.includedBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending. The child is invalidated too before the rebind
            // is requested.
            dirtyFlags = 2;
        }
        this.includedBar.invalidateAll();
        requestRebind();
    }

}
