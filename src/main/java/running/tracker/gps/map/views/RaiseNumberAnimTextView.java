/*
 * Counts a number up from 0 on screen and shows it with a suffix. raiseInt and raiseFloat store
 * the suffix at once. After the given delay they cancel any current animator and create a new one
 * from 0 to the target. animateText then applies goalConfig's duration and interpolator and writes
 * each frame's value into the text.
 */
package running.tracker.gps.map.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RaiseNumberAnimTextView extends AppCompatTextView {

    /**
     * Shared by all animations and read on every frame, so a later raise call changes the suffix
     * of one already running.
     */
    private String suffix = "";

    private ValueAnimator animator;
    /**
     * Read when an animation starts, so setGoalAnimation affects only animations started
     * afterwards.
     */
    private ProgressGoalView.AnimConfig goalConfig = ProgressGoalView.OvershootAnimConfig.create();

    public RaiseNumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void animateText(final boolean isInt) {
        if (animator != null) {
            animator.setDuration(goalConfig.duration);
            animator.setInterpolator(goalConfig.interpolator);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (isInt) {
                        // Int frames are shown as the plain integer followed by the suffix.
                        RaiseNumberAnimTextView.this.setText(animation.getAnimatedValue().toString()
                                + suffix);
                    } else {
                        // Float frames are rounded to one decimal, half up: 3.14159 shows as "3.1"
                        // followed by the suffix.
                        float value = (float) animation.getAnimatedValue();
                        BigDecimal bigDecimal = new BigDecimal(value);
                        bigDecimal = bigDecimal.setScale(1, RoundingMode.HALF_UP);
                        float valToShow = bigDecimal.floatValue();
                        RaiseNumberAnimTextView.this.setText(valToShow + suffix);
                    }
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }

    public void setAnimEndListener(AnimEndListener listener) {
    }

    public void setGoalAnimation(ProgressGoalView.AnimConfig config) {
        goalConfig = config;
    }

    /**
     * Listeners are removed before cancel so the cancelled run writes no more text; an animator
     * that has stopped is simply dropped. Runnables already posted by raiseInt or raiseFloat are
     * not removed and still fire.
     */
    public void cancelAnimation() {
        if (animator != null) {
            if (animator.isRunning()) {
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
                animator.cancel();
            }
            animator = null;
        }
    }

    /***
     * 传入为float的数据
     */
    public void raiseFloat(final float value, final String suffix, long delay) {
        this.suffix = suffix;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Replaces any animator still running, so the newest call wins.
                cancelAnimation();
                animator = ValueAnimator.ofFloat(0, value);
                animateText(false);

            }
        };


        postDelayed(runnable, delay);

    }


    /***
     * 传入为int的数据
     */
    public void raiseInt(final int value, final String suffix, long delay) {
        this.suffix = suffix;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                cancelAnimation();
                animator = ValueAnimator.ofInt(0, value);
                animateText(true);

            }
        };
        postDelayed(runnable, delay);
    }

    public interface AnimEndListener {
    }
}
