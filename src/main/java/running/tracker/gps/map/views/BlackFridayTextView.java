/*
 * Draws its own text once setShader has been given exactly two colours: the text is upper-cased,
 * centred in the measured box and filled with a left-to-right gradient across the view's width. In
 * every other case it draws as a plain TextView. When underlinePaint is set, a diagonal stroke is
 * drawn across the text, and any exception while drawing falls back to the standard draw.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.ScreenUtils;

public class BlackFridayTextView extends AppCompatTextView {

    private LinearGradient gradient;

    private Paint paint;

    private int[] shaderColors;

    private Paint underlinePaint;

    private int viewWidth;

    private Rect textBounds;

    public BlackFridayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewWidth = 0;
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // A null array, or one of any other length, keeps the default drawing.
            if (shaderColors != null && shaderColors.length == 2) {
                viewWidth = getMeasuredWidth();
                paint = getPaint();
                String text = getText().toString().toUpperCase();
                paint.getTextBounds(text, 0, text.length(), textBounds);
                gradient = new LinearGradient(0.0f, 0.0f, viewWidth, 0.0f, new
                        int[]{shaderColors[0], shaderColors[1]}, (float[]) null, Shader
                        .TileMode.REPEAT);
                paint.setShader(gradient);
                // The text bounds are centred with integer maths: width 300 and bounds width 120
                // give x = 90, and the baseline sits half the bounds height below the middle.
                canvas.drawText(
                        text,
                        getMeasuredWidth() / 2 - textBounds.width() / 2,
                        getMeasuredHeight() / 2 + textBounds.height() / 2,
                        paint);
            } else {
                super.onDraw(canvas);
            }

            if (underlinePaint != null) {
                Paint paint = getPaint();
                Path path = new Path();
                // Runs from 2 dp above the descent line at the left to 2 dp below the ascent line
                // at the right, so the stroke rises across the text.
                path.moveTo(0F, getBaseline() + paint.descent() - ScreenUtils.dpToPx(getContext(), 2.0F));
                path.lineTo(getWidth(), getBaseline() + paint.ascent() + ScreenUtils.dpToPx(getContext(), 2.0F));
                canvas.drawPath(path, underlinePaint);
            }
        } catch (Exception exception) {
            // Repaints with the stock TextView drawing so the text still shows.
            super.onDraw(canvas);
            exception.printStackTrace();
        }
    }

    /**
     * The redraw applies the new colours at once; passing null or a different length goes back to
     * normal drawing.
     */
    public void setShader(int[] shaderColors) {
        this.shaderColors = shaderColors;
        invalidate();
    }
}
