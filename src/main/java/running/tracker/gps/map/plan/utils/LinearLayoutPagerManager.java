/*
 * LinearLayoutManager that sizes each child to an equal share of its own width (horizontal) or
 * height (vertical). The share is the available size divided by itemsPerPage, so that many items
 * fill one screen. The size is set whenever layout params are generated, and checkLayoutParams
 * rejects params whose width differs, which makes RecyclerView generate them again.
 */
package running.tracker.gps.map.plan.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutPagerManager extends LinearLayoutManager {

   private int itemsPerPage;

   // Splits the available width or height evenly among the items of one page.
   private int getPageSize() {
      int pageSize;
      // Orientation 0 is LinearLayoutManager's horizontal mode.
      if(this.getOrientation() == 0) {
         pageSize = this.getWidth();
      } else {
         pageSize = this.getHeight();
      }

      // Rounds to the nearest pixel. For example, a width of 1000 with 3 items per page gives
      // 333.33, which rounds to 333.
      return Math.round((float)pageSize / (float)this.itemsPerPage);
   }

   private RecyclerView.LayoutParams applyPageSize(RecyclerView.LayoutParams params) {
      int pageSize = this.getPageSize();
      if(this.getOrientation() == 0) {
         params.width = pageSize;
      } else {
         params.height = pageSize;
      }

      return params;
   }

   @Override
   public boolean checkLayoutParams(RecyclerView.LayoutParams params) {
      boolean valid;
      // Returning false makes RecyclerView replace the child's params through
      // generateLayoutParams, which applies the page size.
      if(super.checkLayoutParams(params) && params.width == this.getPageSize()) {
         valid = true;
      } else {
         valid = false;
      }

      return valid;
   }

   @Override
   public RecyclerView.LayoutParams generateDefaultLayoutParams() {
      // Both generate paths go through applyPageSize, so new params always carry the current page
      // size.
      return this.applyPageSize(super.generateDefaultLayoutParams());
   }

   @Override
   public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
      return this.applyPageSize(super.generateLayoutParams(params));
   }

   protected LinearLayoutPagerManager() {
      super(null);
   }
}
