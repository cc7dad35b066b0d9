/*
 * Shows a list of SectionHeader titles in RecyclerView rows and highlights one of them as
 * selected. The selected row uses a bold font and the other rows use a semibold one. A row click
 * only reports that row's bind-time position through onItemClick. The highlight moves only when
 * the caller then calls selectPosition, which rebinds just the old and the new row. The fonts are
 * loaded once in onCreateViewHolder, and every holder's bind reads them from the outer adapter
 * instance.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemScrollPlanCategoryBinding;

import app.util.ViewUtils;

import app.util2.StringDecoder;

import java.util.List;

import running.tracker.gps.map.R;

import app.function.Function1;

import kotlin.Unit;

public final class ItemSelectAdapter extends RecyclerView.Adapter<ItemSelectAdapter.ItemViewHolder> {
   private final List<SectionHeader> items;
   private final Function1<Integer, Unit> onItemClick;
   /**
    * Starts at the int default 0, so the first item is drawn as selected until selectPosition
    * chooses another index.
    */
   private int selectedPosition;
   /**
    * Loaded on the first onCreateViewHolder call and reused after that. Holders read these fields
    * through ItemSelectAdapter.this, which is why ItemViewHolder is an inner class and not a
    * static nested one.
    */
   private Typeface boldTypeface;
   private Typeface semiboldTypeface;

   public ItemSelectAdapter(List<SectionHeader> items, Function1<? super Integer, Unit> onItemClick) {
      super();
      Intrinsics.checkNotNullParameter(items, StringDecoder.decode("", ""));
      Intrinsics.checkNotNullParameter(onItemClick, StringDecoder.decode("", ""));
      this.items = items;
      this.onItemClick = (Function1<Integer, Unit>) onItemClick;
   }

   @Override
   public void onBindViewHolder(ItemSelectAdapter.ItemViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      SectionHeader item = this.items.get(position);
      // The selected flag is worked out on every bind and not stored in the holder, so a recycled
      // holder always takes the style of the row it now shows.
      holder.bind(item, position == this.selectedPosition, this.onItemClick, position);
   }

   @Override
   public ItemSelectAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      if (this.boldTypeface == null) {
         this.boldTypeface = ResourcesCompat.getFont(parent.getContext(), R.font.barlow_bold);
      }

      if (this.semiboldTypeface == null) {
         this.semiboldTypeface = ResourcesCompat.getFont(parent.getContext(), R.font.barlow_semibold);
      }

      ItemScrollPlanCategoryBinding binding = ItemScrollPlanCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
      return new ItemSelectAdapter.ItemViewHolder(binding);
   }

   /**
    * Ignores the current index and any index outside 0..size-1. For example, moving from 2 to 5 in
    * a six-item list rebinds only rows 2 and 5. It never calls onItemClick, so calling it from
    * inside that callback does not loop.
    */
   public final void selectPosition(int position) {
      if (position != this.selectedPosition && position >= 0 && position < this.items.size()) {
         // Kept before the field is overwritten, so the row that loses the highlight is rebound in
         // its unselected style.
         int previousPosition = this.selectedPosition;
         this.selectedPosition = position;
         this.notifyItemChanged(previousPosition);
         this.notifyItemChanged(this.selectedPosition);
      }

   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public final class ItemViewHolder extends RecyclerView.ViewHolder {
      private final ItemScrollPlanCategoryBinding binding;

      public ItemViewHolder(ItemScrollPlanCategoryBinding binding) {
         super(binding.getRoot());
         Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
         this.binding = binding;
      }

      /**
       * Adapts the View-based click callback to the Integer callback. It drops the view and
       * forwards only the position captured when the row was bound.
       */
      private static Unit onRootClick(Function1<? super Integer, Unit> onItemClick, int position, View view) {
         Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
         onItemClick.invoke(position);
         return Unit.INSTANCE;
      }

      public final void bind(SectionHeader item, boolean isSelected, Function1<? super Integer, Unit> onItemClick, int position) {
         Intrinsics.checkNotNullParameter(item, "item");
         Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
         Context context = this.binding.getRoot().getContext();
         this.binding.textCategory.setText(context.getString(item.getTitleResId()));
         this.binding.textCategory.setSelected(isSelected);
         // Bold for the selected row and semibold otherwise. The selected state set on the line
         // above also lets a state-based text style react.
         this.binding.textCategory.setTypeface(isSelected ? ItemSelectAdapter.this.boldTypeface : ItemSelectAdapter.this.semiboldTypeface);
         View root = this.binding.getRoot();
         Intrinsics.checkNotNullExpressionValue(root, StringDecoder.decode("", ""));
         // The listener is set again on every bind, so each row reports the position it was last
         // bound with. The click goes through ViewUtils' debounced listener with its default
         // arguments.
         ViewUtils.setDebouncedClickListener$default(root, 0, (Function1<View, Unit>) view -> onRootClick(onItemClick, position, view), 1, null);
      }
   }
}
