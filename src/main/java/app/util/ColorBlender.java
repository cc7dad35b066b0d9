/*
 * Blends two packed ARGB colors through a stateless singleton: the ratio is clamped, both colors
 * are split into channels with android.graphics.Color, and each channel is interpolated on its own
 * before the four are packed again.
 */
package app.util;

import android.graphics.Color;

import kotlin.ranges.RangesKt;

public final class ColorBlender {
    public static final ColorBlender INSTANCE = new ColorBlender();

    private ColorBlender() {
    }

    // Interpolates each ARGB channel between start and end; ratio is clamped to [0, 1].
    public final int blendColor(float ratio, int start, int end) {
        float progress = RangesKt.coerceIn(ratio, 0.0f, 1.0f);
        int startA = Color.alpha(start);
        int startR = Color.red(start);
        int startB = Color.blue(start);
        int startG = Color.green(start);
        int endA = Color.alpha(end);
        int endR = Color.red(end);
        int endB = Color.blue(end);
        int endG = Color.green(end);
        // Each channel is start + (end − start) × progress, truncated toward zero; e.g. red going
        // from 0 to 255 at 0.5 gives 127.5, stored as 127.
        return Color.argb((int) (((float) startA) + (((float) (endA - startA)) * progress)), (int) (((float) startR) + (((float) (endR - startR)) * progress)), (int) (((float) startG) + (((float) (endG - startG)) * progress)), (int) (((float) startB) + (progress * ((float) (endB - startB)))));
    }
}
