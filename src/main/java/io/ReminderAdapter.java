/*
 * setItems swaps in a copy of the rows and redraws the whole list; each bind fills the shared
 * settings-row binding from one ReminderItem and wires the row tap to its onClick.
 */
package io;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemVoiceSettingValueBinding;
import app.util.ViewStyles;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the all-reminders screen in the settings row layout: the reminder's name, its time (highlighted
 * while the reminder is on) and its repeat days; a tap on a row runs the row's action.
 */
public final class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.Holder> {
    private final List<ReminderItem> items = new ArrayList<>();

    public final void setItems(List<ReminderItem> newItems) {
        // The adapter keeps its own copy, so later edits to the caller's list show only after
        // another setItems.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(ItemVoiceSettingValueBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ReminderItem item = items.get(position);
        ItemVoiceSettingValueBinding binding = holder.binding;
        binding.textTitle.setText(item.title);
        binding.textValue.setText(item.time);
        // Every bind sets each view's visibility, shown or hidden, because a recycled row keeps
        // whatever an earlier bind left on it.
        binding.textValue.setVisibility(View.VISIBLE);
        // The time's style follows item.enabled; the last argument is false for every row.
        ViewStyles.applyTextStyle(binding.textValue, item.enabled, false);
        // e.g. "Weekly" and "Mon, Fri" join as "Weekly Mon, Fri"; a null part prints as "null".
        binding.textSubTitle.setText(item.frequencyName + " " + item.frequencyValue);
        binding.textSubTitle.setVisibility(View.VISIBLE);
        binding.imageLeftIcon.setVisibility(View.GONE);
        binding.imageRightIcon.setVisibility(View.GONE);
        binding.imageArrow.setVisibility(View.VISIBLE);
        // A new listener each bind captures this item, so a recycled row never runs an earlier
        // item's action.
        binding.getRoot().setOnClickListener(v -> item.onClick.invoke());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ItemVoiceSettingValueBinding binding;

        Holder(ItemVoiceSettingValueBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
