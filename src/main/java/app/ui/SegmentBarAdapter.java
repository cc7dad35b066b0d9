/*
 * Lays out a horizontal row of bars, one for each BaseChartView.ChartItem, sized to share a given
 * width. updateSegments copies the items, stores the colours and computes a width per item and the
 * spacing between items. onBindViewHolder applies that width and spacing as layout params and
 * margins. SegmentViewHolder.bind sets each bar's weight from its fraction and gives it a gradient
 * background. updateSegments has to run before rows are sized, because itemWidth starts at zero
 * and rows are resized only while it is positive.
 */
package app.ui;

import app.databinding.ShareCalorieChartBinding;
import math.MathUtils;
import app.util.ColorBlender;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.BaseChartView;

public final class SegmentBarAdapter extends RecyclerView.Adapter<SegmentBarAdapter.SegmentViewHolder> {

    /**
     * Used in updateSegments to resolve the empty colour and the dp_9 dimension.
     */
    private final Context context;
    /**
     * The adapter's own list: updateSegments clears and refills it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private final List<BaseChartView.ChartItem> segments = new ArrayList<>();
    /**
     * Zero until updateSegments runs; onBindViewHolder skips all sizing while it is not positive.
     */
    private int itemWidth;
    private int itemSpacing;
    private int gradientStartColor;
    private int gradientEndColor;
    private int emptyColor;

    public SegmentBarAdapter(@NonNull Context context) {
        this.context = context;
    }

    // Bit 0x10 of defaultsMask makes itemWidth default to null
    public static void updateSegmentsWithDefaults(SegmentBarAdapter adapter, List newSegments,
                                                  int gradientStartColor, int gradientEndColor, int availableWidth,
                                                  Integer itemWidth, int defaultsMask, Object marker) {
        // The other mask bits and the marker argument are not read.
        adapter.updateSegments(newSegments, gradientStartColor, gradientEndColor, availableWidth,
                (defaultsMask & 0x10) != 0 ? null : itemWidth);
    }

    public void updateSegments(@NonNull List<BaseChartView.ChartItem> newSegments,
                               int gradientStartColor, int gradientEndColor, int availableWidth,
                               @Nullable Integer itemWidth) {
        segments.clear();
        segments.addAll(newSegments);
        this.gradientStartColor = gradientStartColor;
        this.gradientEndColor = gradientEndColor;
        this.emptyColor = context.getColor(R.color.white_5);

        // A fixed 4 is reserved per gap before dividing. For example, 5 segments and
        // availableWidth 400 give totalSpacing 16 and a width of (400 - 16) / 5 = 76. For an empty
        // list, totalSpacing is -4 and the divisor is clamped to 1.
        int totalSpacing = (segments.size() - 1) * 4;
        int calculatedWidth = (availableWidth - totalSpacing) / Math.max(segments.size(), 1);
        int minTouchSize = (int) context.getResources().getDimension(R.dimen.dp_9);
        calculatedWidth = MathUtils.clampSize(calculatedWidth, minTouchSize);

        // The caller's width is used only when it is positive and narrower than the computed one.
        // For example, with a computed width of 76, an itemWidth of 60 is used, while 90, 0 or
        // null fall back to 76.
        if (itemWidth != null && itemWidth > 0 && itemWidth < calculatedWidth) {
            this.itemWidth = itemWidth;
        } else {
            this.itemWidth = calculatedWidth;
        }
        // Leftover width is split over two margins per gap, because each inner gap gets an end
        // margin from one bar and a start margin from the next. For example, (400 - 5 * 76) / (4 *
        // 2) = 20 / 8 = 2 by integer division. With one segment the divisor is 1.
        this.itemSpacing = (availableWidth - segments.size() * calculatedWidth) / Math.max((segments.size() - 1) * 2, 1);

        // Full notification, because width, spacing and colours change for every row.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SegmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ShareCalorieChartBinding binding = ShareCalorieChartBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SegmentViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SegmentViewHolder holder, int position) {
        // Binding happens first; width and margins are then applied only while itemWidth is
        // positive.
        holder.bind(segments.get(position), position, gradientStartColor, gradientEndColor, emptyColor);

        if (itemWidth > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Width is set on every bind, because holders are recycled between positions.
            params.width = itemWidth;
            params.height = params.height;
            holder.itemView.setLayoutParams(params);

            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Margins can be set only when the row's params support them; otherwise the margin
            // steps below do nothing.
            ViewGroup.MarginLayoutParams marginParams = (layoutParams instanceof ViewGroup.MarginLayoutParams) ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            if (marginParams != null) {
                // Both margins are zeroed first and then set by position: the first bar gets only
                // an end margin, the last only a start margin, and inner bars get both. The outer
                // edges sit flush, and each gap totals twice itemSpacing. With a single bar, the
                // position-0 branch applies, giving it an end margin.
                marginParams.setMarginStart(0);
            }
            if (marginParams != null) {
                marginParams.setMarginEnd(0);
            }
            holder.itemView.setLayoutParams(marginParams);

            if (position == 0) {
                if (marginParams != null) {
                    marginParams.setMarginStart(0);
                }
                if (marginParams != null) {
                    marginParams.setMarginEnd(itemSpacing);
                }
                holder.itemView.setLayoutParams(marginParams);
            } else if (position == segments.size() - 1) {
                if (marginParams != null) {
                    marginParams.setMarginStart(itemSpacing);
                }
                if (marginParams != null) {
                    marginParams.setMarginEnd(0);
                }
                holder.itemView.setLayoutParams(marginParams);
            } else {
                if (marginParams != null) {
                    marginParams.setMarginStart(itemSpacing);
                }
                if (marginParams != null) {
                    marginParams.setMarginEnd(itemSpacing);
                }
                holder.itemView.setLayoutParams(marginParams);
            }
        }
    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    public static final class SegmentViewHolder extends RecyclerView.ViewHolder {
        private final ShareCalorieChartBinding binding;

        public SegmentViewHolder(@NonNull ShareCalorieChartBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Only dividerMiddle is styled. Its horizontalWeight becomes the item's fraction, and
         * ConstraintLayout applies that weight when the view is part of a chain. The cast check
         * leaves the weight unset if the params are of another type.
         */
        public final void bind(@NonNull BaseChartView.ChartItem segment, int position, int gradientStartColor, int gradientEndColor, int emptyColor) {
            Context context = binding.getRoot().getContext();
            ViewGroup.LayoutParams params = binding.dividerMiddle.getLayoutParams();
            ConstraintLayout.LayoutParams constraintParams = (params instanceof ConstraintLayout.LayoutParams) ? (ConstraintLayout.LayoutParams) params : null;
            if (constraintParams != null) {
                constraintParams.horizontalWeight = segment.getFraction();
                binding.dividerMiddle.setLayoutParams(constraintParams);
            }

            // The gradient always starts at gradientStartColor and ends at the colour ColorBlender
            // returns for this fraction, so bars differ only toward their top end.
            int blendedColor = ColorBlender.INSTANCE.blendColor(segment.getFraction(), gradientStartColor, gradientEndColor);
            float cornerRadius = context.getResources().getDimension(R.dimen.dp_50);
            // A new drawable is built on every bind, so no two bars share a background instance.
            GradientDrawable background = createSegmentBackground(gradientStartColor, blendedColor, cornerRadius);
            binding.dividerMiddle.setBackground(background);
        }

        public final GradientDrawable createSegmentBackground(int startColor, int endColor, float cornerRadius) {
            // BOTTOM_TOP puts startColor at the bottom edge and endColor at the top.
            GradientDrawable drawable = new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{startColor, endColor}
            );
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornerRadius);
            return drawable;
        }
    }
}
