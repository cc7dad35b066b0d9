/*
 * Abstract binding holding one MaxHeightRecyclerView, stored unchanged from the constructor; it
 * declares no inflate method, so only subclasses create instances.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.views.MaxHeightRecyclerView;

public abstract class RecyclerBaseBinding extends ViewDataBinding {
    public final MaxHeightRecyclerView recyclerView;

    protected RecyclerBaseBinding(Object obj, View view, int i, MaxHeightRecyclerView maxHeightRecyclerView) {
        super(obj, view, i);
        this.recyclerView = maxHeightRecyclerView;
    }
}
