/*
 * Binding for a LinearLayout that holds an image and a text view, with no bound variables.
 * mapBindings fills three slots: 0 the root, 1 iv_plan_logo and 2 tv_plan_logo. The constructor
 * passes slots 1 and 2 to ImageTextItemBinding and keeps the root in mboundView0. invalidateAll
 * sets the dirty flag and only executeBindings clears it, so the binding reports pending work
 * until its first rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class PlanLogoBinding extends ImageTextItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.iv_plan_logo, 1);
        sViewsWithIds.put(R.id.tv_plan_logo, 2);
    }

    public PlanLogoBinding(DataBindingComponent component, View root) {
        // The count 3 is the root plus the two entries in sViewsWithIds. Adding an id to the table
        // means raising this count as well.
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, sIncludes, sViewsWithIds));
    }

    private PlanLogoBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);
        LinearLayout boundRoot = (LinearLayout) bindings[0];
        this.mboundView0 = boundRoot;
        // Clearing the root's layout tag and then calling setRootTag leaves this binding as the
        // root's lookup tag.
        boundRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The read happens under the same lock that executeBindings and invalidateAll use for
            // writes.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
}
