/*
 * Shows option strings as selectable rows, with a flag icon on the selected row and a divider
 * between rows, and keeps the selected index itself. A click on another row moves the selection
 * and redraws just the old and new rows. It then passes the new index to the onSelect callback.
 * The item array is only read.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;

import app.util2.StringDecoder;

import app.databinding.ItemLanguageSettingBinding;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

    private final String[] items;
    /**
     * Starts from the constructor value and is changed only by row clicks. It is not
     * range-checked, so a value outside 0 to items.length-1 marks no row.
     */
    private int selectedIndex;
    /**
     * Receives the newly chosen index after both rows are refreshed. It is not called for the
     * initial value or for a click on the already selected row.
     */
    private final Function1<Integer, Unit> onSelect;

    public OptionAdapter(String[] items, int selectedIndex, Function1<? super Integer, Unit> onSelect) {
        Intrinsics.checkNotNullParameter(items, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(onSelect, StringDecoder.decode("", ""));
        
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onSelect = (Function1<Integer, Unit>) onSelect;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemLanguageSettingBinding binding = ItemLanguageSettingBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
        return new OptionViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder {
        private final ItemLanguageSettingBinding binding;

        public OptionViewHolder(ItemLanguageSettingBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }

        public final void bind(final int position) {
            binding.tvLanguage.setText(items[position]);

            // Selection is read at bind time, so a row shows the flag only if it was rebound after
            // selectedIndex last changed.
            if (position == selectedIndex) {
                binding.ivFlag.setVisibility(View.VISIBLE);
            } else {
                binding.ivFlag.setVisibility(View.GONE);
            }

            // The last row gets no divider: with 4 items, position 3 hides it and positions 0 to 2
            // show it.
            if (position == items.length - 1) {
                binding.divider.setVisibility(View.GONE);
            } else {
                binding.divider.setVisibility(View.VISIBLE);
            }

            View root = binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, StringDecoder.decode("", ""));
            // A new debounced listener is attached on every bind, so the position it captures
            // always matches the row's current content.
            ViewUtils.setDebouncedClickListener$default(root, 0, view -> {
                // Only react when a different option is picked; refresh old and new rows
                if (selectedIndex != position) {
                    // This value must be saved before it is overwritten, because afterwards
                    // selectedIndex no longer names the row that must lose its flag. For example,
                    // moving from 1 to 3 rebinds row 1 and then row 3.
                    int old = selectedIndex;
                    selectedIndex = position;
                    notifyItemChanged(old);
                    notifyItemChanged(selectedIndex);
                    onSelect.invoke(position);
                }
                return Unit.INSTANCE;
            }, 1, null);
        }

    }
}
