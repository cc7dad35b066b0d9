// Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview): a small working picker.
// It draws the chosen item in the middle with its neighbours above and below; a vertical drag
// moves the choice one item per row height, and the listener hears each change.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a value clamped between min and max, draws it with its two neighbours, and turns drags and
 * taps into one-row steps reported to the listener. Unlike the library's picker, it reads none of
 * its npv_ layout attributes, draws fixed black and gray text, and jumps between rows without
 * scrolling animation or fling.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private static final int SHOWN_COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private String[] displayedValues;
    private OnValueChangeListener listener;
    private float lastY;
    private float dragged;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDisplayedValues(String[] values) {
        this.displayedValues = values;
        invalidate();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (value < minValue) {
            value = minValue;
        }
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public void setContentTextTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private String label(int v) {
        if (displayedValues != null) {
            int index = v - minValue;
            if (index >= 0 && index < displayedValues.length) {
                return displayedValues[index];
            }
        }
        return String.valueOf(v);
    }

    private void moveBy(int steps) {
        int old = value;
        int next = Math.max(minValue, Math.min(maxValue, value + steps));
        if (next != old) {
            value = next;
            invalidate();
            if (listener != null) {
                listener.onValueChange(this, old, next);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = getHeight() / (float) SHOWN_COUNT;
        paint.setTextSize(rowHeight * 0.5f);
        float x = getWidth() / 2f;
        for (int row = 0; row < SHOWN_COUNT; row++) {
            int v = value + row - SHOWN_COUNT / 2;
            if (v < minValue || v > maxValue) {
                continue;
            }
            paint.setColor(v == value ? Color.BLACK : Color.GRAY);
            float baseline = rowHeight * row + rowHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(label(v), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = Math.max(1f, getHeight() / (float) SHOWN_COUNT);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                int steps = (int) (dragged / rowHeight);
                if (steps != 0) {
                    dragged -= steps * rowHeight;
                    moveBy(steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dragged) < 1f) {
                    // A tap above or below the middle row moves one item that way.
                    int row = (int) (event.getY() / rowHeight);
                    moveBy(row - SHOWN_COUNT / 2);
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
