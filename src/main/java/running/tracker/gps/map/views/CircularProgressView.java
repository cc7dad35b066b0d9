/*
 * Draws a ring split into coloured arcs, one for each list entry whose percent is above zero, on
 * top of a thinner full background circle. The constructor sets up two stroke paints, three
 * placeholder entries and widths taken from dimension resources. onDraw filters the list, sums the
 * percents, and gives each arc its share of the angle that is left after a gap and a cap allowance
 * are reserved for every arc. setLineWidth and setProgressDataList replace that shared state and
 * ask for layout and a redraw, so the next onDraw uses the new values.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.lorlavel.Logger;
import kotlin.collections.CollectionsKt;
import running.tracker.gps.map.R;

public final class CircularProgressView extends View {
    /**
     * Stroke width of the coloured arcs in pixels. It also sets how far the arcs and the
     * background circle are inset from the view edges.
     */
    private float lineWidth;
    private float backgroundLineWidth;
    /**
     * Pixel gap kept between neighbouring arcs. onDraw turns it into an angle.
     */
    private float spacing;

    private final Paint strokePaint;
    private final  Paint backgroundPaint;

    /**
     * Entries drawn by onDraw. It must not be null, because onDraw iterates it directly.
     */
    private List<ProgressData> progressDataList;

    // 定义一个 ProgressData 数据类来包含每个进度条的信息
    public static final class ProgressData {
        /**
         * Relative weight, not a fraction of the ring. onDraw divides it by the sum of all
         * positive percents, so 1 and 3 give the same split as 0.25 and 0.75.
         */
        private final float percent;
        private final int color;

        public ProgressData(float percent, int color) {
            this.percent = percent;
            this.color = color;
        }

        public final int getColor() {
            return this.color;
        }

        public final float getPercent() {
            return this.percent;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof CircularProgressView.ProgressData)) {
                return false;
            } else {
                CircularProgressView.ProgressData other = (CircularProgressView.ProgressData)o;
                // Float.compare treats NaN as equal to NaN and treats 0.0 and -0.0 as different.
                // This matches Float.hashCode, which keeps equals and hashCode consistent.
                return Float.compare(this.percent, other.percent) != 0 ? false : this.color == other.color;
            }
        }

        @Override
        public int hashCode() {
            return Float.hashCode(this.percent) * 31 + Integer.hashCode(this.color);
        }

        @Override
        public String toString() {
            return "ProgressData(percent=" + this.percent + ", color=" + this.color + ")";
        }
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        // Mask 4 sets only the defStyleAttr bit, so this constructor passes attrs through and uses
        // 0 as the default style attribute.
        this(context, attrs, 0, 4, null);
    }

    // mask 中置位的参数使用默认值
    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0. The marker
        // argument is never read.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化画笔
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // Round caps reach half a stroke width past each end of an arc. onDraw reserves angle for
        // them so that neighbouring arcs do not touch.
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔刷为圆头

        // 背景画笔
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.STROKE);
        this.backgroundPaint.setColor(-12303292);


        // 初始化假数据
        this.progressDataList = CollectionsKt.listOf(new CircularProgressView.ProgressData[]{new CircularProgressView.ProgressData(0.25F, -65536), new CircularProgressView.ProgressData(0.5F, -16776961), new CircularProgressView.ProgressData(0.25F, -16711936)});


        // These literal widths are overwritten at once by the dimension resources below, so only
        // the resources decide the starting values.
        this.lineWidth = (float) 40;
        this.backgroundLineWidth = (float) 20;
        this.spacing = (float) 4;
        lineWidth = context.getResources().getDimension(R.dimen.dp_16);
        backgroundLineWidth = context.getResources().getDimension(R.dimen.dp_8);
        spacing = context.getResources().getDimension(R.dimen.dp_8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = (float)this.getWidth();
        float height = (float)this.getHeight();
        float size = Math.min(width, height);
        // Half of the smaller side, so the background circle fits a non-square view. The arcs
        // below use the full width and height instead.
        float radius = size / (float)2;
        float left = this.lineWidth / (float)2;
        float top = this.lineWidth / (float)2;
        float right = width - this.lineWidth / (float)2;
        float bottom = height - this.lineWidth / (float)2;
        this.backgroundPaint.setStrokeWidth(this.backgroundLineWidth);
        canvas.drawCircle(width / (float)2, height / (float)2, radius - this.lineWidth / (float)2, this.backgroundPaint);

        // Entries with zero or negative percent are dropped, so they get neither an arc nor a gap.
        List<ProgressData> filteredProgressDataList = new ArrayList<>();
        for (ProgressData progressData : this.progressDataList) {
            if (progressData.getPercent() > 0.0F) {
                filteredProgressDataList.add(progressData);
            }
        }

        double totalRatiosSum = 0.0;
        for (ProgressData progressData : filteredProgressDataList) {
            totalRatiosSum += (double) progressData.getPercent();
        }

        // A single entry is drawn as a closed 360 degree ring with no gap. An empty list takes the
        // else branch, where the loop draws nothing.
        if (filteredProgressDataList.size() == 1) {
            this.strokePaint.setColor(filteredProgressDataList.get(0).getColor());
            this.strokePaint.setStrokeWidth(this.lineWidth);
            canvas.drawArc(left, top, right, bottom, -90.0F, 360, false, this.strokePaint);
        } else {
            double circumference = (double)width * 3.141592653589793;
            // Example: width 400 and lineWidth 40 give a circumference of about 1256.6, so
            // lineAngle is about 11.46 degrees. With spacing 20, spacingAngle is about 5.73
            // degrees.
            double lineAngle = (double)this.lineWidth / circumference * (double)360;
            double spacingAngle = (double)this.spacing / circumference * (double)360;
            // Each arc gives up one gap and one cap allowance. With three entries in the example:
            // 360 − 3×5.73 − 3×11.46 ≈ 308.43 degrees to share out.
            double totalArcAngle = 360.0F - (double)filteredProgressDataList.size() * spacingAngle - (double)filteredProgressDataList.size() * lineAngle;
            // Drawing starts at the top of the ring, which is -90 degrees in Canvas angles,
            // shifted by half a gap. The other half of that gap is left before -90 at the end of
            // the last arc.
            double startAngle = -90.0F + spacingAngle / (double) 2;
            left = this.lineWidth / (float)2;
            top = this.lineWidth / (float)2;
            right = width - this.lineWidth / (float)2;
            bottom = height - this.lineWidth / (float)2;
            Iterator<ProgressData> iterator = filteredProgressDataList.iterator();
            int index = 0;
            double sweepAngle;
            for (; iterator.hasNext(); ++index) {
                CircularProgressView.ProgressData progressData = iterator.next();
                this.strokePaint.setColor(progressData.getColor());
                this.strokePaint.setStrokeWidth(this.lineWidth);
                // Percents 0.25, 0.5 and 0.25 with a sum of 1.0 give sweeps of about 77.11, 154.22
                // and 77.11 degrees.
                sweepAngle = (double)1.0F * (double)progressData.getPercent() / totalRatiosSum * totalArcAngle;
                Logger.logError$default("CircularProgressView progressData.percent = " + progressData.getPercent() + " sweepAngle = " + sweepAngle + " startAngle = " + startAngle + " lineWidth = " + this.lineWidth + " spacing = " + this.spacing + " totalArcAngle = " + totalArcAngle + " totalRatiosSum = " + totalRatiosSum, null, 2, null);
                // The last arc ignores its computed share and runs to 270 − spacingAngle/2 −
                // lineAngle, so the ring closes evenly despite rounding. Example: a start of
                // 178.575 gives 270 − 178.575 − 2.865 − 11.46 ≈ 77.1 degrees.
                double newSweepAngle = index == filteredProgressDataList.size() - 1 ? (double)270.0F - startAngle - spacingAngle / (double) 2 - lineAngle : sweepAngle;
                canvas.drawArc(left, top, right, bottom, (float)startAngle, (float)newSweepAngle, false, this.strokePaint);
                if (index != filteredProgressDataList.size() - 1) {
                    // The next arc starts after this sweep, one gap and one cap allowance.
                    // Example: −87.135 + 77.11 + 5.73 + 11.46 ≈ 7.165.
                    startAngle = startAngle + (float)newSweepAngle + (float)spacingAngle + lineAngle;
                }
            }
        }
    }

    // 设置线条宽度
    public final void setLineWidth(float width) {
        this.lineWidth = width;
        // requestLayout is followed by invalidate so the new width is drawn even if layout does
        // not change.
        this.requestLayout();
        this.invalidate();
    }

    // 设置进度数据列表
    public final void setProgressDataList(List<ProgressData> dataList) {
        // The list is kept by reference, so later changes to it show up at the next draw without
        // another call.
        this.progressDataList = dataList;
        this.requestLayout();
        this.invalidate();
    }
}
