/*
 * Binds a nine-slot layout: a root over a background view, two images, a divider, three text views
 * and a line, with no includes or bound expressions. The constructor locates the views by id,
 * passes eight of them to the superclass, clears the root tag, registers itself on root and marks
 * itself dirty. The overrides only set, clear and test that one dirty bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import running.tracker.gps.map.R;

public class UpgradeProBinding extends ImageTextRowBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final android.util.SparseIntArray VIEW_ID_MAP;

    static {
        INCLUDES = null;
        VIEW_ID_MAP = new android.util.SparseIntArray();
        // Ids map to slots 1 to 8; slot 0 is the tagged root, which the constructor keeps in its
        // own field.
        VIEW_ID_MAP.put(R.id.v_upgrade_pro_bg, 1);
        VIEW_ID_MAP.put(R.id.iv_upgrade_pro_shadow, 2);
        VIEW_ID_MAP.put(R.id.iv_upgrade_pro_man, 3);
        VIEW_ID_MAP.put(R.id.v_man_divider, 4);
        VIEW_ID_MAP.put(R.id.tv_upgrade_pro, 5);
        VIEW_ID_MAP.put(R.id.tv_upgrade_tip, 6);
        VIEW_ID_MAP.put(R.id.tv_free_trial, 7);
        VIEW_ID_MAP.put(R.id.v_line_free_trial_bottom, 8);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;

    private long mDirtyFlags = -1;

    public UpgradeProBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the eight mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_ID_MAP));
    }

    private UpgradeProBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. The arguments follow the superclass order, so bindings[3]
        // (iv_upgrade_pro_man) is passed before bindings[2] (iv_upgrade_pro_shadow); both have the
        // same type, so a swapped index would not fail a cast.
        super(bindingComponent, root, 0,
            (androidx.appcompat.widget.AppCompatImageView) bindings[3],
            (androidx.appcompat.widget.AppCompatImageView) bindings[2],
            (androidx.appcompat.widget.AppCompatTextView) bindings[7],
            (androidx.appcompat.widget.AppCompatTextView) bindings[5],
            (androidx.appcompat.widget.AppCompatTextView) bindings[6],
            (View) bindings[8],
            (View) bindings[4],
            (View) bindings[1]
        );
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and requests the first pass, which only clears it again.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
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
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
