/*
 * Renders split paces as rows of horizontal bars. setPaces scans the whole list for the lowest and
 * highest pace value, stores the rows and the share-image flag, then notifies. onBindViewHolder
 * hands each row, together with those list-wide bounds, to PaceViewHolder.bindPace, which fills
 * the title and time text and sizes a bar between the bounds, tinted by pickColor. A collapsed
 * state limits the visible rows to four, and toggleExpanded flips it; the one four-entry color
 * list built in the constructor is shared by every holder.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SplitsPaceItemBinding;
import app.model.SplitPaceData;
import app.util.FormatHelper;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import running.tracker.gps.map.R;

/**
 * 配速条形图
 */
public final class PaceBarAdapter extends RecyclerView.Adapter<PaceBarAdapter.PaceViewHolder> {

    private final List<SplitPaceData> paces = new ArrayList<>();
    /**
     * Lowest and highest getPaceValue over the whole list given to setPaces, including rows hidden
     * while collapsed; bindPace maps bar widths between these two.
     */
    private float minPace;
    private float maxPace;
    /**
     * When false, getItemCount caps the rows at four; setPaces resets it from the list size each
     * time.
     */
    private boolean expanded;
    private float eachKmDistanceKm;

    /**
     * Filled with exactly four colors in the constructor and passed by reference to every
     * PaceViewHolder; pickColor reads indices 0 to 3, so the count must stay four.
     */
    private final List<Integer> colors = new ArrayList<>();

    /**
     * Passed into every bindPace call, where it selects the share-image widths and drops the unit
     * text.
     */
    private boolean isShareImg;

    public PaceBarAdapter() {
        // Color.parseColor throws IllegalArgumentException for text it can't parse, so each
        // decoded value must be a valid color string.
        colors.add(Integer.valueOf(Color.parseColor(StringDecoder.decode("", ""))));
        colors.add(Integer.valueOf(Color.parseColor(StringDecoder.decode("", ""))));
        colors.add(Integer.valueOf(Color.parseColor(StringDecoder.decode("", ""))));
        colors.add(Integer.valueOf(Color.parseColor(StringDecoder.decode("", ""))));
    }

    /**
     * A full rebind is needed because the flip changes getItemCount and so which row counts as
     * last, and the last-row divider rules must be redrawn.
     */
    public void toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onBindViewHolder(PaceViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        SplitPaceData paceData = paces.get(position);
        // Uses the capped count, so while collapsed the fourth row is treated as last.
        boolean isLast = position == getItemCount() - 1;
        // Every row gets the same bounds, which keeps bar widths comparable across rows.
        holder.bindPace(position, paceData, isLast, isShareImg, minPace, maxPace);
    }

    @Override
    public PaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        SplitsPaceItemBinding binding = SplitsPaceItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, StringDecoder.decode("", ""));
        // Holders share the adapter's color list rather than each getting their own.
        return new PaceViewHolder(colors, binding);
    }

    public void setPaces(List<SplitPaceData> list, boolean isShareImg) {
        Intrinsics.checkNotNullParameter(list, "list");
        // An empty list returns before anything changes, so the previous rows, bounds and expanded
        // state stay as they were.
        if (list.isEmpty()) {
            return;
        }

        eachKmDistanceKm = eachKmDistanceKm;
        Iterator<SplitPaceData> minIterator = list.iterator();
        if (!minIterator.hasNext()) {
            throw new NoSuchElementException();
        }
        // Past the early return the list is non-empty, so the first element always exists and
        // seeds the scan.
        float min = minIterator.next().getPaceValue();
        while (minIterator.hasNext()) {
            min = Math.min(min, minIterator.next().getPaceValue());
        }
        minPace = min;
        Iterator<SplitPaceData> maxIterator = list.iterator();
        if (!maxIterator.hasNext()) {
            throw new NoSuchElementException();
        }
        float max = maxIterator.next().getPaceValue();
        while (maxIterator.hasNext()) {
            max = Math.max(max, maxIterator.next().getPaceValue());
        }
        maxPace = max;
        // Four or fewer rows start expanded and show in full; longer lists start collapsed, e.g.
        // seven splits show four until toggleExpanded.
        expanded = list.size() <= 4;
        // The rows are copied into the adapter's own list, so later changes to the caller's list
        // don't reach it.
        paces.clear();
        paces.addAll(list);
        this.isShareImg = isShareImg;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return expanded
                ? paces.size()
                : Math.min(paces.size(), 4);
    }

    public static final class PaceViewHolder extends RecyclerView.ViewHolder {
        private final List<Integer> colors;
        private final SplitsPaceItemBinding binding;
        /**
         * Display width in pixels, read once per holder; bar widths are fractions of this, not of
         * the RecyclerView's width.
         */
        private final int screenWidth;

        public PaceViewHolder(List<Integer> colors, SplitsPaceItemBinding binding) {
            super(binding.getRoot());

            Intrinsics.checkNotNullParameter(colors, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(binding, StringDecoder.decode("", ""));
            this.colors = colors;
            this.binding = binding;

            this.screenWidth = binding.getRoot().getResources().getDisplayMetrics().widthPixels;
        }

        public void bindPace(int index, SplitPaceData splitPaceData, boolean isLast, boolean isShareImg, float minPace, float maxPace) {
            Intrinsics.checkNotNullParameter(splitPaceData, "paceData");
            int unitType = NumberFormatter.getUnitType(binding.tvTitle.getContext());
            float value = splitPaceData.getPaceValue();
            // The value from NumberFormatter.getCappedPace, truncated to int; it drives the color
            // and the time text, while the bar width uses the raw value.
            int pace = (int) NumberFormatter.getCappedPace(value, 0);

            float paceSeconds = (float) pace * 1.0F;
            // pickColor's thresholds are compared against pace divided by 60, e.g. 330 gives 5.5.
            float paceMinutes = paceSeconds / 60.0F;

            // Width reserved for the fixed parts of the row; the bar may use only what is left of
            // screenWidth.
            int layoutWidth = (int) binding
                    .tvTitle
                    .getContext()
                    .getResources()
                    .getDimension(R.dimen.dp_186);
            String unitText;
            // Share images reserve a wider fixed part, give the title a narrower width and show no
            // unit after the number.
            if (isShareImg) {
                layoutWidth = (int) binding
                        .tvTitle
                        .getContext()
                        .getResources()
                        .getDimension(R.dimen.dp_196);

                ViewGroup.LayoutParams lplg = binding.tvTitle.getLayoutParams();
                if (lplg instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lplg).width = (int) binding
                            .tvTitle
                            .getContext()
                            .getResources()
                            .getDimension(R.dimen.dp_70);
                }

                unitText = "";
            } else {
                // unitType 0 selects the first label; any other value selects the second.
                unitText = unitType == 0 ? StringDecoder.decode("", "") : StringDecoder.decode("", "");

                ViewGroup.LayoutParams lplg = binding.tvTitle.getLayoutParams();
                if (lplg instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lplg).width = (int) binding
                            .tvTitle
                            .getContext()
                            .getResources()
                            .getDimension(R.dimen.dp_80);
                }
            }

            String paceStr = String.valueOf(splitPaceData.getShowLeftValue());
            binding.tvTitle.setText(paceStr + " " + unitText);
            int color = pickColor(paceMinutes, unitType);
            binding.tvTitle.setTextColor(color);

            int middleWidth = screenWidth - layoutWidth;

            float fMiddleWidth = 0.12F;
            float lWidth = 0.44F;
            float fMaxPace = maxPace;
            float fMinPace = minPace;
            float fPace = value;

            // 配速越快条越长：最慢占屏宽 12%，最快占 56%
            int finalWidth;
            // Testing the maximum first also covers a list whose paces are all equal, so max minus
            // min is never zero in the division below.
            if (fPace == fMaxPace) {
                finalWidth = (int) (screenWidth * fMiddleWidth);
            } else if (fPace != fMinPace) {
                // Example: max 600, min 300, value 450 and screenWidth 1080 give ((150 × 0.44 /
                // 300) + 0.12) × 1080 = 367 pixels.
                finalWidth = (int) (((fMaxPace - fPace) * lWidth / (fMaxPace - fMinPace) + fMiddleWidth) * screenWidth);
            } else {
                finalWidth = (int) (screenWidth * 0.56F);
            }

            // Example: screenWidth 1080 with a 186dp reservation at density 3 (558 px) leaves 522
            // px, which cuts the 56% case (604 px) down to 522.
            int target = RangesKt.coerceAtMost(finalWidth, middleWidth);
            binding.dividerBottom.getLayoutParams().width = target;
            binding.dividerBottom.setBackgroundTintList(ColorStateList.valueOf(color));
            // The width is written into the existing layout params, so requestLayout is needed for
            // a recycled view to apply it.
            binding.dividerBottom.requestLayout();

            binding.tvValue.setText(FormatHelper.formatMinutes(pace));


            // The middle divider shows only under the last visible row and only when that row is
            // the fourth or later; every row except the last keeps its top divider.
            binding.dividerMiddle.setVisibility(isLast && index >= 3 ? View.VISIBLE : View.GONE);
            binding.dividerTop.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }

        public int pickColor(float value, int unitType) {
            // For unitType 1 the value is divided by 1.60934 (kilometres per mile) before the
            // thresholds; e.g. 9.0 becomes about 5.59 and picks index 1.
            float paceMin = unitType == 1 ? value / 1.60934F : value;

            // A zero value shares index 3 with values of 8 or more.
            if (paceMin == 0.0f) {
                return colors.get(3);
            }
            // Bands: below 4 picks index 0, 4 up to 6 picks 1, 6 up to 8 picks 2 and the rest pick
            // 3.
            if (paceMin < 4.0f) {
                return colors.get(0);
            }
            if (paceMin < 6.0f) {
                return colors.get(1);
            }
            if (paceMin < 8.0f) {
                return colors.get(2);
            }
            return colors.get(3);
        }
    }
}
