/*
 * Shows a list of Item rows in a RecyclerView, with one inflated binding per row. setItems copies
 * the given list, and onBindViewHolder fills the title, note and value views. A tap reports the
 * row's Item to the listener. The item type reaches the listener but does not change the layout;
 * every row uses the same binding.
 */
package ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ProfileItemBinding;

/**
 * The rows of the profile screen (gender, units, height, weight, stride): a title, a small note,
 * the current value, and the kind of picker a tap opens.
 */
public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.Holder> {

    public enum ItemType {
        PROFILE_TWO_BUTTON, TWO_BUTTON, NUMBER_PICKER, VALUE_PICKER, STEP_LENGTH
    }

    public static class Item {
        public final String title;
        public final String subtitle;
        public final String value;
        public final ItemType type;

        public Item(String title, String subtitle, String value, ItemType type) {
            this.title = title;
            this.subtitle = subtitle;
            this.value = value;
            this.type = type;
        }

        public ItemType getType() {
            return type;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Item item);
    }

    private final List<Item> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public ProfileAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is copied into the adapter's own list with null entries skipped, so later changes
     * to the caller's list do not show. A null list clears all rows.
     */
    public void setItems(List<Item> list) {
        items.clear();
        if (list != null) {
            for (Item item : list) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
        // A full refresh, because the new list may differ at every position.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the row view itself.
        return new Holder(ProfileItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Item item = items.get(position);
        holder.binding.tvBig.setText(item.title);
        holder.binding.tvSmall.setText(item.subtitle);
        // The note view is taken out of the layout when the subtitle is null or empty, so rows
        // without a note do not keep its space.
        holder.binding.tvSmall.setVisibility(TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
        holder.binding.tvValue.setText(item.value);
        // A new click listener is set on each bind because recycled views are reused for other
        // positions; the lambda captures this position's item.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ProfileItemBinding binding;

        Holder(ProfileItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
