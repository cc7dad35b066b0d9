/*
 * Binds the 18 views of the weight chart layout to the fields of LineChartBinding, including an
 * MPAndroidChart LineChart, start and end weight labels, and calorie, step and water text views.
 * mapBindings fills an 18-slot array with the root ConstraintLayout at slot 0 and slots 1 to 17
 * taken from the id table. The private constructor passes the slots to the superclass in its
 * parameter order, clears the root's tag, attaches this binding and requests a rebind.
 * executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class WeightChartBinding extends LineChartBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // For example, chart_weight maps to slot 6, and bindings[6] is the first superclass
        // argument, cast to LineChart.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_start_weight, 1);
        sViewsWithIds.put(R.id.tv_start_weight_unit, 2);
        sViewsWithIds.put(R.id.iv_arrow, 3);
        sViewsWithIds.put(R.id.tv_end_weight, 4);
        sViewsWithIds.put(R.id.tv_end_weight_unit, 5);
        sViewsWithIds.put(R.id.chart_weight, 6);
        sViewsWithIds.put(R.id.v_shadow_left, 7);
        sViewsWithIds.put(R.id.v_shadow_right, 8);
        sViewsWithIds.put(R.id.v_line, 9);
        sViewsWithIds.put(R.id.tv_calorie, 10);
        sViewsWithIds.put(R.id.tv_calorie_value, 11);
        sViewsWithIds.put(R.id.tv_step, 12);
        sViewsWithIds.put(R.id.tv_step_value, 13);
        sViewsWithIds.put(R.id.tv_water, 14);
        sViewsWithIds.put(R.id.tv_water_value, 15);
        sViewsWithIds.put(R.id.v_space_maprunner, 16);
        sViewsWithIds.put(R.id.tv_map_runner, 17);
    }

    public WeightChartBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 18 is the root plus the 17 id entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private WeightChartBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0], the root, is the second argument and becomes the container field. Text-view
        // slots are passed in the order 10, 11, 4, 5, 17, 1, 2, 12, 13, 14, 15. Because they share
        // a type, an index mistake here compiles silently.
        super(bindingComponent, root, 0
            , (com.github.mikephil.charting.charts.LineChart) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[16]
            );
        // container is the root from bindings[0]. Clearing its tag lets setRootTag attach this
        // binding.
        this.container.setTag(null);
        setRootTag(root);
        // Requests the first rebind only after every field and the root tag are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting any bit marks a rebind as pending, and requestRebind then schedules
                // executeBindings.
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
