/*
 * Concrete binding for the share-and-edit screen. A static table gives each of twenty view ids a
 * slot, and mapBindings fills a 21-slot array from the inflated view. The private constructor
 * passes those slots to ShareMultiModeBinding in that class's parameter order. The root is the
 * NestedScrollView in slot 0, which the superclass keeps as scrollView. With no binding variables,
 * dirtyFlags only records whether a rebind is pending: invalidateAll sets it and requests a
 * rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.DotsIndicator;

public class ShareEditBinding extends ShareMultiModeBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Slot numbers start at 1 because mapBindings puts the root view in slot 0. A new id must
        // take slot 21 and raise the count passed to mapBindings.
        viewsWithIds.put(R.id.iv_bg_top, 1);
        viewsWithIds.put(R.id.iv_back, 2);
        viewsWithIds.put(R.id.tv_title, 3);
        viewsWithIds.put(R.id.btn_next, 4);
        viewsWithIds.put(R.id.tv_choose_template, 5);
        viewsWithIds.put(R.id.vp_share, 6);
        viewsWithIds.put(R.id.dots_indicator, 7);
        viewsWithIds.put(R.id.btn_edit_page_bg, 8);
        viewsWithIds.put(R.id.btn_edit_page, 9);
        viewsWithIds.put(R.id.cl_share_bottom, 10);
        viewsWithIds.put(R.id.iv_ins, 11);
        viewsWithIds.put(R.id.iv_fb, 12);
        viewsWithIds.put(R.id.iv_twitter, 13);
        viewsWithIds.put(R.id.iv_more, 14);
        viewsWithIds.put(R.id.v_edit_bg, 15);
        viewsWithIds.put(R.id.rv_edit, 16);
        viewsWithIds.put(R.id.btn_close_edit, 17);
        viewsWithIds.put(R.id.btn_save, 18);
        viewsWithIds.put(R.id.tv_edit_title, 19);
        viewsWithIds.put(R.id.g_edit, 20);
    }

    private long dirtyFlags = -1;

    public ShareEditBinding(DataBindingComponent bindingComponent, View view) {
        // 21 is the root plus the twenty ids registered above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 21, includes, viewsWithIds));
    }

    private ShareEditBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Argument order follows ShareMultiModeBinding's constructor, not slot order. For example,
        // iv_back is slot 2 but is passed as the ninth view argument, right after g_edit from slot
        // 20. The 0 means the binding observes no local fields.
        super(
                bindingComponent,
                view,
                0
                , (androidx.appcompat.widget.AppCompatImageView) objArr[17]
                , (androidx.appcompat.widget.AppCompatTextView) objArr[9]
                , (androidx.appcompat.widget.AppCompatTextView) objArr[8]
                , (androidx.appcompat.widget.AppCompatTextView) objArr[4]
                , (androidx.appcompat.widget.AppCompatImageView) objArr[18]
                , (ConstraintLayout) objArr[10]
                , (DotsIndicator) objArr[7]
                , (Group) objArr[20]
                , (ImageView) objArr[2]
                , (androidx.appcompat.widget.AppCompatImageView) objArr[1]
                , (ImageView) objArr[12]
                , (ImageView) objArr[11]
                , (ImageView) objArr[14]
                , (ImageView) objArr[13]
                , (NestedScrollView) objArr[0]
                , (RecyclerView) objArr[16]
                , (androidx.appcompat.widget.AppCompatTextView) objArr[5]
                , (androidx.appcompat.widget.AppCompatTextView) objArr[19]
                , (androidx.appcompat.widget.AppCompatTextView) objArr[3]
                , (View) objArr[15]
                , (ViewPager2) objArr[6]
        );
        // scrollView is the inherited field holding slot 0. Its tag is cleared after mapping, and
        // setRootTag then ties this binding to the root view.
        this.scrollView.setTag(null);
        setRootTag(view);
        // Leaves the binding dirty so that a rebind is scheduled right after construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag; with no variables there is nothing else to push into the
            // views.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings has run; each later invalidateAll makes
            // it true again.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

}
