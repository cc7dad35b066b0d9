/*
 * Draws the y-axis strip: eight right-aligned labels running from maxValue down to minValue in
 * seven equal steps. When the current value lies in range, it also draws a coloured tag with an
 * arrow pointing at the plot at that value's height. The vertical layout uses the same paddings,
 * label height and seven rows as MarkerView, so labels line up with the marker bubble. The width
 * is fixed once in the constructor from the current label's text and is what onMeasure reports.
 * setData refreshes only the range, current value, label and scale.
 */
package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import app.util.ScreenUtils;

import trend.TrendChartRenderer;
import running.tracker.gps.map.R;
import running.tracker.gps.map.views.FontCache;

// 图表视窗
public class YAxisView extends View
{
    private TrendChartRenderer chartData;
    private int viewHeight;
    private float scale;
    private float maxValue;
    private float minValue;
    private float currentValue;
    private String label;
    private Paint paint;
    private Context context;
    private float step;
    private float topPadding;
    private float bottomPadding;
    private Typeface regularTypeface;
    private Typeface mediumTypeface;
    private int viewWidth;
    private int lineColor;
    private int textColor;

    /**
     * 初始化图表
     *
     * @param context 上下文
     * @param data    图表数据
     */
    public YAxisView(Context context, TrendChartRenderer data)
    {
        super(context);
        this.paint = new Paint();
        this.context = context;
        setData(data);
        // E.g. max 100 and min 30 give step 10 and labels 100, 90, ..., 30.
        this.step = (this.maxValue - this.minValue) / 7.0f;
        this.topPadding = this.scale * 16.0f;
        this.bottomPadding = this.scale * 24.0f;
        this.regularTypeface = FontCache.getInstance().getSansSerif(this.context);
        this.mediumTypeface = FontCache.getInstance().getMediumSans();
        this.paint.setTypeface(this.regularTypeface);
        this.paint.setTextSize(10.0f * this.scale);
        // Width is the label text at 10 * scale plus 8.5 * scale on the left and 9.5 * scale on
        // the right, e.g. scale 3 and a 60 px label give 25.5 + 60 + 28.5 = 114; setData never
        // recomputes it.
        this.viewWidth = (int) (((8.5d * this.scale) + ((double) this.paint.measureText(this.label))) + (9.5d * this.scale));
        // The tag colour is read only here; setData does not refresh it.
        this.lineColor = data.getLineColor();
        this.textColor = context.getResources().getColor(R.color.white_70);
    }

    // 右对齐绘制刻度文字
    private void drawLabel(Canvas canvas, float value, float y) {
        String text = this.chartData.formatLabel(value);
        // The text's right edge stays 9.5 * scale from the view's right side, the same margin
        // reserved in the width.
        canvas.drawText(text, this.viewWidth - this.paint.measureText(text) - this.scale * 9.5f, y, this.paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setPathEffect(null);
        this.paint.setTypeface(this.regularTypeface);
        this.paint.setTextSize(ScreenUtils.dpToPx(this.context, 10.0f));
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        // Same layout formulas as MarkerView.onDraw; change both together or the labels drift away
        // from the bubble.
        float labelHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) * 3.0 / 4.0);
        float chartBottom = this.viewHeight - labelHeight - this.bottomPadding;
        float rowHeight = (chartBottom - this.topPadding) / 7.0f;
        float halfLabel = labelHeight / 2.0f;
        float maxY = rowHeight * 0.0f + halfLabel + this.topPadding;
        float minY = rowHeight * 7.0f + halfLabel + this.topPadding;
        float unitHeight = (minY - maxY) / (this.maxValue - this.minValue);
        float step = this.step;
        this.paint.setTypeface(this.regularTypeface);
        this.paint.setTextSize(ScreenUtils.dpToPx(this.context, 10.0f));
        this.paint.setColor(this.textColor);
        // Each label's baseline sits halfLabel below its row's line.
        drawLabel(canvas, this.maxValue, maxY + halfLabel);
        // step * unitHeight equals one rowHeight, since unitHeight spreads seven rows over the
        // range, so label k lands exactly k rows below maxY.
        drawLabel(canvas, this.maxValue - this.step * 1.0f, step * 1.0f * unitHeight + maxY + halfLabel);
        drawLabel(canvas, this.maxValue - this.step * 2.0f, maxY + step * 2.0f * unitHeight + halfLabel);
        drawLabel(canvas, this.maxValue - this.step * 3.0f, maxY + step * 3.0f * unitHeight + halfLabel);
        drawLabel(canvas, this.maxValue - this.step * 4.0f, maxY + step * 4.0f * unitHeight + halfLabel);
        drawLabel(canvas, this.maxValue - this.step * 5.0f, maxY + step * 5.0f * unitHeight + halfLabel);
        drawLabel(canvas, this.maxValue - this.step * 6.0f, step * 6.0f * unitHeight + maxY + halfLabel);
        drawLabel(canvas, this.minValue, minY + halfLabel);
        float currentValue = this.currentValue;
        // The tag is hidden for a zero or negative value and for any value outside the axis range.
        if (currentValue > 0.0f && currentValue >= this.minValue && currentValue <= this.maxValue) {
            this.paint.setColor(this.lineColor);
            this.paint.setTextSize(ScreenUtils.dpToPx(this.context, 10.0f));
            this.paint.setTypeface(this.mediumTypeface);
            Paint.FontMetrics labelMetrics = this.paint.getFontMetrics();
            float textHeight = (float) (Math.ceil(labelMetrics.descent - labelMetrics.ascent) / 4.0 * 3.0);
            float scale = this.scale;
            float centerY = maxY + (this.maxValue - this.currentValue) * unitHeight;
            // The tag is 13.5 * scale tall and centred on the value's y.
            float halfTag = 13.5f * scale / 2.0f;
            float tagTop = centerY - halfTag;
            float tagRight = this.viewWidth - scale * 6.0f;
            float tagBottom = centerY + halfTag;
            // The bar runs from x 0 to 6 * scale short of the right edge, and the triangle fills
            // that last 6 * scale.
            canvas.drawRect(0.0f, tagTop, tagRight, tagBottom, this.paint);
            // 指向坐标轴的三角箭头
            Path path = new Path();
            path.moveTo(this.viewWidth - this.scale * 6.0f, tagTop);
            path.lineTo(this.viewWidth, centerY);
            path.lineTo(this.viewWidth - this.scale * 6.0f, tagBottom);
            path.lineTo(this.viewWidth - this.scale * 6.0f, tagTop);
            canvas.drawPath(path, this.paint);
            this.paint.setColor(-1);
            this.paint.setTypeface(this.mediumTypeface);
            String label = this.label;
            // The label ends 8 * scale from the right edge, 2 * scale left of where the arrow
            // begins.
            canvas.drawText(label, this.viewWidth - this.scale * 8.0f - this.paint.measureText(label), centerY + textHeight / 2.0f, this.paint);
        }
    }

    /**
     * 宽高测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The width ignores the spec and uses the fixed width; only the height follows the spec.
        this.viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    /**
     * 重置图表数据
     */
    public void setData(TrendChartRenderer chartData)
    {
        this.chartData = chartData;
        this.maxValue = chartData.getMaxValue();
        this.minValue = chartData.getMinValue();
        this.currentValue = chartData.getCurrentValue();
        this.label = chartData.getCurrentLabel();
        this.scale = chartData.getScale();
        // Recomputed so later draws use the new range.
        this.step = (this.maxValue - this.minValue) / 7.0f;
    }

}
