/*
 * Abstract binding base holding two views, a FrameLayout and a MaxHeightRecyclerView, set once by
 * a subclass constructor and exposed as final public fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.views.MaxHeightRecyclerView;

public abstract class FrameListBinding extends ViewDataBinding {

    public final FrameLayout frameContainer;
    public final MaxHeightRecyclerView recyclerList;

    protected FrameListBinding(Object bindingComponent, View root, int localFieldCount,FrameLayout frameContainer,MaxHeightRecyclerView recyclerList) {
        // localFieldCount sizes the base class's tracking of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.frameContainer = frameContainer;
        this.recyclerList = recyclerList;


    }


}
