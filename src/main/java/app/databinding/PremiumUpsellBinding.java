/*
 * Binds a screen's view tree whose views include a ViewPager2 with a DotsIndicator, a
 * LottieAnimationView and several Group views. A table gives 29 view ids slots 1 to 29,
 * mapBindings fills a 30-slot array, and the private constructor casts each slot into the
 * superclass's typed parameters. One dirty flag, guarded by the object's lock, is set by
 * invalidateAll, cleared by executeBindings and read by hasPendingBindings; no values are bound
 * into views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.DotsIndicator;

/**
 * The root in bindings[0] is handed to the superclass as one of its ConstraintLayout arguments,
 * not stored in a field of this class.
 */
public class PremiumUpsellBinding extends IapActivityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table. Slot 0 is kept for the root, and slot numbers must stay unique and below
     * the 30 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.v_cover_shadow, 2);
        sViewsWithIds.put(R.id.btn_close, 3);
        sViewsWithIds.put(R.id.dots_indicator, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.iv_access_prefix, 6);
        sViewsWithIds.put(R.id.tv_access, 7);
        sViewsWithIds.put(R.id.iv_smarter_insights_prefix, 8);
        sViewsWithIds.put(R.id.tv_smarter_insights, 9);
        sViewsWithIds.put(R.id.iv_live_audio_prefix, 10);
        sViewsWithIds.put(R.id.tv_live_audio, 11);
        sViewsWithIds.put(R.id.tv_select_small_tip_small_screen, 12);
        sViewsWithIds.put(R.id.btn_commit_small_screen, 13);
        sViewsWithIds.put(R.id.tv_restore_small_screen, 14);
        sViewsWithIds.put(R.id.iap_detail, 15);
        sViewsWithIds.put(R.id.v_space_normal, 16);
        sViewsWithIds.put(R.id.g_bottom_small_width, 17);
        sViewsWithIds.put(R.id.v_bg_bottom_normal, 18);
        sViewsWithIds.put(R.id.tv_select_small_tip, 19);
        sViewsWithIds.put(R.id.btn_commit, 20);
        sViewsWithIds.put(R.id.tv_restore, 21);
        sViewsWithIds.put(R.id.g_bottom_normal, 22);
        sViewsWithIds.put(R.id.v_restore_loading_bg, 23);
        sViewsWithIds.put(R.id.lottie_view, 24);
        sViewsWithIds.put(R.id.v_restore_failed_bg, 25);
        sViewsWithIds.put(R.id.iv_restore_failed, 26);
        sViewsWithIds.put(R.id.tv_restore_failed, 27);
        sViewsWithIds.put(R.id.group_restore_failed, 28);
        // The last slot is 29, so the array needs 30 entries; a new view would take slot 30, and
        // the size would have to become 31.
        sViewsWithIds.put(R.id.group_restore_loading, 29);
    }

    /**
     * mapBindings builds the 30-entry array from root's tree; ids not found in the inflated layout
     * leave their slots null.
     */
    public PremiumUpsellBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private PremiumUpsellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, and each cast must
        // match the layout's view. For example, slot 24 must be a LottieAnimationView and slot 4 a
        // DotsIndicator, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[3]
            , (AppCompatTextView) bindings[20]
            , (AppCompatTextView) bindings[13]
            , (DotsIndicator) bindings[4]
            , (Group) bindings[22]
            , (Group) bindings[17]
            , (Group) bindings[28]
            , (Group) bindings[29]
            , (AppCompatTextView) bindings[15]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[10]
            , (AppCompatImageView) bindings[26]
            , (AppCompatImageView) bindings[8]
            , (LottieAnimationView) bindings[24]
            , (ConstraintLayout) bindings[0]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[21]
            , (AppCompatTextView) bindings[27]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[19]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[5]
            , (View) bindings[18]
            , (View) bindings[2]
            , (View) bindings[25]
            , (View) bindings[23]
            , (View) bindings[16]
            , (ViewPager2) bindings[1]
        );
        // Clears the root's plain tag; setRootTag then stores this binding on root so it can be
        // found again from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 0x1 and schedules the first rebind, which only
        // clears the flag again.
        invalidateAll();
    }

    /**
     * Only marks the binding clean; there are no expressions to evaluate.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Returns true from construction or invalidateAll until the next executeBindings.
     */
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
    public void invalidateAll() {
        // Sets only bit 0; hasPendingBindings treats any nonzero value as pending.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
