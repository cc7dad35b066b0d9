/*
 * Binds a card layout whose root is itself a CardView, passing it along with one image and two
 * text views to the superclass. The public constructor lets mapBindings fill four slots. The
 * private constructor casts them, clears the root's tag through the inherited cardView field,
 * attaches the binding to the root and requests a rebind. After that, executeBindings only clears
 * dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class TrainingPlanItemBinding extends ScrollPlanStretchingBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_training_plan, 1);
        viewsWithIds.put(R.id.tv_plan_time, 2);
        viewsWithIds.put(R.id.tv_plan_name, 3);
    }

    private long dirtyFlags = -1L;

    public TrainingPlanItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, includes, viewsWithIds));
    }

    private TrainingPlanItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // No private root field is kept: slot 0 goes to the superclass as the card, and slot 3,
        // tv_plan_name, is passed before slot 2.
        super(bindingComponent, view, 0,
                (CardView) bindings[0],
                (AppCompatImageView) bindings[1],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[2]);
        cardView.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
}
