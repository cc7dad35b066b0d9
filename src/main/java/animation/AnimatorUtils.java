/*
 * Builds unstarted ObjectAnimators for a view; the caller must start each returned Animator. Five
 * methods animate one float property from a start to an end value picked by a boolean, and the
 * scale method animates two properties together on one animator. Property names come from
 * StringDecoder. Every animator uses AccelerateDecelerateInterpolator and attaches the listener
 * only when it is non-null. The fade and scale animators run for 200 ms and the slides for 560 ms.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.util2.StringDecoder;

public class AnimatorUtils {

    public static Animator fadeAnimator(View target, boolean fadeIn, Animator.AnimatorListener listener) {
        // The boolean swaps the endpoints: fadeIn true runs from 1 to 0, and false runs from 0 to
        // 1.
        float start = fadeIn ? 1f : 0f;
        float end = fadeIn ? 0f : 1f;
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, StringDecoder.decode("", ""), start, end);
        fadeAnimator.setDuration(200);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // A null listener is allowed and simply not registered; the same check is repeated in each
        // method below.
        if (listener != null) {
            fadeAnimator.addListener(listener);
        }
        return fadeAnimator;
    }

    public static Animator slideInFromEnd(View target, int distance, boolean rightToLeft, Animator.AnimatorListener listener) {
        // With distance 300, rightToLeft true runs 0 to 300 and false runs 300 to 0; ofFloat
        // receives these int values widened to float.
        int startX = rightToLeft ? 0 : distance;
        int endX = rightToLeft ? distance : 0;
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, StringDecoder.decode("", ""), startX, endX);
        fadeAnimator.setDuration(560);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null) {
            fadeAnimator.addListener(listener);
        }
        return fadeAnimator;
    }

    public static Animator slideOutToStart(View target, int distance, boolean rightToLeft, Animator.AnimatorListener listener) {
        // The distance is negated, so distance 300 gives 0 to -300 when rightToLeft is true and
        // -300 to 0 when it is false.
        int startX = rightToLeft ? 0 : -distance;
        int endX = rightToLeft ? -distance : 0;
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, StringDecoder.decode("", ""), startX, endX);
        fadeAnimator.setDuration(560);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null) {
            fadeAnimator.addListener(listener);
        }
        return fadeAnimator;
    }

    public static Animator slideInFromStart(View target, int distance, boolean rightToLeft, Animator.AnimatorListener listener) {
        // With distance 120 and rightToLeft false, the value starts at 120 and settles at 0.
        int startX = rightToLeft ? 0 : distance;
        int endX = rightToLeft ? distance : 0;
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, StringDecoder.decode("", ""), startX, endX);
        fadeAnimator.setDuration(560);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null) {
            fadeAnimator.addListener(listener);
        }
        return fadeAnimator;
    }

    public static Animator scaleAnimator(View target, float scaleBegin, float scaleEnd, boolean growing, Animator.AnimatorListener listener) {

        // Both holders get the same pair, so the two properties stay in step on one animator.
        // growing true runs scaleBegin to scaleEnd, and false reverses it: begin 0.8 and end 1
        // with growing false runs 1 to 0.8.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(StringDecoder.decode("", ""), growing ? scaleBegin : scaleEnd, growing ? scaleEnd : scaleBegin);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(StringDecoder.decode("", ""), growing ? scaleBegin : scaleEnd, growing ? scaleEnd : scaleBegin);

        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        scaleAnimator.setDuration(200);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null) {
            scaleAnimator.addListener(listener);
        }
        return scaleAnimator;
    }

    public static Animator slideOutToEnd(View target, int distance, boolean rightToLeft, Animator.AnimatorListener listener) {
        // With distance 50 and rightToLeft false, the value runs from -50 back to 0; with true it
        // runs from 0 to -50.
        int startX = rightToLeft ? 0 : -distance;
        int endX = rightToLeft ? -distance : 0;
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, StringDecoder.decode("", ""), startX, endX);
        fadeAnimator.setDuration(560);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null) {
            fadeAnimator.addListener(listener);
        }
        return fadeAnimator;
    }
}
