/*
 * Binds a LinearLayout root and two TextViews. mapBindings fills a 3-slot array, and the
 * constructor passes all three slots, root included, to the superclass. invalidateAll() then
 * requests the first rebind; no variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import running.tracker.gps.map.R;

public class UnitSwitchBindingImpl extends SimpleListItemBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slots 1 and 2; slot 0 is the root, so 3 slots are requested below.
        viewIds.put(R.id.tv_unit_metric, 1);
        viewIds.put(R.id.tv_unit_imperial, 2);
    }

    public UnitSwitchBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    private UnitSwitchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 comes before slot 1 because the superclass's parameter order, not slot order,
        // decides where each view goes.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // llRoot is a superclass field, so it is usable only after super() has returned.
        this.llRoot.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to exactly 0x1 under the lock; the rebind request is made outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings(){
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    /**
     * Field initialisers run after super() returns, so this all-ones value is replaced by 0x1 when
     * the constructor calls invalidateAll().
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
