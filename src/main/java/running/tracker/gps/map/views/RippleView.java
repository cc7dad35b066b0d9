/*
 * Draws a circle centred in the view whose radius is driven by a property animator, and flashes a
 * grey background while the circle grows. setAnimator animates a property looked up by name from 0
 * to a quarter of maxRadius over 400 ms and invalidates on each frame. At start and end, unless
 * the static flashing flag is set, flashBackground fades the grey's alpha from 0 to 64 and back.
 * The animators reach the view only through weak references, so their callbacks do nothing once
 * the view is collected.
 */
package running.tracker.gps.map.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import app.util2.StringDecoder;

import java.lang.ref.WeakReference;

public class RippleView extends View {

    /**
     * Cached in onSizeChanged and used to centre the circle.
     */
    private int viewHeight;
    private int viewWidth;
    private boolean attached;
    private float radius;

    private Paint paint = new Paint();

    private int bgAlpha;

    /**
     * The ripple's end radius is a quarter of this; reset to 0 on detach.
     */
    private int maxRadius;
    /**
     * Static, so every instance shares it.
     */
    private static boolean flashing;

    /**
     * Incremented on each setAnimator call and reset to 0 on detach.
     */
    private int runningCount;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // Under wrap_content the height becomes 50 dp; exact and unspecified specs keep the given
        // size.
        if (mode == MeasureSpec.AT_MOST) {
            size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics());
        }
        return size;
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            // Under wrap_content the width becomes the full screen width in pixels.
            size = getResources().getDisplayMetrics().widthPixels;
        }
        return size;
    }

    private static void setAnimator(final RippleView view) {
        // The weak reference lets the view be collected while the animator still runs, and each
        // callback checks for null.
        final WeakReference<RippleView> ref = new WeakReference(view);
        view.runningCount++;
        // 外环扩散动画
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), 0, view.maxRadius / 4).setDuration(400);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RippleView view = ref.get();
                if (view == null) {
                    return;
                }
                view.postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                final RippleView view = ref.get();
                if (view == null) {
                    return;
                }
                if (!RippleView.isFlashing()) {
                    // Fades the grey back out; the radius then snaps to 0 and the circle is
                    // cleared.
                    RippleView.flashBackground(view, 64, 0);
                }
                view.setRadius(0);
                view.postInvalidate();
                view.postDelayed((Runnable) null, 1000L);
                RippleView.getRunningCount(view);
            }
            @Override
            public void onAnimationStart(Animator animation) {
                final RippleView view = ref.get();
                if (view == null) {
                    return;
                }
                if (!RippleView.isFlashing()) {
                    // Fades the grey in from transparent as the ring starts to grow.
                    RippleView.flashBackground(view, 0, 64);
                }
            }
        });
        animator.start();
    }

    public static void flashBackground(RippleView view, int startAlpha, int endAlpha) {
        final WeakReference<RippleView> ref = new WeakReference(view);
        // 闪一下背景
        final ObjectAnimator animator = ObjectAnimator.ofInt(view, StringDecoder.decode("", ""), startAlpha, endAlpha).setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RippleView view = ref.get();
                if (view == null) {
                    return;
                }
                // Grey 180,180,180 with the animated alpha; 64 of 255 is about 25% opaque.
                view.setBackgroundColor(Color.argb((int) animation.getAnimatedValue(StringDecoder.decode("", "")), 180, 180, 180));
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        runningCount = 0;
        maxRadius = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint keeps its defaults, so the circle is a solid fill in the default black.
        // Integer halving places the centre on whole pixels.
        canvas.drawCircle(this.viewWidth / 2, this.viewHeight / 2, this.radius, this.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = getHeight();
        this.viewWidth = getWidth();
    }


    @Keep
    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    @Keep
    public int getBgAlpha() {
        return this.bgAlpha;
    }


    @Keep
    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Keep
    public float getRadius() {
        return this.radius;
    }

    static boolean isFlashing() {
        return flashing;
    }

    static int getRunningCount(RippleView view) {
        return view.runningCount;
    }
}
