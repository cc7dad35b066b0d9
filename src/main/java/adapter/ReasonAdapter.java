/*
 * Lists the feedback reasons as chips. Each chip's selected state lives on its ReasonType, so a
 * tap flips the object itself and the chip is then rebound from it. getState and
 * getSelectedReasons return new lists that hold the same objects, and restoreState swaps a saved
 * list back in.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import running.tracker.gps.map.R;

/**
 * The feedback reasons as tappable chips; a tap toggles the reason and tells the page to check its state again.
 */
public final class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.Holder> {
    private final List<ReasonType> reasons;
    private final Function0<Unit> onChanged;

    // The wide (tablet) page lays the chips out through its layout manager; the chips look the same.
    public ReasonAdapter(boolean wide, List<ReasonType> reasons, Function0<Unit> onChanged) {
        this.reasons = reasons != null ? reasons : new ArrayList<>();
        this.onChanged = onChanged;
    }

    public ArrayList<ReasonType> getSelectedReasons() {
        ArrayList<ReasonType> selected = new ArrayList<>();
        for (ReasonType reason : reasons) {
            if (reason.isSelected()) {
                selected.add(reason);
            }
        }
        return selected;
    }

    public ArrayList<ReasonType> getState() {
        // This is a shallow copy: the list is new but the ReasonType objects are shared, so later
        // taps also change the saved entries.
        return new ArrayList<>(reasons);
    }

    public void restoreState(ArrayList<ReasonType> state) {
        if (state == null) {
            return;
        }
        reasons.clear();
        reasons.addAll(state);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feedback_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ReasonType reason = reasons.get(position);
        holder.text.setText(reason.getText());
        holder.text.setSelected(reason.isSelected());
        holder.text.setOnClickListener(v -> {
            reason.setSelected(!reason.isSelected());
            // The chip is redrawn before onChanged runs, so the page rechecks its submit state
            // with the new selection already applied.
            notifyItemChanged(holder.getAdapterPosition());
            if (onChanged != null) {
                onChanged.invoke();
            }
        });
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
