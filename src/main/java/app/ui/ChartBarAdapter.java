/*
 * Shows a horizontal row of chart bars. Each item has an upper and a lower bar sized by its two
 * fractions, an optional star icon and a bottom label. setData copies the items, stores the
 * colours and star settings, and computes one fixed item width from the total width;
 * onBindViewHolder passes all of this to ChartBarHolder.bind and attaches a debounced click
 * handler. The selection lives in selectedPosition, where -1 means none. A tap selects a bar, a
 * second tap on the same bar clears it, and each change redraws every row so bars other than the
 * selected one are repainted flat. ChartBarSizes exposes the minimum and maximum height ratios
 * that bind uses.
 */
package app.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ColorBlender;
import app.util.DebouncedClickListener;

import math.MathUtils;

import app.util2.StringDecoder;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;

import running.tracker.gps.map.views.BaseChartView.ChartItem;

import app.databinding.ChartItemBinding;

public final class ChartBarAdapter extends RecyclerView.Adapter<ChartBarAdapter.ChartBarHolder> {
    /**
     * Static holder of the ratio getters, reached from the holder as ChartBarAdapter.Companion.
     */
    public static final ChartBarSizes Companion = new ChartBarSizes(null);
    /**
     * A bar whose fraction lies strictly between zero and this value gets only its bottom corners
     * rounded.
     */
    private static final float MAX_BAR_RATIO = 0.08f;
    /**
     * Any positive fraction below this value is drawn at this height so tiny values stay visible;
     * for example, 0.01 is drawn at 0.045.
     */
    private static final float MIN_BAR_RATIO = 0.045f;
    private int barMaxWidth;
    private int barMinWidth;
    private OnBarClickListener clickListener;
    private final Context context;
    private int itemWidth;
    private final List<ChartItem> items;
    private int selectedColor;
    /**
     * Index of the selected bar, or -1 for no selection; the constructor and clearSelection both
     * set it to -1.
     */
    private int selectedPosition;
    private boolean showStars;
    private int starColorIndex;
    private int starColorSelected;

    public static final class ChartBarHolder extends RecyclerView.ViewHolder {
        private final ChartItemBinding binding;

        /**
         * Builds a bottom-to-top two-colour gradient rectangle. With onlyBottom, the radii array
         * rounds only the two bottom corners (its last four values); otherwise all four corners
         * get the same radius.
         */
        public final GradientDrawable createBackground(int colorBottom, int colorTop, float cornerRadius, boolean onlyBottom) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{colorBottom, colorTop});
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            if (onlyBottom) {
                gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            } else {
                gradientDrawable.setCornerRadius(cornerRadius);
            }
            return gradientDrawable;
        }

        /**
         * Arguments act by position, whatever their names. barMinWidth and barMaxWidth are the two
         * colours of a highlighted upper bar; barAlphaColor1 paints bars that are not selected
         * while another bar is; starColorSelected and starColorIndex colour the lower bar.
         */
        public final void bind(ChartItem data, int selectedPosition, int position, int barMinWidth, int barMaxWidth, int barAlphaColor1, boolean showStars, int starColorIndex, int starColorSelected) {
            Intrinsics.checkNotNullParameter(data, "data");
            Context context = this.binding.getRoot().getContext();
            // The star shows only when isShowStart is true and the fraction reaches 0.1 with
            // showStars, or 0.04 without it. It is coloured when nothing is selected or this bar
            // is the selected one, and grey otherwise.
            if (showStars && data.getFraction() >= 0.1f && data.isShowStart() || !showStars && data.getFraction() >= 0.04f && data.isShowStart()) {
                this.binding.icon.setVisibility(View.VISIBLE);
                this.binding.icon.setImageResource((selectedPosition == -1 || (selectedPosition != -1 && selectedPosition == position)) ? R.drawable.ic_stat_chart_star : R.drawable.ic_stat_chart_star_gray);
            } else {
                this.binding.icon.setVisibility(View.GONE);
            }
            // True when the item's time is earlier than the current clock time.
            boolean isOldDate = data.getDataTime() < System.currentTimeMillis();
            // The label is white only when showStars is on, the item time is past and nothing is
            // selected; every other case uses gray_9b.
            this.binding.title.setTextColor(this.binding.getRoot().getContext().getColor((!showStars || !isOldDate || selectedPosition != -1) ? R.color.gray_9b : R.color.white));
            this.binding.title.setText(data.getBottomText());
            // True for bars short enough to have only their bottom corners rounded; for example,
            // fraction 0.05 is under 0.08, so that bar's top stays square.
            boolean topPositive = data.getFraction() > 0.0f && data.getFraction() < ChartBarAdapter.Companion.getMaxBarRatio();
            boolean bottomPositive = data.getSecondFraction() > 0.0f && data.getSecondFraction() < ChartBarAdapter.Companion.getMaxBarRatio();
            // Non-empty bars are given at least the minimum height ratio
            ViewGroup.LayoutParams params1 = this.binding.divider2.getLayoutParams();
            ConstraintLayout.LayoutParams cParams1 = params1 instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) params1 : null;
            if (cParams1 != null) {
                // A fraction of zero or below is kept as is; a positive fraction below
                // MIN_BAR_RATIO is raised to it.
                cParams1.matchConstraintPercentHeight = data.getFraction() > 0.0f ? (data.getFraction() >= ChartBarAdapter.Companion.getMinBarRatio() ? data.getFraction() : ChartBarAdapter.Companion.getMinBarRatio()) : data.getFraction();
                this.binding.divider2.setLayoutParams(cParams1);
            }
            ViewGroup.LayoutParams params2 = this.binding.divider4.getLayoutParams();
            ConstraintLayout.LayoutParams cParams2 = params2 instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams) params2 : null;
            if (cParams2 != null) {
                cParams2.matchConstraintPercentHeight = data.getSecondFraction() > 0.0f ? (data.getSecondFraction() >= ChartBarAdapter.Companion.getMinBarRatio() ? data.getSecondFraction() : ChartBarAdapter.Companion.getMinBarRatio()) : data.getSecondFraction();
                this.binding.divider4.setLayoutParams(cParams2);
            }
            // Both bar backgrounds are cleared first, so a bar with no positive fraction stays
            // blank even on a recycled view.
            this.binding.divider2.setBackground(null);
            this.binding.divider4.setBackground(null);
            // divider1 gets a colour drawable but is then hidden on every bind.
            this.binding.divider1.setBackground(new ColorDrawable(barMaxWidth));
            this.binding.divider1.setVisibility(View.GONE);
            if (data.getFraction() > 0.0f) {
                // Upper bar, three cases: while another bar is selected this one gets the flat
                // barAlphaColor1; the selected bar gets the gradient; with no selection every bar
                // gets the gradient.
                if (selectedPosition != -1) {
                    if (selectedPosition != position) {
                        View view = this.binding.divider2;
                        float dimension = context.getResources().getDimension(R.dimen.dp_50);
                        view.setBackground(createBackground(barAlphaColor1, barAlphaColor1, dimension, topPositive));
                    } else {
                        View view2 = this.binding.divider2;
                        float dimension2 = context.getResources().getDimension(R.dimen.dp_50);
                        view2.setBackground(createBackground(barMinWidth, ColorBlender.INSTANCE.blendColor(1.0f, barMinWidth, barMaxWidth), dimension2, topPositive));
                        if (showStars) {
                            // Only the selected bar's label takes the barMinWidth colour, and only
                            // when showStars is on.
                            this.binding.title.setTextColor(barMinWidth);
                        }
                    }
                } else {
                    View view3 = this.binding.divider2;
                    float dimension3 = context.getResources().getDimension(R.dimen.dp_50);
                    view3.setBackground(createBackground(barMinWidth, ColorBlender.INSTANCE.blendColor(1.0f, barMinWidth, barMaxWidth), dimension3, topPositive));
                }
            }
            // The lower bar follows the same three cases as the upper bar, using the star colours
            // for its gradient.
            if (data.getSecondFraction() > 0.0f) {
                if (selectedPosition != -1) {
                    if (selectedPosition != position) {
                        View view4 = this.binding.divider4;
                        float dimension4 = context.getResources().getDimension(R.dimen.dp_50);
                        view4.setBackground(createBackground(barAlphaColor1, barAlphaColor1, dimension4, bottomPositive));
                    } else {
                        View view5 = this.binding.divider4;
                        float dimension5 = context.getResources().getDimension(R.dimen.dp_50);
                        view5.setBackground(createBackground(starColorSelected, ColorBlender.INSTANCE.blendColor(1.0f, starColorIndex, starColorSelected), dimension5, bottomPositive));
                    }
                } else {
                    View view6 = this.binding.divider4;
                    float dimension6 = context.getResources().getDimension(R.dimen.dp_50);
                    view6.setBackground(createBackground(starColorSelected, ColorBlender.INSTANCE.blendColor(1.0f, starColorIndex, starColorSelected), dimension6, bottomPositive));
                }
            }
        }

        public ChartBarHolder(ChartItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.binding = binding;
        }
    }

    public static final class ChartBarSizes {
        private ChartBarSizes() {
        }

        public ChartBarSizes(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final float getMinBarRatio() {
            return ChartBarAdapter.MIN_BAR_RATIO;
        }

        public final float getMaxBarRatio() {
            return ChartBarAdapter.MAX_BAR_RATIO;
        }
    }

    public interface OnBarClickListener {
        void onBarClick(int position, View view);
    }

    /**
     * Starts with an empty list and no selection.
     */
    public ChartBarAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        this.context = context;
        this.items = new ArrayList();
        this.selectedPosition = -1;
    }

    /**
     * Drops the selection and redraws every row so all bars return to their unselected colours.
     */
    public final void clearSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final List<ChartItem> getItems() {
        return this.items;
    }

    public final OnBarClickListener getClickListener() {
        return this.clickListener;
    }

    /**
     * Falls back to the layout position when the binding adapter position is -1 (NO_POSITION), for
     * example while an adapter update is still pending.
     */
    public final int getPositionOf(ChartBarHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        return holder.getBindingAdapterPosition() == -1 ? holder.getLayoutPosition() : holder.getBindingAdapterPosition();
    }

    /**
     * Only stores the index and does not redraw; the caller has to notify the adapter, as the
     * click handler does.
     */
    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    /**
     * The items are replaced before the width is computed, because the item width depends on the
     * new item count.
     */
    public final void setData(List<ChartItem> list, int barMinWidth, int barMaxWidth, int totalWidth, boolean showStars, int starColorIndex, int starColorSelected) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.items.clear();
        this.items.addAll(list);
        this.barMinWidth = barMinWidth;
        this.barMaxWidth = barMaxWidth;
        // selectedColor is parsed from a constant string rather than taken from the arguments;
        // bind uses it as the flat colour for bars other than the selected one.
        this.selectedColor = Color.parseColor(StringDecoder.decode("", ""));
        this.starColorIndex = starColorIndex;
        this.starColorSelected = starColorSelected;
        // Share the width left after the item spacing among the bars, but never below dp_16 each
        int wWidth = totalWidth - (this.items.size() - 2) * ((int) this.context.getResources().getDimension(R.dimen.dp_4));
        int minItemWidth = (int) this.context.getResources().getDimension(R.dimen.dp_16);
        this.itemWidth = MathUtils.coerceAtLeast(wWidth / Math.max(this.items.size(), 1), minItemWidth);
        this.showStars = showStars;
        notifyDataSetChanged();
    }

    public final void setClickListener(OnBarClickListener onBarClickListener) {
        this.clickListener = onBarClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ChartBarHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(this.items.get(position), this.selectedPosition, position, this.barMinWidth, this.barMaxWidth, this.selectedColor, this.showStars, this.starColorIndex, this.starColorSelected);
        // The row width is forced only when itemWidth is positive; it stays 0 until setData runs.
        if (this.itemWidth > 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.width = this.itemWidth;
            lp.height = lp.height;
            holder.itemView.setLayoutParams(lp);
        }
        // A new listener is set on each bind. The position is looked up at click time through
        // getPositionOf instead of being captured, so it follows rows that have moved.
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ChartItem data = ChartBarAdapter.this.getItems().get(ChartBarAdapter.this.getPositionOf(holder));
                // Taps on bars with a fraction of 0.001 or less are ignored.
                if (data.getFraction() <= 0.001f) {
                    return;
                }
                String showValue = data.getShowValue();
                // Two case-sensitive contains checks on showValue: when it holds the first string
                // but not the second, the tap is ignored.
                if (showValue != null && StringsKt.contains(showValue, StringDecoder.decode("", ""), false)) {
                    String showValue2 = data.getShowValue();
                    if (showValue2 != null && !StringsKt.contains(showValue2, StringDecoder.decode("", ""), false)) {
                        return;
                    }
                }
                // Tapping the selected bar again clears the selection
                if (ChartBarAdapter.this.getSelectedPosition() == ChartBarAdapter.this.getPositionOf(holder)) {
                    ChartBarAdapter.this.setSelectedPosition(-1);
                    ChartBarAdapter.this.notifyDataSetChanged();
                    return;
                }
                // Stores the new selection, redraws all rows, then gives the listener, if one is
                // set, the position and the row view.
                ChartBarAdapter bAdapter = ChartBarAdapter.this;
                bAdapter.setSelectedPosition(bAdapter.getPositionOf(holder));
                ChartBarAdapter.this.notifyDataSetChanged();
                ChartBarAdapter.OnBarClickListener clickListener = ChartBarAdapter.this.getClickListener();
                if (clickListener != null) {
                    clickListener.onBarClick(ChartBarAdapter.this.getPositionOf(holder), holder.itemView);
                }
            }
        });
    }

    @Override
    public ChartBarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ChartItemBinding binding = ChartItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
        return new ChartBarHolder(binding);
    }
}
