/*
 * Binds a share-card layout. A CardView, a cover image, value and label texts, and divider and
 * shadow views are found by id and passed to the superclass. The ConstraintLayout root is kept
 * locally only so its tag can be cleared before setRootTag attaches the binding. The dirty-flag
 * methods track whether a rebind is pending; executeBindings has no expressions to apply.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class ShareCardBinding3 extends StatsCardBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Thirteen ids take slots 1 to 13; with the root in slot 0, the array size is 14.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1;

    private final ConstraintLayout mRootLayout;


    public ShareCardBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ShareCardBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass signature. tv_avg_pace_value (slot 9) precedes
        // tv_calories_value (11), and tv_distance_unit (13) comes before tv_distance_value (12).
        // The shadow views come last, bottom (4) ahead of top (3).
        super(bindingComponent, root, 0
                , (CardView) bindings[1]
                , (AppCompatImageView) bindings[2]
                , (AppCompatTextView) bindings[9]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[13]
                , (AppCompatTextView) bindings[12]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[7]
                , (View) bindings[8]
                , (View) bindings[10]
                , (View) bindings[4]
                , (View) bindings[3]);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }

        requestRebind();
    }

    /**
     * Only resets the flag to 0, so hasPendingBindings returns false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }


    static {
        sViewsWithIds.put(R.id.card, 1);
        sViewsWithIds.put(R.id.iv_cover, 2);
        sViewsWithIds.put(R.id.v_shadow_top, 3);
        sViewsWithIds.put(R.id.v_shadow_bottom, 4);
        sViewsWithIds.put(R.id.tv_map, 5);
        sViewsWithIds.put(R.id.tv_share_time, 6);
        sViewsWithIds.put(R.id.tv_time_value, 7);
        sViewsWithIds.put(R.id.v_line_first, 8);
        sViewsWithIds.put(R.id.tv_avg_pace_value, 9);
        sViewsWithIds.put(R.id.v_line_second, 10);
        sViewsWithIds.put(R.id.tv_calories_value, 11);
        sViewsWithIds.put(R.id.tv_distance_value, 12);
        sViewsWithIds.put(R.id.tv_distance_unit, 13);

    }
}
