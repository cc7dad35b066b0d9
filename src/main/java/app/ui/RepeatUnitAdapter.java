/*
 * Lists the repeat blocks of a plan day. Each row shows the block's description, a divider tinted
 * with the block's colour and a nested list of its workout items. setRepeatUnits copies the blocks
 * and a flag that hides the title and divider in every row, then redraws. Each bind creates a
 * fresh WorkoutItemAdapter and LinearLayoutManager for the row's inner RecyclerView and gives it
 * the block's items together with the block, which supplies their icon colour.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ItemPlanDayRepeatBinding;

import plan.PlanBlock;

public final class RepeatUnitAdapter extends RecyclerView.Adapter<RepeatUnitAdapter.RepeatUnitHolder> {
    /**
     * When true, every row hides its title and divider (visibility 8, GONE). It is read at bind
     * time, so a change needs a redraw, which setRepeatUnits does.
     */
    private boolean labelsHidden;
    private List<PlanBlock> repeatUnits = new ArrayList();

    public final class RepeatUnitHolder extends RecyclerView.ViewHolder {
        private final ItemPlanDayRepeatBinding binding;

        public final void bind(PlanBlock repeatUnit) {
            Intrinsics.checkNotNullParameter(repeatUnit, "repeatUnit");
            ItemPlanDayRepeatBinding views = this.binding;
            Context context = this.binding.getRoot().getContext();
            TextView textView = views.titleText;
            Intrinsics.checkNotNull(context);
            textView.setText(repeatUnit.describe(context));
            // The divider keeps its drawable and is only tinted with the block's colour.
            this.binding.divider.setBackgroundTintList(ColorStateList.valueOf(repeatUnit.getColor()));
            if (RepeatUnitAdapter.this.labelsHidden) {
                views.titleText.setVisibility(8);
                views.divider.setVisibility(8);
            } else {
                views.titleText.setVisibility(0);
                views.divider.setVisibility(0);
            }
            // A new inner adapter is made on every bind, so the nested list carries nothing over
            // from the row this view showed before.
            WorkoutItemAdapter adapter = new WorkoutItemAdapter();
            this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            this.binding.recyclerView.setAdapter(adapter);
            // The adapter is attached before its data is set; setData then notifies it, so the
            // inner list fills in.
            adapter.setData(repeatUnit.getItems(), repeatUnit);
        }

        public RepeatUnitHolder(ItemPlanDayRepeatBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }
    }

    /**
     * Default-arguments helper: when bit 2 of the mask is set, the caller omitted labelsHidden and
     * it becomes false. The last argument is not read.
     */
    public static void setRepeatUnitsDefault(RepeatUnitAdapter repeatUnitAdapter, List list, boolean z, int i, Object obj) {
        if ((i & 2) != 0) {
            z = false;
        }
        repeatUnitAdapter.setRepeatUnits(list, z);
    }

    @Override
    public void onBindViewHolder(RepeatUnitHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(this.repeatUnits.get(position));
    }

    @Override
    public RepeatUnitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ItemPlanDayRepeatBinding binding = ItemPlanDayRepeatBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
        return new RepeatUnitHolder(binding);
    }

    /**
     * Copies the entries into the adapter's own list, stores the flag and redraws every row.
     */
    public final void setRepeatUnits(List<PlanBlock> repeatUnitList, boolean labelsHidden) {
        Intrinsics.checkNotNullParameter(repeatUnitList, "repeatUnitList");
        this.repeatUnits.clear();
        this.repeatUnits.addAll(repeatUnitList);
        this.labelsHidden = labelsHidden;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.repeatUnits.size();
    }
}
