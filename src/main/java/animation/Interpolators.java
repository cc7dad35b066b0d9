package animation;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * A utility class for animation interpolators.
 */
public class Interpolators {

    /**
     * @return cubic Bezier interpolator for use with property animators
     */
    public static final Interpolator fastOutSlowInInterpolator() {
        return PathInterpolatorCompat.create(0.40f, 0f, 0.20f, 1f);
    }
}
