/*
 * Puts a filled circle at the start of a TextView, in the colour AqiLevel.fromAqi gives for the
 * value.
 */
package app.weather;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import running.tracker.gps.map.R;

/**
 * Styles an AQI text: a round dot in the colour of the value's AQI band before the text, as the
 * AQI detail dialog shows it.
 */
public final class WeatherTextStyle {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /** dotSize in px; bit 4 of mask (set by callers that leave it out) means the default dp_6. */
        public static void bindText(Companion companion, TextView textView, int aqi, float dotSize, int mask, Object marker) {
            // When the mask bit with value 4 is set, the passed dotSize is replaced by the dp_6
            // dimension.
            if ((mask & 4) != 0) {
                dotSize = textView.getResources().getDimension(R.dimen.dp_6);
            }
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(AqiLevel.fromAqi(aqi).getColor());
            // The float size is truncated to whole pixels, so 15.75 becomes 15, and the
            // intrinsic-bounds call below sizes the dot from it.
            dot.setSize((int) dotSize, (int) dotSize);
            // Relative placement puts the dot on the left in left-to-right layouts and on the
            // right in right-to-left ones; the other three compound drawables are cleared.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(dot, null, null, null);
        }
    }
}
