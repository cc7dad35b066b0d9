/*
 * Binds the profile screen's layout to the fields of FragmentMyProfileNewBinding, including three
 * included layouts and two tab views that get their own small bindings. The static tables give the
 * includes' slots and the id-to-slot map. The constructors then build a 24-slot array and pass
 * each typed slot to the superclass. The three overrides share dirtyFlags and pass every call on
 * to the footer, stats and header includes, in that order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;
import running.tracker.gps.map.views.CircleImageView;

public class ProfileBinding extends FragmentMyProfileNewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // All three includes sit inside the view in slot 1. Their bindings fill slots 5, 6 and 7,
        // using include_profile_stat_info, include_profile_iap_old and include_profile_iap_new in
        // the same order.
        sIncludes =
                new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(1, new String[]{StringDecoder.decode("", "")
                , StringDecoder.decode("", "")
                , StringDecoder.decode("", "")},
                new int[]{5
                        , 6
                        , 7}, new int[]{
                        R.layout.include_profile_stat_info
                        , R.layout.include_profile_iap_old
                        , R.layout.include_profile_iap_new});
        // Slots 0, 1 and 2 have no entry here, so mapBindings finds those views some other way
        // than by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_stat, 3);
        sViewsWithIds.put(R.id.tab_activity, 4);
        sViewsWithIds.put(R.id.tv_profile, 8);
        sViewsWithIds.put(R.id.tv_pro_top, 9);
        sViewsWithIds.put(R.id.iv_profile_bar_share, 10);
        sViewsWithIds.put(R.id.iv_profile_bar_setting, 11);
        sViewsWithIds.put(R.id.app_bar, 12);
        sViewsWithIds.put(R.id.v_avatar_bg, 13);
        sViewsWithIds.put(R.id.login_iv, 14);
        sViewsWithIds.put(R.id.ic_profile_edit, 15);
        sViewsWithIds.put(R.id.tv_login_name, 16);
        sViewsWithIds.put(R.id.tv_pro_content, 17);
        sViewsWithIds.put(R.id.tv_exercise_info, 18);
        sViewsWithIds.put(R.id.iv_arrow, 19);
        sViewsWithIds.put(R.id.v_cover_top_profile, 20);
        sViewsWithIds.put(R.id.v_line_top_tab, 21);
        sViewsWithIds.put(R.id.v_line_bottom_tab, 22);
        sViewsWithIds.put(R.id.fl_container, 23);
    }

    /**
     * All bits set until the constructor's invalidateAll replaces them with 8.
     */
    private long dirtyFlags = -1L;

    public ProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the local field count. The tab views in slots 3 and 4 are wrapped by
        // TextItemBinding.bind only when present, and become null otherwise. Slots 7, 6 and 5 are
        // passed as StatValueBinding, ImageTextRowBinding and StatGridBinding.
        super(bindingComponent, root, 3
                , (com.google.android.material.appbar.AppBarLayout) bindings[12], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (android.widget.FrameLayout) bindings[0], (android.widget.FrameLayout) bindings[23], (StatValueBinding) bindings[7], (ImageTextRowBinding) bindings[6], (androidx.appcompat.widget.AppCompatImageView) bindings[15], (StatGridBinding) bindings[5], (androidx.appcompat.widget.AppCompatImageView) bindings[19], (android.widget.ImageView) bindings[11], (android.widget.ImageView) bindings[10], (CircleImageView) bindings[14], (bindings[4] != null) ? TextItemBinding.bind((View) bindings[4]) : null, (LinearLayout) bindings[2], (bindings[3] != null) ? TextItemBinding.bind((View) bindings[3]) : null, (androidx.appcompat.widget.AppCompatTextView) bindings[18], (androidx.appcompat.widget.AppCompatTextView) bindings[16], (androidx.appcompat.widget.AppCompatTextView) bindings[17], (androidx.appcompat.widget.AppCompatTextView) bindings[9], (androidx.appcompat.widget.AppCompatTextView) bindings[8], (View) bindings[13], (View) bindings[20], (View) bindings[22], (View) bindings[21]
        );
        // Clears the tags on the three views that have no id entry, once mapping has used them.
        this.contentLayout.setTag(null);
        this.flameFirst.setTag(null);
        // Registers each include as a child so it is rebound along with this binding.
        setContainedBinding(headerInclude);
        setContainedBinding(statsInclude);
        setContainedBinding(footerInclude);
        this.infoLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // No expressions of its own, so the pass only forces the three includes to bind.
        ViewDataBinding.executeBindingsOn(footerInclude);
        ViewDataBinding.executeBindingsOn(statsInclude);
        ViewDataBinding.executeBindingsOn(headerInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Stops at the first include that reports pending work; later ones are not asked.
        if (footerInclude.hasPendingBindings()) {
            return true;
        }
        if (statsInclude.hasPendingBindings()) {
            return true;
        }
        if (headerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8L is bit 3, just above the three local field slots 0 to 2.
            this.dirtyFlags = 8L;
        }
        footerInclude.invalidateAll();
        statsInclude.invalidateAll();
        headerInclude.invalidateAll();
        requestRebind();
    }

}
