/*
 * Concrete binding for the profile item layout. mapBindings finds the four ids plus the root in
 * one pass over the view tree, and the constructor passes them to ProfileItemBinding. No variables
 * are bound, so the single dirty bit only tracks whether a rebind was requested.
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

public class ProfileStatItemBinding extends ProfileItemBinding {
   private final ConstraintLayout rootLayout;
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;
   private long dirtyFlags;

   public ProfileStatItemBinding(DataBindingComponent bindingComponent, View root) {
      // Five slots: the root in slot 0 and the four mapped ids in slots 1 to 4.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
   }

   private ProfileStatItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 4 (iv_arrow) goes first because the superclass takes ivArrow before the three text
      // views in slots 1 to 3.
      super(bindingComponent, root, 0, (AppCompatImageView) bindings[4], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3]);
      // Starts with all bits set; invalidateAll then narrows this to bit 1 and schedules a rebind.
      this.dirtyFlags = -1L;
      this.rootLayout = (ConstraintLayout) bindings[0];
      this.rootLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   protected void executeBindings() {
      synchronized (this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         // Any nonzero value makes hasPendingBindings true until executeBindings resets it to 0.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   static {
      sIncludes = null;
      sViewsWithIds = new SparseIntArray();
      // Slot numbers must stay in step with the casts in the private constructor; a mismatch fails
      // with ClassCastException at construction.
      sViewsWithIds.put(R.id.tv_big, 1);
      sViewsWithIds.put(R.id.tv_small, 2);
      sViewsWithIds.put(R.id.tv_value, 3);
      sViewsWithIds.put(R.id.iv_arrow, 4);
   }
}
