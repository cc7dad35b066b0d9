/*
 * Shows goal items as RecyclerView rows where each tap flips one item's selected flag, so any
 * number can be selected at once. onCreateViewHolder inflates a row binding, and onBindViewHolder
 * fills it through ViewHolder.bind and attaches a debounced click listener. The click handler
 * toggles the item, redraws every row, then runs the no-argument callback. The adapter keeps the
 * very list passed to setGoals and changes its GoalItem objects in place, so the owner reads the
 * result through getGoals or its own list.
 */
package app.goal.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.GuideMainGoalItemBinding;
import model.GoalItem;
import app.util.ViewUtils;
import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import running.tracker.gps.map.R;

import kotlin.jvm.functions.Function0;

public final class MainGoalListAdapter extends RecyclerView.Adapter<MainGoalListAdapter.ViewHolder> {

    /**
     * Carries no data; after a toggle the owner must inspect the goals to learn the new selection.
     */
    private final Function0<Unit> onSelectionChanged;
    /**
     * Empty until setGoals, so getItemCount reports 0 and nothing is drawn before a list arrives.
     */
    private List<GoalItem> goals;

    public MainGoalListAdapter(Function0<Unit> onSelectionChanged) {
        Intrinsics.checkNotNullParameter(onSelectionChanged, StringDecoder.decode("", ""));
        this.onSelectionChanged = onSelectionChanged;
        this.goals = new ArrayList<>();
    }

    // Toggles the clicked goal and notifies the listener.
    private static final Unit handleItemClick(MainGoalListAdapter adapter, int position, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        List<GoalItem> items = adapter.goals;
        // XOR with true inverts the flag, so a selected item becomes unselected and the reverse;
        // all other items keep their state.
        items.get(position).setSelected(adapter.goals.get(position).isSelected() ^ true);
        // A full refresh rebinds every row, which also replaces each click listener so the
        // positions captured in them stay current.
        adapter.notifyDataSetChanged();
        adapter.onSelectionChanged.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Bridge for calls that omit the second argument: when bit 2 is set in mask, animate becomes
     * false, so mask 2 with animate true still passes false. The last parameter is not read.
     */
    public static void setGoals$default(MainGoalListAdapter adapter, List list, boolean animate, int mask, Object unused) {
        if ((mask & 2) != 0) {
            animate = false;
        }
        adapter.setGoals(list, animate);
    }

    public final List<GoalItem> getGoals() {
        return this.goals;
    }

    @Override
    public void onBindViewHolder(MainGoalListAdapter.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(goals.get(position));
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, StringDecoder.decode("", ""));
        // The lambda captures the bind-time position; this stays valid because toggles and
        // setGoals both call notifyDataSetChanged, which rebinds the rows.
        ViewUtils.setDebouncedClickListener$default(itemView, 0, (view) -> {
            return handleItemClick(this, position, view);
        }, 1, null);
    }

    @Override
    public MainGoalListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // False lets the RecyclerView attach the row itself, while the parent still supplies
        // layout parameters.
        GuideMainGoalItemBinding binding = GuideMainGoalItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
        return new ViewHolder(binding);
    }

    public final void setGoals(List<GoalItem> list, boolean animate) {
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

        public final void bind(GoalItem mainGoalVO) {
            Intrinsics.checkNotNullParameter(mainGoalVO, "mainGoalVO");
            this.binding.ivIcon.setImageResource(mainGoalVO.getIconRes());
            this.binding.tvTitle.setText(mainGoalVO.getTitle());
            // The divider is shown for every row; only its drawable changes with the selection
            // below.
            this.binding.vDivider.setVisibility(View.VISIBLE);
            // Both branches set background, title colour and divider, so a recycled row never
            // keeps a previous item's look.
            if (mainGoalVO.isSelected()) {
                this.binding.getRoot().setBackgroundResource(R.drawable.shape_rect_maingoal_select);
                this.binding.tvTitle.setTextColor(this.binding.ivIcon.getContext().getResources().getColor(R.color.color_9cff5b));
                this.binding.vDivider.setBackground(ContextCompat.getDrawable(this.binding.ivIcon.getContext(), R.drawable.vector_ic_run_where_select));
            } else {
                this.binding.getRoot().setBackgroundResource(R.drawable.shape_rect_white_a5_c12);
                this.binding.tvTitle.setTextColor(this.binding.ivIcon.getContext().getResources().getColor(R.color.white_87));
                this.binding.vDivider.setBackground(ContextCompat.getDrawable(this.binding.ivIcon.getContext(), R.drawable.shape_rect_run_where_unselect));
            }
        }
    }
}
