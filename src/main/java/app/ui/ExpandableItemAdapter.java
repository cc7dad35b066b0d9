/*
 * Shows FAQ question and answer rows in a RecyclerView, and tapping a row toggles whether its
 * answer is shown. Expanded state lives in the adapter's expandedPositions set, keyed by adapter
 * position, so bind can restore it on recycled holders. Each click flips the set entry and updates
 * the answer visibility, question color and arrow directly. When a row opens, the optional
 * OnExpandListener gets the row's root view through a posted callback.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.faq.FaqItem;

import running.tracker.gps.map.R;

import app.databinding.FaqItemBinding;

public final class ExpandableItemAdapter extends RecyclerView.Adapter<ExpandableItemAdapter.ItemViewHolder> {

    private final List<FaqItem> items;
    /**
     * Holds positions, not items, so the state follows the index. A LinkedHashSet keeps insertion
     * order and ignores duplicate adds.
     */
    private final Set<Integer> expandedPositions;

    private OnExpandListener listener;

    public ExpandableItemAdapter(List<FaqItem> items) {
        this.items = items;
        this.expandedPositions = new LinkedHashSet<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FaqItemBinding binding = FaqItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void setListener(OnExpandListener listener) {
        this.listener = listener;
    }

    public interface OnExpandListener {
        void onExpand(View view);
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        private final FaqItemBinding binding;

        public ItemViewHolder(FaqItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Restores answer visibility and arrow from expandedPositions on every bind. The click
         * lambda captures this bind's position.
         */
        public final void bind(FaqItem item, int position) {
            binding.tvQuestion.setText(item.getQuestion());
            binding.tvAnswer.setText(item.getAnswer());

            boolean expanded = expandedPositions.contains(position);
            binding.tvAnswer.setVisibility(expanded ? View.VISIBLE : View.GONE);
            rotateArrow(binding.ivExpandArrow, expanded);

            binding.getRoot().setOnClickListener(view -> onItemClick(ItemViewHolder.this, position, view));
        }

        private static final void onItemClick(ItemViewHolder holder, int position, View it) {
            holder.toggleExpanded(position);
        }

        /**
         * Reads the state before flipping it, so expanded means the row was open. Example: tapping
         * a closed row 3 adds 3 to the set, shows the answer, colors the question
         * main_color_green, turns the arrow to 180 degrees and schedules the listener. Tapping
         * again removes 3 and reverses each step without notifying.
         */
        private final void toggleExpanded(int position) {
            boolean expanded = expandedPositions.contains(position);
            if (expanded) {
                // Set has only remove(Object), so the int is boxed and removed as a value.
                expandedPositions.remove(position);
            } else {
                expandedPositions.add(position);
            }

            binding.tvAnswer.setVisibility(expanded ? View.GONE : View.VISIBLE);
            binding.tvQuestion.setTextColor(expanded ? binding.getRoot().getContext().getColor(R.color.white_80) : binding.getRoot().getContext().getColor(R.color.main_color_green));

            AppCompatImageView arrow = binding.ivExpandArrow;
            rotateArrow(arrow, !expanded);

            if (!expanded) {
                View rootView = binding.getRoot();
                // Posting queues the callback on the view's message queue, so the listener runs
                // after this click handling has returned.
                rootView.post(() -> notifyExpand(ExpandableItemAdapter.this, ItemViewHolder.this));
            }
        }

        private static final void notifyExpand(ExpandableItemAdapter adapter, ItemViewHolder holder) {
            OnExpandListener listener = ExpandableItemAdapter.getListener(adapter);
            if (listener != null) {
                ConstraintLayout root = holder.binding.getRoot();
                listener.onExpand(root);
            }
        }

        private final void rotateArrow(ImageView arrow, boolean expand) {
            float rotation = expand ? 180f : 0f;
            arrow.setRotation(rotation);
        }
    }

    public static final Set getExpandedPositions(ExpandableItemAdapter $this) {
        return $this.expandedPositions;
    }

    public static final OnExpandListener getListener(ExpandableItemAdapter $this) {
        return $this.listener;
    }
}
