/*
 * Binds a dialog layout of 51 slots whose content layout includes two child layouts, and keeps
 * those two child bindings in step with its own state. The constructor maps views through the
 * include table and the id map, passes all 51 slots to the superclass, clears the tags on the two
 * tagged layouts, registers both children and marks everything dirty. The three overrides share
 * the dirty flags field: invalidateAll sets it and cascades to both children, executeBindings
 * clears it and runs both children, and hasPendingBindings reports true while it or either child
 * is dirty.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.StringDecoder;

public class SplitsAnalysisBinding extends DialogSplitsAnalysisBinding {

    /**
     * Describes the two layouts included under slot 1. Slot 2 and slot 3 each inflate a different
     * layout, so the two children are cast to different binding types.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final android.util.SparseIntArray VIEW_ID_MAP;

    static {
        // 51 is the total slot count: slots 0 and 1 are tagged layouts, 2 and 3 the includes, and
        // 4 to 50 the id-mapped views.
        INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(51);
        // One entry per include, parallel to the slot array and layout array passed with it.
        String[] strArr = new String[2];
        strArr[0] = StringDecoder.decode("", "");
        strArr[1] = StringDecoder.decode("", "");
        // Slot 2 gets the first layout and slot 3 the second; the constructor casts bindings[2]
        // and bindings[3] to match, so swapping either array breaks those casts.
        INCLUDES.setIncludes(1, strArr, new int[]{2, 3}, new int[]{running.tracker.gps.map.R.layout.include_splits_similar_module, running.tracker.gps.map.R.layout.dialog_splits_marker});
        // Each remaining view is found by id, and the number is its array slot, which the
        // constructor reads back. For example R.id.chart_elevation goes to slot 37, which is cast
        // to LineChart.
        VIEW_ID_MAP = new android.util.SparseIntArray();
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.cl_splits_analysis, 4);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.iv_close, 5);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_splits_title, 6);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_splits_desc, 7);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.nsv_splits, 8);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_intensity_bg, 9);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_line_bottom_intensity, 10);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.barrier_intensity_bottom, 11);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_intensity_title, 12);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_divider_intensity, 13);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.cpv_intensity, 14);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_moving_time_value, 15);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_moving_time, 16);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_low, 17);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_low_value, 18);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_line_low, 19);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_moderate, 20);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_moderate_value, 21);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_line_moderate, 22);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_high, 23);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_high_value, 24);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_pace_bg, 25);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_pace_title, 26);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_mul_title, 27);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_mul_title_line, 28);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_divider_pace, 29);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.rv_pace, 30);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_divider_bottom_pace, 31);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_pace_bottom_cover, 32);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.btn_view_more, 33);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.iv_view_more, 34);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.g_view_more, 35);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_elevation_bg, 36);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.chart_elevation, 37);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_elevation_title, 38);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_elevation_avg_pre, 39);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_elevation_avg, 40);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_elevation_avg_suf, 41);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.g_elevation_left_top, 42);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_bg_elevation_bottom_text, 43);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_ele_gain, 44);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_ele_gain_value, 45);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_ele_gain_unit, 46);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_ele_max, 47);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_ele_max_value, 48);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_ele_max_unit, 49);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_cover_for_elevation, 50);
    }

    /**
     * Pending-work bits; the -1 start value is replaced by 0x4 from invalidateAll as construction
     * ends.
     */
    private long mDirtyFlags = -1;

    public SplitsAnalysisBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 51 matches the size given to IncludedLayouts, since both describe the same slot
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, INCLUDES, VIEW_ID_MAP));
    }

    private SplitsAnalysisBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count, matching the two included bindings. Arguments follow the
        // superclass parameter order, so slot numbers jump around. The Barrier, chart, Group,
        // RecyclerView and NestedScrollView casts fail at construction if a slot number points at
        // a view of another type.
        super(bindingComponent, root, 2,
            (androidx.constraintlayout.widget.Barrier) bindings[11],
            (androidx.appcompat.widget.AppCompatTextView) bindings[33],
            (com.github.mikephil.charting.charts.LineChart) bindings[37],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[4],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
            (running.tracker.gps.map.views.CircularProgressView) bindings[14],
            (android.widget.FrameLayout) bindings[0],
            (androidx.constraintlayout.widget.Group) bindings[42],
            (androidx.constraintlayout.widget.Group) bindings[35],
            (app.databinding.TripleTextBinding) bindings[3],
            (app.databinding.SimilarPathBinding) bindings[2],
            (android.widget.ImageView) bindings[5],
            (androidx.appcompat.widget.AppCompatImageView) bindings[34],
            (androidx.core.widget.NestedScrollView) bindings[8],
            (androidx.recyclerview.widget.RecyclerView) bindings[30],
            (androidx.appcompat.widget.AppCompatTextView) bindings[44],
            (androidx.appcompat.widget.AppCompatTextView) bindings[46],
            (androidx.appcompat.widget.AppCompatTextView) bindings[45],
            (androidx.appcompat.widget.AppCompatTextView) bindings[47],
            (androidx.appcompat.widget.AppCompatTextView) bindings[49],
            (androidx.appcompat.widget.AppCompatTextView) bindings[48],
            (androidx.appcompat.widget.AppCompatTextView) bindings[40],
            (androidx.appcompat.widget.AppCompatTextView) bindings[39],
            (androidx.appcompat.widget.AppCompatTextView) bindings[41],
            (androidx.appcompat.widget.AppCompatTextView) bindings[38],
            (androidx.appcompat.widget.AppCompatTextView) bindings[23],
            (androidx.appcompat.widget.AppCompatTextView) bindings[24],
            (androidx.appcompat.widget.AppCompatTextView) bindings[12],
            (androidx.appcompat.widget.AppCompatTextView) bindings[17],
            (androidx.appcompat.widget.AppCompatTextView) bindings[18],
            (androidx.appcompat.widget.AppCompatTextView) bindings[20],
            (androidx.appcompat.widget.AppCompatTextView) bindings[21],
            (androidx.appcompat.widget.AppCompatTextView) bindings[16],
            (androidx.appcompat.widget.AppCompatTextView) bindings[15],
            (androidx.appcompat.widget.AppCompatTextView) bindings[27],
            (androidx.appcompat.widget.AppCompatTextView) bindings[26],
            (androidx.appcompat.widget.AppCompatTextView) bindings[7],
            (androidx.appcompat.widget.AppCompatTextView) bindings[6],
            (View) bindings[43],
            (View) bindings[50],
            (View) bindings[31],
            (View) bindings[13],
            (View) bindings[29],
            (View) bindings[36],
            (View) bindings[9],
            (View) bindings[10],
            (View) bindings[19],
            (View) bindings[22],
            (View) bindings[28],
            (View) bindings[25],
            (View) bindings[32]
        );
        // Both tagged layouts are superclass fields here, so their mapping tags are cleared
        // through those fields instead of private copies.
        this.contentLayout.setTag(null);
        this.container.setTag(null);
        // Registers both children with this binding as container so their rebind requests are
        // routed through it.
        setContainedBinding(includedItem);
        setContainedBinding(includedRow);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
        // This binding has no expressions of its own; only the two children have work to run.
        executeBindingsOn(includedRow);
        executeBindingsOn(includedItem);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked only when its own flag is clear, and outside the lock.
        if (includedRow.hasPendingBindings()) {
            return true;
        }
        if (includedItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is 1 << 2, the bit just above the two local-field slots. A non-zero value keeps
            // hasPendingBindings true until executeBindings resets it.
            this.mDirtyFlags = 0x4L;
        }
        // Both children are marked before requestRebind schedules the pass that runs them.
        includedRow.invalidateAll();
        includedItem.invalidateAll();
        requestRebind();
    }
}
