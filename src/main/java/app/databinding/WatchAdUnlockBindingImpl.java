/*
 * Binds ten id-mapped views and a ConstraintLayout root. mapBindings fills an 11-slot array, slots
 * 1 to 10 go to the superclass in its parameter order, and slot 0 is kept locally. invalidateAll()
 * then requests the first rebind. No variables are bound, so the methods below only track a
 * pending-rebind flag under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import running.tracker.gps.map.R;

public class WatchAdUnlockBindingImpl extends DialogPlanWatchAdUnlockBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slots 1 to 10, with slot 0 reserved for the root, hence the 11 slots requested below.
        viewIds.put(R.id.v_bg_watch_ad_unlock, 1);
        viewIds.put(R.id.cv_video_ad, 2);
        viewIds.put(R.id.iv_video_ad, 3);
        viewIds.put(R.id.tv_watch_ad_unlock, 4);
        viewIds.put(R.id.v_bg_access_all_features, 5);
        viewIds.put(R.id.tv_access_all_features, 6);
        viewIds.put(R.id.iv_top_bg, 7);
        viewIds.put(R.id.tv_running_courses_tip, 8);
        viewIds.put(R.id.tv_title_watch_ad_unlock, 9);
        viewIds.put(R.id.iv_close, 10);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public WatchAdUnlockBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIds));
    }
    private WatchAdUnlockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The CardView at slot 2 is the first superclass argument and the view at slot 10 is
        // second. Each of slots 1 to 10 is passed exactly once.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[1]
            );
        // Slot 0 is not passed to super(), so the root is held here.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Stores this binding on root for DataBindingUtil.getBinding(root).
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Resets the flags to 0x1 under the lock, then requests a rebind outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * A nonzero value means a rebind is pending.
     */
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
     * Binds no values; it only clears the flags.
     */
    @Override
    protected void executeBindings(){
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    /**
     * During super() this field still holds the default 0. It is all ones only until the
     * constructor's invalidateAll() call.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
