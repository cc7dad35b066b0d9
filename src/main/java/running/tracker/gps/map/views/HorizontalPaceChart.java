/*
 * Draws one fixed-height row per ElevationSegment entry and turns taps into row selections.
 * setData stores the list, takes the largest 1/pace as the fastest speed and requests a new
 * layout, because onMeasure sets the height to rows times rowHeight. onDraw scales every bar by
 * speed over that maximum, so the fastest split fills the space between the label and pace
 * columns. A tap moves the highlight through setItemClick, then tells the listener and calls
 * performClick.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import app.model.ElevationSegment;
import app.util.FormatHelper;
import app.util.NumberFormatter;
import app.util.ScreenUtils;

/**
 * Splits as horizontal bars, one row per split: the split number, a bar whose length is the
 * split's speed relative to the fastest split, and the pace. The selected row is highlighted and
 * a tap on a row selects it and tells the item click listener.
 */
public class HorizontalPaceChart extends View {
    private List<ElevationSegment> items = new ArrayList<>();
    /**
     * Index of the highlighted row; -1 matches no row, so nothing is highlighted.
     */
    private int selectedIndex = -1;
    private int displayMode;
    /** total distance of the workout; the last, partial split shows it as its label */
    private float distance;
    private float maxSpeed;
    private AdapterView.OnItemClickListener itemClickListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int rowHeight;
    private final int labelWidth;
    private final int paceWidth;

    public HorizontalPaceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = ScreenUtils.dpToPx(context, 28);
        labelWidth = ScreenUtils.dpToPx(context, 36);
        paceWidth = ScreenUtils.dpToPx(context, 56);
        textPaint.setTextSize(ScreenUtils.dpToPx(context, 12));
        textPaint.setColor(0xff333333);
        barPaint.setColor(0xff0076ff);
        selectPaint.setColor(0x1a0076ff);
    }

    /**
     * Null or empty data is ignored, and the previous rows stay on screen.
     */
    public void setData(int index, List<ElevationSegment> data, int displayModel, float distance) {
        if (data == null || data.isEmpty()) {
            return;
        }
        this.items = data;
        this.selectedIndex = index;
        this.displayMode = displayModel;
        this.distance = distance;
        // Null entries and entries with a pace of 0 or less add no speed. For example, paces 5 and
        // 4 give speeds 0.2 and 0.25, so maxSpeed is 0.25.
        maxSpeed = 0f;
        for (ElevationSegment item : data) {
            if (item != null && item.pace > 0 && 1f / item.pace > maxSpeed) {
                maxSpeed = 1f / item.pace;
            }
        }
        requestLayout();
        invalidate();
    }

    public void setItemClick(int index) {
        selectedIndex = index;
        invalidate();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Takes the offered width and asks for one rowHeight per entry, limited by the parent's
        // spec; 10 rows of 28dp ask for 280dp.
        setMeasuredDimension(width, resolveSize(rowHeight * items.size(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claims the press so that the matching ACTION_UP reaches this view.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The row comes from the lift position: y 70px with 28px rows gives row 2. A row
            // outside the list is ignored.
            int row = (int) (event.getY() / rowHeight);
            if (row >= 0 && row < items.size()) {
                setItemClick(row);
                if (itemClickListener != null) {
                    // There is no AdapterView, so the parent is null and the row is passed as both
                    // position and id.
                    itemClickListener.onItemClick(null, this, row, row);
                }
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float barMax = getWidth() - labelWidth - paceWidth;
        for (int i = 0; i < items.size(); i++) {
            ElevationSegment item = items.get(i);
            if (item == null) {
                continue;
            }
            float top = i * rowHeight;
            if (i == selectedIndex) {
                canvas.drawRect(0, top, getWidth(), top + rowHeight, selectPaint);
            }
            // Centres the text vertically in the row: ascent is negative and descent positive, so
            // subtracting their mean puts the middle of the glyphs at the middle of the row.
            float baseline = top + rowHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
            // The last row shows the total distance instead of its number, but only in display
            // mode 0 with a positive distance.
            String label = (i == items.size() - 1 && distance > 0 && displayMode == 0)
                    ? NumberFormatter.formatOneDecimal(distance) : String.valueOf(i + 1);
            canvas.drawText(label, 0, baseline, textPaint);
            float speed = item.pace > 0 ? 1f / item.pace : 0f;
            // Bar length is proportional to speed. With maxSpeed 0.25, a pace 5 split (speed 0.2)
            // gets 0.8 of barMax; when no entry has a positive pace, every bar has length 0.
            float length = maxSpeed > 0 ? barMax * speed / maxSpeed : 0f;
            // The bar fills the middle half of the row, with corners rounded by a quarter of the
            // row height.
            rect.set(labelWidth, top + rowHeight * 0.25f, labelWidth + length, top + rowHeight * 0.75f);
            canvas.drawRoundRect(rect, rowHeight / 4f, rowHeight / 4f, barPaint);
            // Pace times 60 is cast to int (5.5 gives 330) and drawn in the right-hand pace
            // column.
            canvas.drawText(FormatHelper.formatMinutes((int) (item.pace * 60)), getWidth() - paceWidth, baseline, textPaint);
        }
    }
}
