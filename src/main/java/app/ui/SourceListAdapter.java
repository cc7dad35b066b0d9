/*
 * Shows a popup list of text entries, marks one as selected and reports taps through
 * OnSourceSelectedListener. setData replaces the entries, the selected index, the listener and a
 * width value, then redraws. onCreateViewHolder hands the current listener to each new holder.
 * onBindViewHolder tells the holder whether its row is the selected one and whether it is the last
 * row.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;

import app.databinding.PopupDataItemBinding;

public final class SourceListAdapter extends RecyclerView.Adapter<SourceListAdapter.SourceHolder> {
    /**
     * Copied into each holder when the holder is created, so a holder keeps the listener that was
     * current at its creation.
     */
    private OnSourceSelectedListener listener;
    private int selectedColorIndex;
    private final List<String> sources = new ArrayList();
    /**
     * -1 matches no row, since positions start at 0.
     */
    private int selectedIndex = -1;

    public final class SourceHolder extends RecyclerView.ViewHolder {
        private final PopupDataItemBinding binding;
        private final OnSourceSelectedListener listener;

        /**
         * Reports the binding adapter position at click time; this can be -1 (NO_POSITION) while
         * the row is being removed.
         */
        private static final void onItemClicked(SourceHolder sourceHolder, View view) {
            OnSourceSelectedListener onSourceSelectedListener = sourceHolder.listener;
            if (onSourceSelectedListener != null) {
                onSourceSelectedListener.onSourceSelected(sourceHolder.getBindingAdapterPosition());
            }
        }

        public SourceHolder(PopupDataItemBinding binding, OnSourceSelectedListener onSourceSelectedListener) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
            this.listener = onSourceSelectedListener;
        }

        /**
         * z marks the selected row, which gets darker text and a background drawable; other rows
         * get lighter text and no background. z2 marks the last row, which hides views.view.
         */
        public final void bind(String sourceStr, boolean z, boolean z2) {
            Intrinsics.checkNotNullParameter(sourceStr, "sourceStr");
            PopupDataItemBinding views = this.binding;
            Context context = this.binding.getRoot().getContext();
            views.titleText.setText(sourceStr);
            views.titleText.setTextColor(context.getColor(z ? R.color.black_87 : R.color.black_60));
            views.titleText.setBackground(z ? context.getDrawable(R.drawable.shape_rect_black_a5_c8) : null);
            views.view.setVisibility(z2 ? 8 : 0);
            views.root.setOnClickListener((v) -> onItemClicked(SourceHolder.this, v));
            // The value stored as selectedColorIndex is used here as the title's width in pixels.
            views.titleText.getLayoutParams().width = SourceListAdapter.this.selectedColorIndex;
        }
    }

    public interface OnSourceSelectedListener {
        void onSourceSelected(int position);
    }

    @Override
    public void onBindViewHolder(SourceHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Only the row at index size - 1 is passed as the last row.
        holder.bind(this.sources.get(position), position == this.selectedIndex, position == this.sources.size() - 1);
    }

    @Override
    public SourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        PopupDataItemBinding binding = PopupDataItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
        return new SourceHolder(binding, this.listener);
    }

    /**
     * The listener must not be null here; holders created after this call receive it.
     */
    public final void setData(List<String> list, int selectedIndex, OnSourceSelectedListener listener, int selectedColorIndex) {
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.sources.clear();
        this.sources.addAll(list);
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        this.selectedColorIndex = selectedColorIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.sources.size();
    }
}
