/*
 * Two view-styling helpers. applyTextStyle styles a label as selected, at 16sp with the theme's
 * voiceAccent in dark mode or highlight_color_in_light otherwise, or as unselected, at 14sp with
 * white_50 or black_50 depending on the mode. rotateArrow animates an arrow to -90 or 90 degrees
 * over 200 ms.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import running.tracker.gps.map.R;

public final class ViewStyles {
    public static final void applyTextStyle(TextView textView, boolean selected, boolean darkMode) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        if (selected) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
            textView.setTextSize(2, 16.0f);
            TypedValue typedValue = new TypedValue();
            if (darkMode) {
                // With resolveRefs true, data holds the final colour value when voiceAccent
                // resolves to a plain colour.
                textView.getContext().getTheme().resolveAttribute(R.attr.voiceAccent, typedValue, true);
                textView.setTextColor(typedValue.data);
            } else {
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.highlight_color_in_light));
            }
        } else {
            textView.setTextSize(2, 14.0f);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), darkMode ? R.color.white_50 : R.color.black_50));
        }
    }

    public static final void rotateArrow(ImageView imageView, boolean expanded) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        // The rotation target is absolute, so repeated calls with the same flag leave the arrow
        // where it is instead of turning it further.
        float rotation = expanded ? -90.0f : 90.0f;
        imageView.animate().rotation(rotation).setDuration(200L).start();
    }
}
