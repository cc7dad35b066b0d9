package app.goal.adapter;

import app.collections.m_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.GuideMainGoalItemBinding;
import app.goal.model.GoalItem;
import app.util.ViewUtils;
import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import mm.t_2;

import nm.q_2;

import running.tracker.gps.map.R;

import app.function.l_2;

public final class MainGoalPickerAdapter extends RecyclerView.Adapter<MainGoalPickerAdapter.ViewHolder> {

    private final l_2<? super Integer, t_2> onItemClick;
    private List<GoalItem> goals;

    public MainGoalPickerAdapter(l_2<? super Integer, t_2> onItemClick) {
        m_2.h(onItemClick, StringDecoder.decode("", ""));
        this.onItemClick = onItemClick;
        this.goals = new ArrayList<>();
    }

    // Selects only the clicked goal and reports its position.
    private static final t_2 handleItemClick(MainGoalPickerAdapter adapter, ViewHolder holder, View it) {
        m_2.h(it, StringDecoder.decode("", ""));
        int index = 0;

        for (GoalItem item : adapter.goals) {
            if (index < 0) {
                q_2.r();
            }

            item.setSelected(index == holder.m());
            ++index;
        }

        adapter.notifyDataSetChanged();
        adapter.onItemClick.invoke(holder.m());
        return t_2.a;
    }

    @Override
    public void onBindViewHolder(MainGoalPickerAdapter.ViewHolder holder, int position) {
        m_2.h(holder, "holder");
        holder.bind(goals.get(position));
        View itemView = holder.itemView;
        m_2.g(itemView, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(itemView, 0, (view) -> {
            return handleItemClick(this, holder, view);
        }, 1, null);
    }

    @Override
    public MainGoalPickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        m_2.h(parent, "parent");
        GuideMainGoalItemBinding binding = GuideMainGoalItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        m_2.g(binding, StringDecoder.decode("", ""));
        return new ViewHolder(binding);
    }

    public final void setGoals(List<GoalItem> list) {
        m_2.h(list, "list");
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
            m_2.h(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }

        public final void bind(GoalItem mainGoalVO) {
            m_2.h(mainGoalVO, "mainGoalVO");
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
