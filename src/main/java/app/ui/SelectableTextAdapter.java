/*
 * Shows a list of strings with one highlighted entry and reports taps to a listener. setData
 * replaces the strings, the highlighted index and the listener in one call. The adapter never
 * changes selectedIndex on a tap, so the listener must call setData again to move the highlight.
 * Each holder captures the listener when it is created, so holders made before setData keep the
 * earlier listener, which may be null, in which case taps are ignored.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;

import app.databinding.PopupSwitchSourceBinding;

public final class SelectableTextAdapter extends RecyclerView.Adapter<SelectableTextAdapter.TextItemViewHolder> {
    private final List<String> items = new ArrayList();
    /**
     * -1 highlights nothing. Any index outside the list also highlights nothing, because no row
     * position matches it.
     */
    private int selectedIndex = -1;
    private OnItemSelectedListener listener;

    @Override
    public TextItemViewHolder onCreateViewHolder(ViewGroup parent, int viewTpe) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The holder receives the listener as it is now, not a reference to the field, so later
        // setData calls do not reach existing holders.
        PopupSwitchSourceBinding binding = PopupSwitchSourceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
        return new TextItemViewHolder(binding, listener);
    }

    @Override
    public void onBindViewHolder(TextItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The last row is flagged so its divider is hidden.
        holder.bindText(items.get(position), position == selectedIndex, position == items.size() - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The list is copied into the adapter's own list, and all rows are redrawn so the new
     * selection and listener take effect.
     */
    public final void setData(List<String> list, int defIndex, OnItemSelectedListener listener) {
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(listener, "listener");
        items.clear();
        items.addAll(list);
        this.selectedIndex = defIndex;
        this.listener = listener;
        notifyDataSetChanged();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public static final class TextItemViewHolder extends RecyclerView.ViewHolder {
        private final PopupSwitchSourceBinding binding;
        private final OnItemSelectedListener listener;

        public TextItemViewHolder(PopupSwitchSourceBinding binding, OnItemSelectedListener listener) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
            this.listener = listener;
        }

        /**
         * Reports the adapter position at click time rather than at bind time, so moved rows
         * report their current index. A holder that is no longer bound reports NO_POSITION (-1).
         */
        private static final void onItemClicked(TextItemViewHolder textItemViewHolder, View view) {
            OnItemSelectedListener onItemSelectedListener = textItemViewHolder.listener;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(textItemViewHolder.getAdapterPosition());
            }
        }

        public final void bindText(String sourceStr, boolean selected, boolean lastItem) {
            Intrinsics.checkNotNullParameter(sourceStr, "sourceStr");
            Context context = this.binding.getRoot().getContext();
            this.binding.titleText.setText(sourceStr);
            // The selected row gets white, bold text on a rounded background. Other rows get
            // white_60 text, the default typeface and no background, which clears the styling left
            // on recycled rows.
            this.binding.titleText.setTextColor(context.getColor(selected ? R.color.white : R.color.white_60));
            this.binding.titleText.setBackground(!selected ? null : context.getDrawable(R.drawable.shape_rect_white_a10_corner7));
            this.binding.titleText.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            this.binding.divider.setVisibility(lastItem ? View.GONE : View.VISIBLE);
            // A fresh click listener is set on each bind, but it always targets this holder, so
            // its effect is the same.
            this.binding.rootLayout.setOnClickListener((view) -> onItemClicked(this, view));
        }
    }
}
