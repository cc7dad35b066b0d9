/*
 * Builds one count-down beat as an AnimatorSet that the caller starts; a new set is created on
 * every call.
 */
package app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

public class AnimationUtils2 {
    /** One beat of the workout count-down: the digit drops in by {@code offsetPx}, grows from half size and fades in. */
    public static AnimatorSet createCountDownAnimator(TextView textView, int offsetPx) {
        AnimatorSet set = new AnimatorSet();
        // The drop begins half the offset above the resting spot, so an offset of 40 px starts the
        // text at -20 px and ends it at 0.
        set.playTogether(
                ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, -offsetPx / 2f, 0f),
                ObjectAnimator.ofFloat(textView, View.SCALE_X, 0.5f, 1f),
                ObjectAnimator.ofFloat(textView, View.SCALE_Y, 0.5f, 1f),
                ObjectAnimator.ofFloat(textView, View.ALPHA, 0f, 1f));
        // All four animators share the 800 ms duration and one decelerating curve, so the
        // movement, growth and fade finish together.
        set.setDuration(800L);
        set.setInterpolator(new DecelerateInterpolator());
        return set;
    }
}
