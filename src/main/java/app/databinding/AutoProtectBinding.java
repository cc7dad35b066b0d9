/*
 * Binds the 17 views of the auto-protect layout to the fields of WorkoutHeaderBinding and tracks
 * whether a rebind is pending. The public constructor asks mapBindings to walk the root view tree
 * into a 17-slot array. Slot 0 holds the root, and slots 1 to 16 are filled from the id table. The
 * private constructor casts each slot into the superclass constructor, then calls invalidateAll,
 * which sets the dirty flag and requests a rebind. executeBindings only clears the flag, because
 * this binding evaluates no expressions.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class AutoProtectBinding extends WorkoutHeaderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the slot that mapBindings fills for that id. For example, btn_enable lands
        // in bindings[2], which the superclass receives first as a text view. Every slot must stay
        // below 17, the array size the constructor requests.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_bg, 1);
        sViewsWithIds.put(R.id.btn_enable, 2);
        sViewsWithIds.put(R.id.iv_auto, 3);
        sViewsWithIds.put(R.id.tv_auto, 4);
        sViewsWithIds.put(R.id.iv_auto_state, 5);
        sViewsWithIds.put(R.id.v_cover_auto, 6);
        sViewsWithIds.put(R.id.g_auto, 7);
        sViewsWithIds.put(R.id.iv_protected, 8);
        sViewsWithIds.put(R.id.tv_protected, 9);
        sViewsWithIds.put(R.id.iv_protected_state, 10);
        sViewsWithIds.put(R.id.v_cover_protected, 11);
        sViewsWithIds.put(R.id.g_protected, 12);
        sViewsWithIds.put(R.id.tv_subtitle, 13);
        sViewsWithIds.put(R.id.tv_title, 14);
        sViewsWithIds.put(R.id.iv_map, 15);
        sViewsWithIds.put(R.id.iv_close, 16);
    }

    public AutoProtectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 17 is the root at slot 0 plus the 16 id entries. A null sIncludes means no
        // included layouts are resolved.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private AutoProtectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable variables are tracked. Arguments follow the
        // superclass parameter order, not slot order, so each cast must match the view's real type
        // or construction throws a ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (androidx.constraintlayout.widget.Group) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[11]
            );
        // The container is bindings[0], the root. Its tag is cleared so that setRootTag can
        // associate this binding with the root view instead.
        this.container.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind is requested only after every field and tag is in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes to the flag happen under this object's lock, the same lock that
        // hasPendingBindings and executeBindings use when they read or clear it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag value counts as pending, whichever bits are set.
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
