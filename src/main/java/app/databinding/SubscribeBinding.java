/*
 * Binds the root LinearLayout and four more views of a subscribe layout. The four views go to the
 * fields of TwoButtonBinding, and the root is kept privately in mRoot. mapBindings fills a 5-slot
 * array with the root at slot 0 and slots 1 to 4 taken from the id table. The constructor clears
 * the root's tag, attaches this binding and marks a rebind as pending, while executeBindings only
 * clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class SubscribeBinding extends TwoButtonBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_symbol, 1);
        sViewsWithIds.put(R.id.tv_unlock_title, 2);
        sViewsWithIds.put(R.id.tv_unlock_desc, 3);
        sViewsWithIds.put(R.id.btn_subscribe, 4);
    }
    // views
    private final android.widget.LinearLayout mRoot;

    public SubscribeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 5 is the root plus the four id entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SubscribeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btn_subscribe, at slot 4, is passed first and cast to AppCompatButton. The superclass
        // receives the slots in the order 4, 1, 3, 2.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag so that setRootTag can replace it with this binding.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flag to 0x1 marks a rebind as pending until executeBindings resets
                // it to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
