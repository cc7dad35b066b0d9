/*
 * Abstract data binding base whose only view reference is a MaxHeightRecyclerView. The protected
 * constructor stores it after passing component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.views.MaxHeightRecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {

    public final MaxHeightRecyclerView recyclerView;

    protected RecyclerBinding(Object bindingComponent, View root, int localFieldCount, MaxHeightRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
