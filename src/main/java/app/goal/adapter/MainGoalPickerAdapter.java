/*
 * Shows goal items as RecyclerView rows and turns a tap into a single choice: the tapped item is
 * marked selected and every other item is cleared. onBindViewHolder attaches a debounced listener
 * that reads the holder's position at click time. The handler then rewrites all selected flags,
 * redraws the list and passes the position to the callback given to the constructor. setGoals
 * keeps the caller's list object, so the flag changes are visible in it.
 */
package app.goal.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.GuideMainGoalItemBinding;
import model.GoalItem;
import app.util.ViewUtils;
import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import running.tracker.gps.map.R;

import kotlin.jvm.functions.Function1;

public final class MainGoalPickerAdapter extends RecyclerView.Adapter<MainGoalPickerAdapter.ViewHolder> {

    /**
     * Receives the tapped adapter position, called only after the flags are rewritten.
     */
    private final Function1<? super Integer, Unit> onItemClick;
    private List<GoalItem> goals;

    public MainGoalPickerAdapter(Function1<? super Integer, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(onItemClick, StringDecoder.decode("", ""));
        this.onItemClick = onItemClick;
        this.goals = new ArrayList<>();
    }

    // Selects only the clicked goal and reports its position.
    private static final Unit handleItemClick(MainGoalPickerAdapter adapter, ViewHolder holder, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        // Read at click time instead of captured at bind time. If the holder has no position (-1),
        // no index matches, so every item is cleared and -1 is reported.
        int position = holder.getAdapterPosition();
        int index = 0;

        for (GoalItem item : adapter.goals) {
            // The index only turns negative after int overflow on a list longer than
            // Integer.MAX_VALUE, and then the Kotlin helper throws.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            // For three goals and a tap on position 1, the flags become false, true, false,
            // whatever they were before.
            item.setSelected(index == position);
            ++index;
        }

        // Redraw before the callback so the highlighted row matches the state the callback sees.
        adapter.notifyDataSetChanged();
        adapter.onItemClick.invoke(position);
        return Unit.INSTANCE;
    }

    @Override
    public void onBindViewHolder(MainGoalPickerAdapter.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(goals.get(position));
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, StringDecoder.decode("", ""));
        // Captures the holder, not the position, so the handler's lookup stays correct after rows
        // move.
        ViewUtils.setDebouncedClickListener$default(itemView, 0, (view) -> {
            return handleItemClick(this, holder, view);
        }, 1, null);
    }

    @Override
    public MainGoalPickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        GuideMainGoalItemBinding binding = GuideMainGoalItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
        return new ViewHolder(binding);
    }

    public final void setGoals(List<GoalItem> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.goals = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goals.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final GuideMainGoalItemBinding binding;

        public ViewHolder(GuideMainGoalItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }

        /**
         * Same styling as the multi-select list row, except the divider is left untouched.
         */
        public final void bind(GoalItem mainGoalVO) {
            Intrinsics.checkNotNullParameter(mainGoalVO, "mainGoalVO");
            this.binding.ivIcon.setImageResource(mainGoalVO.getIconRes());
            this.binding.tvTitle.setText(mainGoalVO.getTitle());
            if (mainGoalVO.isSelected()) {
                this.binding.getRoot().setBackgroundResource(R.drawable.shape_rect_maingoal_select);
                this.binding.tvTitle.setTextColor(this.binding.ivIcon.getContext().getResources().getColor(R.color.color_9cff5b));
            } else {
                this.binding.getRoot().setBackgroundResource(R.drawable.shape_rect_white_a5_c12);
                this.binding.tvTitle.setTextColor(this.binding.ivIcon.getContext().getResources().getColor(R.color.white_87));
            }
        }
    }
}
