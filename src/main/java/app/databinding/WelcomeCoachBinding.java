/*
 * Binds the coach welcome screen: background and coach images, a clap icon, welcome texts, a next
 * button, a barrier and two Group views, each found by id and passed to the superclass in its
 * parameter order. Each Group applies visibility changes to the views it references. invalidateAll
 * sets the pending flag and executeBindings clears it, with no expressions to apply.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class WelcomeCoachBinding extends GuideWelcomeBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Twelve ids take slots 1 to 12 and the root takes slot 0, which gives the size 13 passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1;

    private final ConstraintLayout mRootLayout;

    public WelcomeCoachBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private WelcomeCoachBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The barrier (slot 6) and the next button (slot 10) come first, then group_new (12)
        // before group_old (11). The four images follow in slot order 4, 2, 1, 3.
        super(bindingComponent, root, 0
                , (Barrier) bindings[6]
                , (AppCompatTextView) bindings[10]
                , (Group) bindings[12]
                , (Group) bindings[11]
                , (AppCompatImageView) bindings[4]
                , (AppCompatImageView) bindings[2]
                , (AppCompatImageView) bindings[1]
                , (AppCompatImageView) bindings[3]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[9]
                , (AppCompatTextView) bindings[5]);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Requests the first rebind; hasPendingBindings stays true until it runs.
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

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }

    }


    static {
        sViewsWithIds.put(R.id.iv_bg_width, 1);
        sViewsWithIds.put(R.id.iv_bg, 2);
        sViewsWithIds.put(R.id.iv_coach, 3);
        sViewsWithIds.put(R.id.ic_clap, 4);
        sViewsWithIds.put(R.id.tv_welcome_top, 5);
        sViewsWithIds.put(R.id.barrier_coach_welcome_bottom, 6);
        sViewsWithIds.put(R.id.tv_welcome_detail, 7);
        sViewsWithIds.put(R.id.tv_welcome_aboard, 8);
        sViewsWithIds.put(R.id.tv_welcome_detail_new, 9);
        sViewsWithIds.put(R.id.btn_next, 10);
        sViewsWithIds.put(R.id.group_old, 11);
        sViewsWithIds.put(R.id.group_new, 12);
    }
}
