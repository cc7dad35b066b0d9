/*
 * Binds a notification preview screen whose root ConstraintLayout contains one included layout.
 * The constructor walks the inflated tree through mapBindings, using the static tables to place
 * each view at a fixed array slot, then passes those slots to the parent binding's constructor. No
 * variables are bound, so the three overrides only manage the dirty flag and forward rebinding
 * work to the included binding.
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

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class NotificationPreviewBinding extends GuideNotificationBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final ConstraintLayout rootLayout3;

    static {
        // Twelve slots: index 0 is the root, 1 the included binding and 2 through 11 the views
        // listed below.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(12);
        sIncludes = includedLayouts;
        // Declares that the view at slot 0 contains one include whose binding goes to slot 1 and
        // is inflated from include_guide_top.
        includedLayouts.setIncludes(0, new String[]{StringDecoder.decode("", "")}, new int[]{1}, new int[]{R.layout.include_guide_top});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.iv_notification_bg, 2);
        sViewsWithIds.put(R.id.cl_notification_preview, 3);
        sViewsWithIds.put(R.id.iv_notification_icon, 4);
        sViewsWithIds.put(R.id.tv_app_name, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.tv_notification_content, 7);
        sViewsWithIds.put(R.id.v_shadow, 8);
        sViewsWithIds.put(R.id.tv_notification_title, 9);
        sViewsWithIds.put(R.id.tv_description, 10);
        sViewsWithIds.put(R.id.btn_next, 11);
    }

    public NotificationPreviewBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings returns an Object array of length 12 filled according to sIncludes and
        // sViewsWithIds; a view whose id is absent from the layout leaves its slot null.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    private NotificationPreviewBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slot indexes must match the tables above; for example objArr[11], mapped from btn_next,
        // is the first view argument, and slot 1 supplies the included binding.
        super(bindingComponent, view, 1, (AppCompatTextView) objArr[11], (ConstraintLayout) objArr[3], (StatsPanelBinding) objArr[1], (AppCompatImageView) objArr[2], (CardView) objArr[4], (AppCompatTextView) objArr[5], (AppCompatTextView) objArr[10], (AppCompatTextView) objArr[7], (AppCompatTextView) objArr[9], (AppCompatTextView) objArr[6], (View) objArr[8]);
        this.dirtyFlags = -1L;
        // Marks this binding as the container of the included one, so the include's rebind
        // requests are routed through this binding instead of being scheduled on their own.
        setContainedBinding(this.includedToolbar);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout3 = constraintLayout;
        // Clearing the tag removes the layout marker that mapBindings read, and setRootTag then
        // stores this binding on the root so DataBindingUtil.getBinding can find it.
        constraintLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before any work, so an invalidation arriving during
            // the pass sets them again and schedules another rebind.
            this.dirtyFlags = 0L;
        }
        // The included binding is asked to run its own pending bindings as part of this pass.
        ViewDataBinding.executeBindingsOn(this.includedToolbar);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work is reported when this binding is dirty or, failing that, when the included
        // binding still has any.
        return this.includedToolbar.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value keeps hasPendingBindings true until executeBindings clears it;
            // the included binding is invalidated too before a rebind is scheduled.
            this.dirtyFlags = 2L;
        }
        this.includedToolbar.invalidateAll();
        requestRebind();
    }
}
