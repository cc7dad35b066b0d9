/*
 * Shows the workout items of one repeat block as the nested list inside each RepeatUnitAdapter
 * row. setData stores the block and copies the items. Each bind shows the item's icon tinted with
 * the block's colour, a speed text and a distance text, and hides the connecting line on the first
 * row.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import app.databinding.PlanDayRepeatChildBinding;

import plan.PlanBlock;
import plan.PlanItem;

public final class WorkoutItemAdapter extends RecyclerView.Adapter<WorkoutItemAdapter.WorkoutItemHolder> {
    /**
     * Null until setData runs; bind then falls back to colour 0.
     */
    private PlanBlock repeatUnit;
    private List<PlanItem> workoutItems = new ArrayList();

    public final class WorkoutItemHolder extends RecyclerView.ViewHolder {
        private final PlanDayRepeatChildBinding binding;

        public final void bind(PlanItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            PlanDayRepeatChildBinding views = this.binding;
            // The connecting line is hidden for the first item of the list
            if (getBindingAdapterPosition() == 0) {
                views.lineMiddle.setVisibility(8);
            } else {
                views.lineMiddle.setVisibility(0);
            }
            Context context = this.binding.getRoot().getContext();
            int iconId = item.getIconRes();
            PlanBlock planBlock = WorkoutItemAdapter.this.repeatUnit;
            // The icon tint comes from the block, so every item in one block shares the same
            // colour.
            int color = planBlock != null ? planBlock.getColor() : 0;
            views.iconView.setImageResource(iconId);
            views.iconView.setColorFilter(color);
            TextView textView = views.titleView;
            Intrinsics.checkNotNull(context);
            textView.setText(item.describeSpeed(context));
            views.subtitleView.setText(item.formatDistance(context));
        }

        public WorkoutItemHolder(PlanDayRepeatChildBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }
    }

    @Override
    public void onBindViewHolder(WorkoutItemHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(this.workoutItems.get(position));
    }

    @Override
    public WorkoutItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        PlanDayRepeatChildBinding binding = PlanDayRepeatChildBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
        return new WorkoutItemHolder(binding);
    }

    /**
     * Both arguments must not be null. The block is stored before the items are replaced, then
     * every row is redrawn.
     */
    public final void setData(List<? extends PlanItem> workoutItemList, PlanBlock repeatUnit) {
        Intrinsics.checkNotNullParameter(workoutItemList, "workoutItemList");
        Intrinsics.checkNotNullParameter(repeatUnit, "repeatUnit");
        this.repeatUnit = repeatUnit;
        this.workoutItems.clear();
        this.workoutItems.addAll(workoutItemList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.workoutItems.size();
    }
}
