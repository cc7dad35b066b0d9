/*
 * Shows a horizontally scrolling row of PaceBarView columns in the right 8/9 of the view, with a
 * left column (1/9 of the width) for a header text and an average marker with a dashed guide line
 * across the bars. setData stores the segments and computes the mean fraction and the format flag.
 * It then posts a runnable that, after layout, sizes the RecyclerView, refreshes the adapter and
 * scrolls to the selected index. selectedIndex is shared by setItemClick and each bar's click
 * handler; both notify the old and new positions so those two columns rebind with the new
 * highlight. Vertical positions reuse PaceBarView's static proportions, so the guide line meets
 * bar tops that have the mean fraction.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ElevationSegment;

import app.util.ScreenUtils;
import app.util.NumberFormatter;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import running.tracker.gps.map.R;

public class VerticalPaceChart extends RelativeLayout {
    /**
     * Starts empty so getItemCount works before setData. setData then keeps the caller's list
     * itself rather than a copy.
     */
    private List<ElevationSegment> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private PaceAdapter adapter;
    private int itemWidth = 0;
    private String headerText;
    private String unitText;
    /**
     * Mean of the segments' fractions; the initial -1 keeps dispatchDraw from drawing the average
     * marker.
     */
    private float averagePace = -1.0F;
    private float scaleLow = -1.0F;
    private float scaleMid = -1.0F;
    private float scaleHigh = -1.0F;
    private Context context;
    private TextPaint labelPaint;
    private TextPaint headerPaint;
    private TextPaint valuePaint;
    private int unitMode;
    /**
     * Passed to each bar as its useSeconds flag.
     */
    private boolean isShortFormat = true;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Position of the highlighted column, compared with each bound position; the initial -1
     * matches none.
     */
    private int selectedIndex = -1;
    private int displayMode = 0;
    private String averageLabel;
    private Paint guidePaint;
    private int markerHeight;
    private int markerInset;
    private int barPadding;

    public VerticalPaceChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.initPaints();
    }

    /**
     * Sets a default header and unit, swaps both when unitMode is 1, then swaps only the header
     * when displayMode is 1. The header therefore follows displayMode first, while the unit text
     * always follows unitMode.
     */
    private void updateLabels() {
        this.headerText = StringDecoder.decode("", "") + this.getContext().getString(2131821859);
        this.unitText = this.getContext().getString(2131821474);
        if (unitMode == 1) {
            this.headerText = StringDecoder.decode("", "") + this.getContext().getString(2131821862);
            this.unitText = this.getContext().getString(2131821475);
        }

        if (displayMode == 1) {
            this.headerText = StringDecoder.decode("", "") + this.getContext().getString(2131821783);
        }
    }

    private void initPaints() {
        this.labelPaint = new TextPaint();
        labelPaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        labelPaint.setTypeface(FontCache.getInstance().getSansSerif(this.getContext()));
        labelPaint.setTextSize(ScreenUtils.dpToPx(this.getContext(), 12));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
        this.headerPaint = new TextPaint();
        headerPaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        headerPaint.setTypeface(FontCache.getInstance().getSansSerif(this.getContext()));
        headerPaint.setTextSize(ScreenUtils.dpToPx(this.getContext(), 10.0F));
        headerPaint.setTextAlign(Paint.Align.CENTER);
        headerPaint.setAntiAlias(true);
        this.valuePaint = new TextPaint();
        valuePaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        valuePaint.setTypeface(FontCache.getInstance().getMediumSans());
        // Narrow screens get 8 dp value text instead of 12 dp.
        int textSize = ScreenUtils.isNarrowScreen(this.context) ? 8 : 12;
        valuePaint.setTextSize((float) ScreenUtils.dpToPx(this.getContext(), textSize));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.guidePaint = new Paint();
        guidePaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(ScreenUtils.dpToPx(this.getContext(), 1.0F));
        guidePaint.setAntiAlias(true);
        // The guide line is drawn as 2 dp dashes separated by 2 dp gaps.
        float[] intervals = new float[]{ScreenUtils.dpToPx(this.getContext(), 2.0F), ScreenUtils.dpToPx(this.getContext(), 2)};
        DashPathEffect dashPathEffect = new DashPathEffect(intervals, 0.0F);
        guidePaint.setPathEffect(dashPathEffect);
        // The unit type is read once, at construction, and updateLabels uses it on every setData.
        this.unitMode = NumberFormatter.getUnitType(this.getContext());
        averageLabel = getContext().getString(2131820627).toUpperCase();
        markerHeight = ScreenUtils.dpToPx(this.getContext(), 16.0F);
        markerInset = ScreenUtils.dpToPx(this.getContext(), 4.0F);

        barPadding = ScreenUtils.dpToPx(context, 1.0F);
        itemWidth = (int) context.getResources().getDimension(R.dimen.vpace_chart_item_width);

        // The RecyclerView is added with default layout params; the runnable posted by setData
        // later gives it its final width and right alignment.
        this.recyclerView = new RecyclerView(this.context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = new PaceAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.addView(this.recyclerView);
    }

    private void relayoutChildren() {
    }

    /**
     * Draws after the children, so the header and average marker paint over the RecyclerView. The
     * left column is width / 9, which is 100 px for a 900 px view.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        float blankHeight = this.labelPaint.getFontMetrics().ascent;
        float blankHeight2 = this.labelPaint.getFontMetrics().descent;
        float columnHeaderWidth = (float) (this.getWidth()) * 1.0F / 9.0F;  //column header

        //显示header的标签
        if (!TextUtils.isEmpty(this.headerText)) {
            float headerBlank = -this.headerPaint.getFontMetrics().descent + this.headerPaint.getFontMetrics().ascent;
            // Puts the header baseline at 95% of the height, centred with the same half-height
            // shift PaceBarView uses for its value text, so both line up.
            float headerHeight = (float) this.getHeight() * ((PaceBarView.scaleMax - (PaceBarView.labelOffset / 2.0F)) / PaceBarView.scaleMax);
            float headerPositionY = headerHeight - headerBlank / 2.0F;
            float headerMarginLeft = columnHeaderWidth / 2.0F;
            canvas.drawText(this.headerText, headerMarginLeft, headerPositionY, this.headerPaint);
        }

        //显示平均值
        if (this.items != null && this.items.size() > 1 && this.averagePace >= 0.0F) {
            // Uses the same formula as a bar top. At 400 px height and a mean of 0.5, y is 100 +
            // 252 × 0.5 = 226. The line runs from the left column's edge to the right edge.
            int y = (int) (this.getHeight() * PaceBarView.zoneTop / PaceBarView.scaleMax + (float) this.getHeight() * (PaceBarView.zoneHeight / PaceBarView.scaleMax) * (1.0F - this.averagePace));
            Path path = new Path();
            float from = (float) (this.getWidth()) * 1.0F / 9.0F;
            path.moveTo(from, (float) y);
            path.lineTo((float) this.getWidth(), (float) y);
            canvas.drawPath(path, this.guidePaint);

            //显示平均值标签
            float zoneHeightPx = (float) this.getHeight() * (PaceBarView.zoneHeight / PaceBarView.scaleMax);
            float positionY = (float) this.getHeight() * PaceBarView.zoneTop / PaceBarView.scaleMax + zoneHeightPx * (1.0F - this.averagePace);
            Paint.FontMetricsInt fontMetricsInt = this.valuePaint.getFontMetricsInt();
            // The integer half line height is negative; adding it and subtracting top centres the
            // marker text vertically on positionY.
            blankHeight2 = (-fontMetricsInt.bottom + fontMetricsInt.top) / 2;
            float blankPositionY = blankHeight2 + positionY - fontMetricsInt.top;

            // valuePaint is recoloured for the marker rectangle and then for its text, so its
            // initial colour holds only until the first marker is drawn. The rectangle is 16 dp
            // tall, centred on the line, and ends 4 dp short of the left column's edge.
            valuePaint.setColor(0xFF0076FF);
            canvas.drawRect(0, positionY - markerHeight / 2, columnHeaderWidth - markerInset, positionY + markerHeight / 2, valuePaint);

            valuePaint.setColor(0xFFFFFFFF);
            canvas.drawText(averageLabel, columnHeaderWidth / 2.0F, blankPositionY, valuePaint);
        }
    }

    /**
     * Null or empty data is ignored and the previous data stays. In displayModel 1 the short
     * format holds only when the last segment's duration is under 3600; every other mode uses the
     * short format.
     */
    public void setData(int index, List<ElevationSegment> data, int displayModel) {
        if (data != null && data.size() > 0) {
            selectedIndex = index;
            items = data;
            displayMode = displayModel;
            isShortFormat = displayModel == 1 ? data.get(data.size() - 1).duration < 3600.0F : true;
            float totalZones = 0.0F;
            float maxPace = 0.0F;

            for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                ElevationSegment item = (ElevationSegment) iterator.next();
                if (item != null) {
                    totalZones += item.fraction;
                    float pace = 0.0F;
                    if (item.pace != 0.0F) {
                        pace = 1.0F / item.pace;
                    }

                    if (pace >= maxPace) {
                        maxPace = pace;
                    }
                }
            }

            averagePace = totalZones / (float) items.size();
            // A zero maxPace is replaced by 0.1 so the divisions stay finite. With maxPace 0.2,
            // the three scale values are 50, about 5.56 and about 4.17.
            double p = maxPace == 0.0F ? 0.1F : maxPace;
            scaleLow = (float) (1.0 / (0.1 * p));
            scaleMid = (float) (1.0 / (0.9 * p));
            scaleHigh = (float) (1.0 / (1.2 * p));
            if (this.recyclerView != null) {
                this.recyclerView.scrollToPosition(0);
            }

            this.updateLabels();
            // The view width is known only after layout, so the sizing is posted. For a 900 px
            // width the list gets 800 px aligned right, leaving 100 px for dispatchDraw's left
            // column, and then scrolls smoothly to the selection.
            this.post(new Runnable() { //刷新视图
                @Override
                public void run() {
                    int width = (int) ((float) getWidth() / 9.0F * 8.0F);
                    LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    recyclerView.setLayoutParams(params);

                    relayoutChildren();
                    VerticalPaceChart.this.invalidate();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(selectedIndex);
                    }
                }
            });
        }
    }

    /**
     * Moves the highlight the same way a tap does but does not call the item click listener.
     */
    public void setItemClick(int index) {
        final int previous = selectedIndex;
        selectedIndex = index;
        if (adapter != null) {
            adapter.notifyItemChanged(previous);
            adapter.notifyItemChanged(selectedIndex);
            recyclerView.smoothScrollToPosition(selectedIndex);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class PaceAdapter extends RecyclerView.Adapter<PaceViewHolder> {
        public PaceAdapter() {
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public PaceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            PaceBarView bar = new PaceBarView(viewGroup.getContext());
            // Each column gets the fixed item width from resources and the full chart height.
            bar.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT));
            return new PaceViewHolder(bar);
        }

        @Override
        public void onBindViewHolder(PaceViewHolder holder, int position) {
            if (items == null || items.size() <= position) {
                return;
            }

            ElevationSegment segment = items.get(position);
            if (segment != null) {
                // Computed at every bind, so a column shows the highlight only after it has been
                // rebound.
                boolean isSame = selectedIndex == position;

                // The handler keeps the position from this bind and reports it to the listener
                // with null views and id 0. It then scrolls to the tapped column and rebinds only
                // the previous and new columns.
                holder.bar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(null, null, position, 0);
                        }

                        recyclerView.smoothScrollToPosition(position);

                        final int previous = selectedIndex;
                        selectedIndex = position;
                        if (adapter != null) {
                            adapter.notifyItemChanged(previous);
                            adapter.notifyItemChanged(selectedIndex);
                        }
                    }
                });

                //设置绘制的值
                holder.bar.bind(unitText, displayMode, isShortFormat, segment, barPadding, position, isSame);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class PaceViewHolder extends RecyclerView.ViewHolder {
        PaceBarView bar;
        public PaceViewHolder(PaceBarView bar) {
            super(bar);
            this.bar = bar;
        }
    }
}
