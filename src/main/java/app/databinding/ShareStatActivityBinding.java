/*
 * Fills the many view fields of ActivityShareStatisticsBinding: mapBindings scans the root into a
 * 32-slot array using the 31 ids in sViewsWithIds, and the private constructor casts each slot to
 * the type the superclass expects and passes it up. There are no includes and no observed fields,
 * so the lifecycle methods reduce to one dirty bit: invalidateAll sets it and requests a rebind,
 * hasPendingBindings reports it, and executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.CircleImageView;
import running.tracker.gps.map.views.ToggleableScrollView;

public class ShareStatActivityBinding extends ActivityShareStatisticsBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Slots 1 to 31 hold one id each and slot 0 is left for the root, which gives the 32 passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.v_bg_share, 3);
        sViewsWithIds.put(R.id.tv_share, 4);
        sViewsWithIds.put(R.id.v_line_share_tv_start, 5);
        sViewsWithIds.put(R.id.btn_week, 6);
        sViewsWithIds.put(R.id.btn_month, 7);
        sViewsWithIds.put(R.id.nsv, 8);
        sViewsWithIds.put(R.id.cl_share_stat_card, 9);
        sViewsWithIds.put(R.id.iv_bg_share_stat_card, 10);
        sViewsWithIds.put(R.id.cv_share_stat_card, 11);
        sViewsWithIds.put(R.id.cl_card_content, 12);
        sViewsWithIds.put(R.id.v_avatar_bg, 13);
        sViewsWithIds.put(R.id.login_iv, 14);
        sViewsWithIds.put(R.id.tv_login_name, 15);
        sViewsWithIds.put(R.id.tv_time, 16);
        sViewsWithIds.put(R.id.fl_container, 17);
        sViewsWithIds.put(R.id.btn_trends, 18);
        sViewsWithIds.put(R.id.btn_data, 19);
        sViewsWithIds.put(R.id.btn_chart, 20);
        sViewsWithIds.put(R.id.v_bg_share_black, 21);
        sViewsWithIds.put(R.id.iv_bg_share_top, 22);
        sViewsWithIds.put(R.id.tv_progress_share, 23);
        sViewsWithIds.put(R.id.iv_close, 24);
        sViewsWithIds.put(R.id.v_bottom_nsv, 25);
        sViewsWithIds.put(R.id.cl_share_bottom, 26);
        sViewsWithIds.put(R.id.iv_ins, 27);
        sViewsWithIds.put(R.id.iv_fb, 28);
        sViewsWithIds.put(R.id.iv_twitter, 29);
        sViewsWithIds.put(R.id.iv_more, 30);
        sViewsWithIds.put(R.id.group_share, 31);
    }

    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    private final ConstraintLayout mRoot;

    public ShareStatActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private ShareStatActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: btn_chart at
        // bindings[20] comes first and v_line_share_tv_start at bindings[5] comes last. Each cast
        // must fit the view class in the layout, or construction fails with ClassCastException;
        // iv_back, for example, is taken as a plain ImageView while iv_bg_share_stat_card is taken
        // as an AppCompatImageView.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[20], (AppCompatTextView) bindings[19]
                , (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[18]
                , (AppCompatTextView) bindings[6], (ConstraintLayout) bindings[12]
                , (ConstraintLayout) bindings[26], (ConstraintLayout) bindings[9]
                , (CardView) bindings[11], (FrameLayout) bindings[17], (Group) bindings[31]
                , (ImageView) bindings[1], (AppCompatImageView) bindings[10]
                , (AppCompatImageView) bindings[22], (AppCompatImageView) bindings[24]
                , (ImageView) bindings[28], (ImageView) bindings[27]
                , (ImageView) bindings[30], (ImageView) bindings[29]
                , (CircleImageView) bindings[14], (ToggleableScrollView) bindings[8]
                , (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[23]
                , (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[16]
                , (TextView) bindings[2], (View) bindings[13], (View) bindings[3]
                , (View) bindings[21], (View) bindings[25], (View) bindings[5]);
        // Slot 0 is the root view itself; its tag is cleared, and setRootTag links the root back
        // to this binding.
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it at once.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the only effect, so every view keeps whatever the layout set.
            this.mDirtyFlags = 0L;
        }
    }
}
