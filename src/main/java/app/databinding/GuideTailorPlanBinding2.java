/*
 * Binds a layout of 25 view slots whose second layout holds four included item layouts, and keeps
 * those four child bindings in step with its own state. The constructor locates the views with
 * mapBindings, hands them to the superclass, registers the four children and marks everything
 * dirty. The dirty flags field is the only state of its own. invalidateAll sets it and cascades to
 * the children, executeBindings clears it and runs each child, and hasPendingBindings reports true
 * while it or any child is dirty.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.StringDecoder;

public class GuideTailorPlanBinding2 extends ActivityGuideTailorPlanBinding {

    /**
     * Describes the four layouts included under slot 1, giving each one's slot in the bindings
     * array and the layout it inflates.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps view ids that carry no binding tag to their slot in the bindings array; mapBindings
     * fills slots 6 to 24 through it.
     */
    @Nullable
    private static final android.util.SparseIntArray VIEW_ID_MAP;

    static {
        // 25 is the total slot count, the same size passed to mapBindings: slots 0 and 1 are the
        // tagged layouts, 2 to 5 the includes and 6 to 24 the id-mapped views.
        INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(25);
        // One entry per included layout, kept parallel to the slot array and the layout array
        // passed with it.
        String[] strArr = new String[4];
        strArr[0] = StringDecoder.decode("", "");
        strArr[1] = StringDecoder.decode("", "");
        strArr[2] = StringDecoder.decode("", "");
        strArr[3] = StringDecoder.decode("", "");
        // The includes sit under slot 1, and slots 2 to 5 all inflate the same item layout, which
        // is why the constructor casts all four to one binding type.
        INCLUDES.setIncludes(1, strArr, new int[]{2, 3, 4, 5}, new int[]{running.tracker.gps.map.R.layout.item_guide_tailor_plan, running.tracker.gps.map.R.layout.item_guide_tailor_plan, running.tracker.gps.map.R.layout.item_guide_tailor_plan, running.tracker.gps.map.R.layout.item_guide_tailor_plan});
        VIEW_ID_MAP = new android.util.SparseIntArray();
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_title, 6);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_bottom_bg, 7);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.cv_detail, 8);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.iv_detail_bg, 9);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_title_detail, 10);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_day_index, 11);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_top_line_1, 12);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_top_line_2, 13);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_top_line_3, 14);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_top_line_4, 15);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_warm_up, 16);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_warm_up_bg, 17);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_repeat, 18);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_repeat_bg, 19);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.tv_cool_down, 20);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_cool_down_bg, 21);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_dash_vertical_warm_up, 22);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.v_dash_vertical_repeat, 23);
        VIEW_ID_MAP.put(running.tracker.gps.map.R.id.btn_next, 24);
    }

    /**
     * Slot 0, the layout root, held here so its mapping tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mRootLayout;

    /**
     * Slot 1, the parent of the four includes, held for the same tag clearing.
     */
    @NonNull
    private final ConstraintLayout mItemRootLayout;

    /**
     * Pending-work bits, where zero means nothing is pending; the -1 start value is replaced by
     * invalidateAll at the end of construction.
     */
    private long mDirtyFlags = -1;

    public GuideTailorPlanBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the 25-slot array that the private constructor
        // unpacks, with INCLUDES and VIEW_ID_MAP deciding which view lands in which slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, INCLUDES, VIEW_ID_MAP));
    }

    private GuideTailorPlanBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count, matching the four included bindings. The casts pick
        // slots by number, so each index must match the static tables: bindings[24] is the view
        // with id btn_next and bindings[8] the one with id cv_detail.
        super(bindingComponent, root, 4,
            (androidx.appcompat.widget.AppCompatTextView) bindings[24],
            (androidx.cardview.widget.CardView) bindings[8],
            (app.databinding.ImageTextBinding) bindings[5],
            (app.databinding.ImageTextBinding) bindings[3],
            (app.databinding.ImageTextBinding) bindings[4],
            (app.databinding.ImageTextBinding) bindings[2],
            (androidx.appcompat.widget.AppCompatImageView) bindings[9],
            (androidx.appcompat.widget.AppCompatTextView) bindings[20],
            (androidx.appcompat.widget.AppCompatTextView) bindings[11],
            (androidx.appcompat.widget.AppCompatTextView) bindings[18],
            (androidx.appcompat.widget.AppCompatTextView) bindings[6],
            (androidx.appcompat.widget.AppCompatTextView) bindings[10],
            (androidx.appcompat.widget.AppCompatTextView) bindings[16],
            (View) bindings[7],
            (View) bindings[21],
            (View) bindings[23],
            (View) bindings[22],
            (View) bindings[19],
            (View) bindings[12],
            (View) bindings[13],
            (View) bindings[14],
            (View) bindings[15],
            (View) bindings[17]
        );
        // Registers each child with this binding as its container, so the child's rebind requests
        // go through this binding instead of scheduling their own passes.
        setContainedBinding(fourthItem);
        setContainedBinding(secondItem);
        setContainedBinding(thirdItem);
        setContainedBinding(firstItem);
        // Clears the tag that mapBindings matched to put this view in slot 0.
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mItemRootLayout = (ConstraintLayout) bindings[1];
        this.mItemRootLayout.setTag(null);
        // Stores this binding on root so that DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        // Marks this binding and all four children dirty and requests the first binding pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Flags are reset under the lock before the children run, so an invalidateAll that arrives
        // after the reset keeps its bit for the next pass.
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
        // No expressions of its own are bound; each included binding runs its pending work in
        // turn.
        executeBindingsOn(firstItem);
        executeBindingsOn(secondItem);
        executeBindingsOn(thirdItem);
        executeBindingsOn(fourthItem);
    }

    @Override
    public boolean hasPendingBindings() {
        // Its own flag is read under the lock, and the children are then asked one by one outside
        // it; the first dirty child ends the search.
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (firstItem.hasPendingBindings()) {
            return true;
        }
        if (secondItem.hasPendingBindings()) {
            return true;
        }
        if (thirdItem.hasPendingBindings()) {
            return true;
        }
        if (fourthItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is 1 << 4, the bit just above the four local-field slots. Any non-zero value
            // keeps hasPendingBindings true until executeBindings resets it.
            this.mDirtyFlags = 0x10L;
        }
        // The children are marked before requestRebind, so the pass it schedules finds them
        // needing work.
        firstItem.invalidateAll();
        secondItem.invalidateAll();
        thirdItem.invalidateAll();
        fourthItem.invalidateAll();
        requestRebind();
    }
}
