/*
 * Binds the gender selection screen: a ConstraintLayout root with male and female option views,
 * tip views, and an included top layout whose own binding is exposed as the header. The static
 * block tells mapBindings that slot 1 is an include and which ids fill slots 2–15. The private
 * constructor then casts the sixteen slots into the base class's parameter order. Because the
 * header is a nested binding, pending checks, invalidation and execution all pass on to it after
 * this binding's own dirty flag is handled.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class GenderSelectBindingImpl extends ActivityGuideGenderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the 16 binding slots. setIncludes registers one included layout under the root
        // at index 0 and binds it into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0
            , new String[] {StringDecoder.decode("", "")}
            , new int[] {1}
            , new int[] {R.layout.include_guide_top});
        // Ids start at slot 2 because slot 0 is the root and slot 1 the include; reusing either
        // index would overwrite those entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.v_bg_male, 3);
        sViewsWithIds.put(R.id.v_bg_female, 4);
        sViewsWithIds.put(R.id.tv_male, 5);
        sViewsWithIds.put(R.id.tv_female, 6);
        sViewsWithIds.put(R.id.v_top_male_select, 7);
        sViewsWithIds.put(R.id.v_top_female_select, 8);
        sViewsWithIds.put(R.id.iv_male, 9);
        sViewsWithIds.put(R.id.iv_female, 10);
        sViewsWithIds.put(R.id.v_male_click, 11);
        sViewsWithIds.put(R.id.v_female_click, 12);
        sViewsWithIds.put(R.id.v_tip_bg, 13);
        sViewsWithIds.put(R.id.iv_star, 14);
        sViewsWithIds.put(R.id.tv_gender_tip, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GenderSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private GenderSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count covering the included header binding, which the
        // dirty-flag bits below allow for.
        super(bindingComponent, root, 1
            , (StatsPanelBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[7]
            );
        // Makes the header report to this binding, so a rebind the header requests is routed
        // through this binding instead of running on its own.
        setContainedBinding(this.headerInclude);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                if (mDirtyFlags != 0) {
                    // Pending if this binding's own flags are set. For example, flags at 0 with a
                    // dirty header still return true through the check below.
                    return true;
                }
        }
        if (headerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 rather than 0x1: with one local field, bit 0x1 is left for that field, so
                // the invalidate-all bit is the next one up.
                mDirtyFlags = 0x2L;
        }
        // The header is marked dirty before requestRebind schedules the shared pass, so that pass
        // finds it stale and rebinds it.
        headerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
            synchronized(this) {
                mDirtyFlags = 0x0L;
            }
        // the included header binds its own views
        executeBindingsOn(headerInclude);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
