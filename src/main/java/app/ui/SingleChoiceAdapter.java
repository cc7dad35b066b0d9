/*
 * Shows a single-choice list of strings. setItems copies the list and sets the selected position,
 * listener and width together, then rebinds everything. The selected row gets black text on a
 * selected background, and the rest get white_50 text with no background. A tap only reports the
 * holder's adapter position to the listener, so the highlight moves only when the caller calls
 * setItems again.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;

import app.databinding.PopupDataSettingItemBinding;

/**
 * 单选选项适配器
 */
public final class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.ChoiceViewHolder> {

    private final List<String> items = new ArrayList<>();

    /**
     * -1 matches no position, so no row is highlighted until setItems gives one.
     */
    private int selectedPosition = -1;

    private OnChoiceListener listener;
    /**
     * Only positive values are applied, and they set tvName's width outright.
     */
    private int minWidth;

    /**
     * clear then addAll copies the entries, so later changes to the caller's list do not reach the
     * adapter.
     */
    public final void setItems(List<String> list, int selectedPos, OnChoiceListener listener, int minWidth) {
        items.clear();
        items.addAll(list);
        selectedPosition = selectedPos;
        this.listener = listener;
        this.minWidth = minWidth;
        notifyDataSetChanged();
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PopupDataSettingItemBinding binding = PopupDataSettingItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        // The listener is passed at creation, so each holder keeps the one that was set when it
        // was created.
        return new ChoiceViewHolder(binding, listener);
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, int position) {
        holder.bind(items.get(position), position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ChoiceViewHolder extends RecyclerView.ViewHolder {

        private final PopupDataSettingItemBinding binding;
        private final OnChoiceListener listener;

        public ChoiceViewHolder(PopupDataSettingItemBinding binding, OnChoiceListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }

        public final void bind(String sourceStr, boolean isSelected) {
            Context context = binding.getRoot().getContext();
            binding.tvName.setText(sourceStr);

            binding.tvName.setTextColor(ContextCompat.getColor(context, isSelected
                    ? R.color.black
                    : R.color.white_50
            ));

            binding.tvName.setBackground(isSelected
                    ? ContextCompat.getDrawable(context, R.drawable.shape_new_setting_popup_selected)
                    : null
            );

            binding.flContainer.setOnClickListener(view -> onItemClick(ChoiceViewHolder.this, view));

            if (getMinWidth(SingleChoiceAdapter.this) > 0) {
                binding.tvName.getLayoutParams().width = getMinWidth(SingleChoiceAdapter.this);
            }
        }

        private static final void onItemClick(ChoiceViewHolder holder, View it) {
            OnChoiceListener choiceListener = holder.listener;
            if (choiceListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
                // current position, and that value is passed on as is.
                choiceListener.onChoiceSelected(holder.getAdapterPosition());
            }
        }
    }

    public interface OnChoiceListener {
        void onChoiceSelected(int position);
    }

    /**
     * Static accessor that the inner holder uses to read minWidth.
     */
    public static final int getMinWidth(SingleChoiceAdapter $this) {
        return $this.minWidth;
    }

}
