/*
 * Draws an image span centered on the middle of the text's font box instead of resting on the
 * baseline. getSize reports line metrics that center the drawable's height on the font's midpoint.
 * draw moves the canvas to the same top edge, so the space reserved and the pixels drawn line up.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable d) {
        super(d);
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        // Save and restore keep the translation from affecting later drawing on the shared canvas.
        canvas.save();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // The top edge is baseline + descent − half the font height − half the drawable height.
        // With ascent −40, descent 10 and a 30-pixel drawable this is y + 10 − 25 − 15 = y − 30,
        // the same −30 that getSize puts in fm.ascent.
        int transY = y + fmPaint.descent - (fmPaint.descent - fmPaint.ascent) / 2 - (d.getBounds().bottom - d
                .getBounds().top) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm may be null, and then only the width is computed. Example: ascent −40 and descent 10
        // give fontHeight 50 and centerY −15, so a 30-pixel drawable yields ascent and top −30,
        // descent and bottom 0.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The right edge of the bounds is reported as the span's advance width.
        return rect.right;
    }
}
