/*
 * Binds a layout of fifteen mapped views plus a ConstraintLayout root to the superclass's typed
 * fields. mapBindings fills a 16-slot array. The constructor passes slots 1 to 15 to the
 * superclass, keeps slot 0 itself, then requests the first rebind. No variables are bound, so the
 * dirty flag only records whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import running.tracker.gps.map.R;

public class RecordStatsBindingImpl extends FragmentStatBestRecordsBinding  {

    /**
     * Null because no included layouts are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;
    static {
        // Slots run from 1 to 15. With slot 0 for the root, the array needs 16 entries.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tv_best, 1);
        viewIds.put(R.id.cv_distance, 2);
        viewIds.put(R.id.tv_time_distance, 3);
        viewIds.put(R.id.tv_distance, 4);
        viewIds.put(R.id.tv_distance_value, 5);
        viewIds.put(R.id.cv_time, 6);
        viewIds.put(R.id.tv_time_time, 7);
        viewIds.put(R.id.tv_time, 8);
        viewIds.put(R.id.tv_time_value, 9);
        viewIds.put(R.id.cv_pace, 10);
        viewIds.put(R.id.iv_pace, 11);
        viewIds.put(R.id.tv_pace, 12);
        viewIds.put(R.id.tv_time_pace, 13);
        viewIds.put(R.id.barrier_bottom, 14);
        viewIds.put(R.id.tv_pace_value, 15);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RecordStatsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the array before the private constructor reads it. 16 covers slots 0
        // to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includes, viewIds));
    }
    private RecordStatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is the superclass's, not slot order. The barrier at slot 14 comes first,
        // then the three CardViews at slots 2, 10 and 6. Each of slots 1 to 15 appears exactly
        // once.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        // Slot 0 is not among the superclass arguments, so the root is held here.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping is done.
        this.rootLayout.setTag(null);

        // Stores this binding on root so DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces whatever flags were set with exactly 0x1 under the lock, then calls requestRebind()
     * after releasing it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock that invalidateAll() and executeBindings() use to write them.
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
     * Binds nothing; clearing the flags is its only effect, and afterwards hasPendingBindings()
     * returns false.
     */
    @Override
    protected void executeBindings(){
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    /**
     * During super() this field is still 0. The constructor's invalidateAll() then sets it to 0x1.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
