package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import plan.PlanStep;

/** The training info screen's list of a day's steps: each step's label and its duration. */
public class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.StepHolder> {
    private final Context context;
    private final ArrayList<PlanStep> steps = new ArrayList<>();

    public WorkoutAdapter(Context context, List<PlanStep> steps) {
        this.context = context;
        this.steps.addAll(steps);
    }

    public void updateData(List<PlanStep> data) {
        steps.clear();
        steps.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public StepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StepHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(StepHolder holder, int position) {
        PlanStep step = steps.get(position);
        holder.label.setText(step.getLabel());
        int seconds = step.getDuration();
        holder.duration.setText(String.format(java.util.Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    static class StepHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView duration;

        StepHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(android.R.id.text1);
            duration = itemView.findViewById(android.R.id.text2);
        }
    }
}
