/*
 * Waits for the ring view's progress animator to end, then runs a 160 ms fade from 0 to 1 with the
 * same interpolator. Each frame writes the fade value into both end-marker alphas through the ring
 * view's static setters and redraws the view, so both markers appear together.
 */
package running.tracker.gps.map.views;

import kotlin.jvm.internal.Intrinsics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import app.util2.StringDecoder;

public final class ProgressFinishListener extends AnimatorListenerAdapter {
    final Interpolator interpolator;
    final DualDirectionGradientRingView view;

    ProgressFinishListener(Interpolator interpolator, DualDirectionGradientRingView view) {
        super();
        this.interpolator = interpolator;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, StringDecoder.decode("", ""));
        ValueAnimator markerAlphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        markerAlphaAnimator.setDuration(160L);
        markerAlphaAnimator.setInterpolator(this.interpolator);
        markerAlphaAnimator.addUpdateListener(animator -> updateMarkerAlphas(this.view, animator));
        markerAlphaAnimator.start();
    }

    private static void updateMarkerAlphas(final DualDirectionGradientRingView view, final ValueAnimator valueAnimator) {
        Intrinsics.checkNotNullParameter(valueAnimator, StringDecoder.decode("", ""));
        Object animatedValue = valueAnimator.getAnimatedValue();
        Intrinsics.checkNotNull(animatedValue, StringDecoder.decode("", ""));
        float value = ((Float) animatedValue).floatValue();
        DualDirectionGradientRingView.setCcwMarkerAlpha(view, value);
        DualDirectionGradientRingView.setCwMarkerAlpha(view, value);
        view.invalidate();
    }
}
