/*
 * Binds a fifteen-slot layout built from a card, a content layout, an image, several text views,
 * and line and shadow views, with no includes or bound expressions. The constructor locates the
 * views by id, hands fourteen of them to the superclass, clears the root tag, attaches itself to
 * root and marks itself dirty. The three overrides only set, clear and test that one dirty bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import running.tracker.gps.map.R;

public class ShareCardBinding2 extends FragmentShareModeThreeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final android.util.SparseIntArray VIEW_ID_MAP;

    static {
        INCLUDES = null;
        VIEW_ID_MAP = new android.util.SparseIntArray();
        // INCLUDES is null, so every view other than the root is found through this id map; slots
        // run 1 to 14, and slot 0 is left for the tagged root.
        VIEW_ID_MAP.put(R.id.card, 1);
        VIEW_ID_MAP.put(R.id.cl_content, 2);
        VIEW_ID_MAP.put(R.id.iv_cover, 3);
        VIEW_ID_MAP.put(R.id.v_shadow_top, 4);
        VIEW_ID_MAP.put(R.id.v_shadow_bottom, 5);
        VIEW_ID_MAP.put(R.id.tv_map, 6);
        VIEW_ID_MAP.put(R.id.tv_share_time, 7);
        VIEW_ID_MAP.put(R.id.tv_time_value, 8);
        VIEW_ID_MAP.put(R.id.v_line_first, 9);
        VIEW_ID_MAP.put(R.id.tv_avg_pace_value, 10);
        VIEW_ID_MAP.put(R.id.v_line_second, 11);
        VIEW_ID_MAP.put(R.id.tv_calories_value, 12);
        VIEW_ID_MAP.put(R.id.tv_distance_value, 13);
        VIEW_ID_MAP.put(R.id.tv_distance_unit, 14);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;

    private long mDirtyFlags = -1;

    public ShareCardBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root at 0 plus the fourteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, INCLUDES, VIEW_ID_MAP));
    }

    private ShareCardBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: bindings[10]
        // (tv_avg_pace_value) comes before bindings[12] (tv_calories_value), and bindings[14]
        // comes before bindings[13]. Many of these views share one type, so a wrong index would
        // hand the wrong view to a field without any cast error.
        super(bindingComponent, root, 0,
            (androidx.cardview.widget.CardView) bindings[1],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[2],
            (androidx.appcompat.widget.AppCompatImageView) bindings[3],
            (androidx.appcompat.widget.AppCompatTextView) bindings[10],
            (androidx.appcompat.widget.AppCompatTextView) bindings[12],
            (androidx.appcompat.widget.AppCompatTextView) bindings[14],
            (androidx.appcompat.widget.AppCompatTextView) bindings[13],
            (androidx.appcompat.widget.AppCompatTextView) bindings[6],
            (androidx.appcompat.widget.AppCompatTextView) bindings[7],
            (androidx.appcompat.widget.AppCompatTextView) bindings[8],
            (View) bindings[9],
            (View) bindings[11],
            (View) bindings[5],
            (View) bindings[4]
        );
        // Slot 0 is not among the superclass views, so this class keeps it only to clear its
        // mapping tag.
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only marks the binding clean.
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit in use, since the binding has no local fields.
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
