/*
 * Concrete binding for item_setting_card with no includes and no bound expressions. The
 * constructor has mapBindings fill five slots: the root at 0 and the four views at the slots in
 * sViewsWithIds. It passes them to SettingCardBinding, clears the root's tag, stores the binding
 * on the root and marks it dirty. executeBindings only clears mDirtyFlags, so a rebind sets no
 * view values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class SettingCardBindingImpl extends SettingCardBinding {

    private static final IncludedLayouts sIncludes;
    /**
     * Slot indexes 1 to 4 must match the positions cast in the private constructor. For example,
     * iv_icon at 1 becomes ivIcon and iv_arrow at 4 becomes ivArrow.
     */
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_subtitle, 3);
        sViewsWithIds.put(R.id.iv_arrow, 4);
        sIncludes = null;
    }

    private final ConstraintLayout rootLayout;

    public SettingCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SettingCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] array) {
        super(bindingComponent, root, 0, (AppCompatImageView) array[4], (AppCompatImageView) array[1], (AppCompatTextView) array[3], (AppCompatTextView) array[2]);
        (this.rootLayout = (ConstraintLayout) array[0]).setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;

        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }

        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;

        }
        this.requestRebind();
    }
}
