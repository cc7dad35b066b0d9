/*
 * Binds the crop-screen layout to the view fields declared by EditPhotoBinding. mapBindings scans
 * the root once into a four-slot array, and the private constructor hands slots 1 to 3 to the
 * superclass. No variables are bound, so the dirty flag only records whether a rebind is pending:
 * invalidateAll sets it and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.canhub.cropper.CropImageView;

import running.tracker.gps.map.R;

public class CropImageBinding extends EditPhotoBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   /**
    * Maps each view id to its slot in the bindings array, so slot 0 stays free for the root
    * layout.
    */
   private static final SparseIntArray sViewsWithIds;
   private final ConstraintLayout rootLayout;
   private long dirtyFlags;

   public CropImageBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
   }

   private CropImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots are passed in the superclass's parameter order, not index order: slot 1 (iv_back),
      // then slot 3 (iv_crop), then slot 2 (iv_done).
      super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (CropImageView) bindings[3], (AppCompatImageView) bindings[2]);
      this.dirtyFlags = -1L;
      this.rootLayout = (ConstraintLayout) bindings[0];
      // Clearing the root's tag removes the marker the library used while mapping, before
      // setRootTag ties the root to this binding.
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
         // Bit 1 is this binding's only flag; while it is set, hasPendingBindings returns true.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   static {
      sIncludes = null;
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.iv_back, 1);
      sViewsWithIds.put(R.id.iv_done, 2);
      sViewsWithIds.put(R.id.iv_crop, 3);
   }
}
