/*
 * Draws a goal ring: a full background circle and, above it, a progress arc that starts at the
 * top. A caller first sets colours, maxima and whether there are two parts through setRingColors,
 * optionally an animation config and listener, then calls showProgress. showProgress sets the
 * displayed values at once or animates them up from 0. onSizeChanged fits the ring into the
 * largest centred square and rebuilds the gradient shaders around its centre, and setRingColors
 * rebuilds them too. onDraw turns each value into degrees against its own maximum and draws the
 * two as one arc.
 */
package running.tracker.gps.map.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import app.util.ScreenUtils;

// The goal ring of ProgressGoalView: a full background ring and, from the top, the progress arc.
// With two parts the second value's arc follows the first one's (their sum is at most 100).
public class HomeGoalProgressView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Sweep gradient colours; with fewer than two there is no shader.
     */
    private int[] backgroundColors;
    private int[] progressColors;
    private boolean twoParts;
    /**
     * The value at which each part alone would fill the ring.
     */
    private int firstMax = 100;
    private int secondMax = 100;
    /**
     * The values drawn now, which run from 0 to the target during an animation.
     */
    private float first;
    private float second;
    /**
     * When set, its positive duration and its interpolator override those passed to showProgress.
     */
    private ProgressGoalView.AnimConfig animConfig;
    private Animator.AnimatorListener animatorListener;
    /**
     * Kept so that a new showProgress call can cancel a running animation.
     */
    private ValueAnimator animator;

    public HomeGoalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8 dp stroke; onSizeChanged insets the ring by half of it.
        float stroke = ScreenUtils.dpToPx(context, 8);
        for (Paint paint : new Paint[]{backgroundPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            // Round caps give both ends of the arc rounded tips.
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    public void setGoalAnimation(ProgressGoalView.AnimConfig config) {
        animConfig = config;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }

    public void setRingColors(boolean twoParts, int[] backgroundColors, int[] progressColors, int firstMax, int secondMax) {
        this.twoParts = twoParts;
        this.backgroundColors = backgroundColors;
        this.progressColors = progressColors;
        this.firstMax = firstMax;
        this.secondMax = secondMax;
        // Before the first layout the oval is empty, so these shaders centre at (0, 0) until
        // onSizeChanged builds them again.
        updateShaders();
        invalidate();
    }

    /** Shows the values, growing from 0 over duration ms when animate is set. */
    public void showProgress(int first, int second, boolean animate, int duration) {
        if (animator != null) {
            // Cancelling also sends onAnimationCancel and onAnimationEnd to the listener attached
            // to that animator.
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            this.first = first;
            this.second = second;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // The config's duration wins only when it is positive; otherwise the argument is used.
        animator.setDuration(animConfig != null && animConfig.duration > 0 ? animConfig.duration : duration);
        if (animConfig != null && animConfig.interpolator != null) {
            animator.setInterpolator(animConfig.interpolator);
        }
        animator.addUpdateListener(a -> {
            // Scales both targets together: with a target of 60 and a fraction of 0.5, 30 is
            // drawn.
            float f = (float) a.getAnimatedValue();
            this.first = first * f;
            this.second = second * f;
            invalidate();
        });
        if (animatorListener != null) {
            // Attached to each new animator, so the listener hears every animated run but no
            // immediate update.
            animator.addListener(animatorListener);
        }
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the stroke lies outside the path, so the inset keeps the stroke inside the view.
        // For 300 × 200 px with a 24 px stroke: size 200, inset 12, oval (62, 12, 238, 188).
        float inset = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(w, h);
        oval.set((w - size) / 2 + inset, (h - size) / 2 + inset, (w + size) / 2 - inset, (h + size) / 2 - inset);
        updateShaders();
    }

    private void updateShaders() {
        float cx = oval.centerX();
        float cy = oval.centerY();
        // SweepGradient needs at least two colours, so with fewer the paint draws without a
        // shader.
        backgroundPaint.setShader(backgroundColors != null && backgroundColors.length > 1 ? new SweepGradient(cx, cy, backgroundColors, null) : null);
        progressPaint.setShader(progressColors != null && progressColors.length > 1 ? new SweepGradient(cx, cy, progressColors, null) : null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        // A zero maximum gives no sweep instead of dividing by zero. With firstMax 100, a value of
        // 25 sweeps 90°.
        float firstSweep = firstMax > 0 ? 360f * first / firstMax : 0;
        // The second part counts only in two-part mode: 50 against 200 adds another 90°, for 180°
        // in all.
        float secondSweep = twoParts && secondMax > 0 ? 360f * second / secondMax : 0;
        // Capped at one full turn.
        float sweep = Math.min(360f, firstSweep + secondSweep);
        if (sweep > 0) {
            // The arc starts at −90°, the top, and grows clockwise.
            canvas.drawArc(oval, -90, sweep, false, progressPaint);
        }
    }
}
