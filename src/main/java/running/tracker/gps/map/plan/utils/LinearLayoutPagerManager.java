package running.tracker.gps.map.plan.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutPagerManager extends LinearLayoutManager {

   private int itemsPerPage;

   // Splits the available width or height evenly among the items of one page.
   private int getPageSize() {
      int pageSize;
      if(this.S2() == 0) {
         pageSize = this.L0();
      } else {
         pageSize = this.x0();
      }

      return Math.round((float)pageSize / (float)this.itemsPerPage);
   }

   private RecyclerView.p_2 applyPageSize(RecyclerView.p_2 params) {
      int pageSize = this.getPageSize();
      if(this.S2() == 0) {
         params.width = pageSize;
      } else {
         params.height = pageSize;
      }

      return params;
   }

   @Override
   public boolean N(RecyclerView.p_2 params) {
      boolean valid;
      if(super.N(params) && params.width == this.getPageSize()) {
         valid = true;
      } else {
         valid = false;
      }

      return valid;
   }

   @Override
   public RecyclerView.p_2 e0() {
      return this.applyPageSize(super.e0());
   }

   @Override
   public RecyclerView.p_2 g0(ViewGroup.LayoutParams params) {
      return this.applyPageSize(super.g0(params));
   }

   protected LinearLayoutPagerManager() {
      super(null);
   }
}
