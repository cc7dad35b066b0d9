/*
 * Wires the card dialog layout to the fields of TrainingDaysAddedBinding: a RadiusImage
 * background, close and symbol images, a title, a check button, and height, line and shadow views.
 * mapBindings collects 11 slots, the root plus ids 1 to 10. The private constructor casts them in
 * the superclass parameter order, clears the root tag, tags the root with this binding and
 * requests a rebind. With no variables, mDirtyFlags only tracks whether that rebind is still
 * pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class DialogCardBinding extends TrainingDaysAddedBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers here must agree with the casts below. For example, slot 10 (btn_check) is
        // cast to AppCompatTextView and passed first.
        sViewsWithIds.put(R.id.v_height, 1);
        sViewsWithIds.put(R.id.v_line_iv, 2);
        sViewsWithIds.put(R.id.v_shadow, 3);
        sViewsWithIds.put(R.id.iv_bg, 4);
        sViewsWithIds.put(R.id.v_shadow_top, 5);
        sViewsWithIds.put(R.id.v_shadow_bottom, 6);
        sViewsWithIds.put(R.id.iv_close, 7);
        sViewsWithIds.put(R.id.iv_symbol, 8);
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.btn_check, 10);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    public DialogCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is set by the superclass parameters, so slot 4 (iv_bg) must inflate as a
        // RadiusImage or the cast fails at construction. The shadow views go in as 3, 6, 5.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (running.tracker.gps.map.views.RadiusImage) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            );
        // Slot 0 is the root ConstraintLayout, which is not one of the superclass fields.
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Set under the lock before requestRebind, so a hasPendingBindings check made
                // before the frame still sees the pending pass.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a pass only resets the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
