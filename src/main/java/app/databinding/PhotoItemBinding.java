/*
 * Turns an inflated ConstraintLayout cell into a binding whose superclass fields reference three
 * images, a text view and two plain Views. mapBindings fills a seven-slot array from viewsWithIds.
 * The private constructor casts each slot into the superclass, clears the root tag, links the
 * binding to the root and requests a rebind. Because no values are bound, executeBindings only
 * clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import running.tracker.gps.map.R;

public class PhotoItemBinding extends ShareModePicBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.v_photo_bg, 1);
        viewsWithIds.put(R.id.tv_photos, 2);
        viewsWithIds.put(R.id.iv_pic, 3);
        viewsWithIds.put(R.id.v_select_bg, 4);
        viewsWithIds.put(R.id.iv_sel_center, 5);
        viewsWithIds.put(R.id.iv_pic_del, 6);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public PhotoItemBinding(DataBindingComponent bindingComponent, View view) {
        // Seven slots are the root in slot 0 plus the six ids in slots 1 to 6.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, includes, viewsWithIds));
    }

    private PhotoItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The order follows the superclass: bindings[3], iv_pic, goes first, and the two Views
        // from slots 1 and 4 go last.
        super(bindingComponent, view, 0,
                (AppCompatImageView) bindings[3],
                (AppCompatImageView) bindings[6],
                (AppCompatImageView) bindings[5],
                (AppCompatTextView) bindings[2],
                (View) bindings[1],
                (View) bindings[4]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(view);
        // Replaces the -1 start value of dirtyFlags with 1 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
}
