/*
 * Small TextView helpers: one sets a view's visibility and tag together and reports whether the
 * tag already held that value; the others shrink text so that it fits a given width.
 */
package app.history;

import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class TextSizeUtil {
    /**
     * The old tag is read before any change, so the return value reports whether num was already
     * stored, even when z is false and nothing is updated.
     */
    public static boolean applyTagVisibility(View view, Integer num, boolean z) {
        Object tag = view.getTag();
        if (z) {
            view.setTag(num);
            view.setVisibility(num.intValue());
        }
        return num.equals(tag);
    }

    public static void fitText(TextView textView, String str, int i, int i2) {
        // Unit 1 treats the width as dp.
        fitTextSize(textView, str, i, i2, 1);
    }

    // Shrinks the text size when str is wider than i2 (given in unit i3); i is the reduction step in sp.
    public static boolean fitTextSize(TextView textView, String str, int i, int i2, int i3) {
        DisplayMetrics displayMetrics = textView.getResources().getDisplayMetrics();
        TextPaint paint = textView.getPaint();
        float textSize = textView.getTextSize();
        float measureText = paint.measureText(str);
        float applyDimension = TypedValue.applyDimension(i3, i2, displayMetrics);
        float newSize;
        boolean z;
        if (measureText > applyDimension) {
            TextPaint textPaint = new TextPaint();
            textPaint.set(paint);
            // The width and the step are converted to pixels, and the result is applied in pixels
            // (unit 0) at the end.
            newSize = textSize - TypedValue.applyDimension(2, i, displayMetrics);
            textPaint.setTextSize(newSize);
            float measureText2 = textPaint.measureText(str);
            if (measureText2 > applyDimension) {
                // Uses only the fractional part of the overflow ratio. Example: 40px text reduced
                // to 36px measures 110 against 100, so the ratio is 1.1, the fraction is 0.1 and
                // the size becomes (int)(36 / 1.1) = 32. A ratio of 2.1 is treated the same way.
                float fraction = fractionalPart(measureText2 / applyDimension);
                if (((double) fraction) < 0.2d) {
                    newSize = (int) (newSize / (fraction + 1.0f));
                    z = false;
                } else {
                    z = true;
                    // At a fraction of 0.5 or more the reduced size is kept; the method returns
                    // true for any fraction of 0.2 or more.
                    if (((double) fraction) < 0.5d) {
                        if (fractionalPart(measureText / applyDimension) > 0.5f) {
                            newSize = textSize;
                        } else {
                            newSize = (int) (newSize + textSize) / 2;
                        }
                    }
                }
            } else {
                z = false;
            }
        } else {
            newSize = textSize;
            z = false;
        }
        if (newSize != textSize) textView.setTextSize(0, newSize);
        return z;
    }

    private static float fractionalPart(float v) {
        return v - ((float) ((int) v));
    }
}
