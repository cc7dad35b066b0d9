/*
 * An image button that must be held down. While a finger is down, a ring fills clockwise around
 * the image, and lifting the finger after the ring is full triggers performClick. The view is its
 * own Runnable: touch events set a per-tick step in speed and post run. run reschedules itself
 * every 30 ms and adds the step to sweepAngle until the angle reaches 0 or 360. onDraw draws the
 * ring from sweepAngle and calls updateTips only when the angle moves between zero and non-zero.
 * When animatorScale is on, animateScale plays a scale animation and copies its value into scale,
 * which the ring stroke is divided by.
 */
package running.tracker.gps.map.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.util2.StringDecoder;

import app.util.ScreenUtils;

public class CoolPressImageView extends AppCompatImageView implements Runnable {

    /**
     * Text view animated by updateTips. While it is null, updateTips does nothing, and tipsView
     * visibility is not touched either.
     */
    private TextView linkageTextView;
    private ViewGroup tipsView;

    /**
     * Last value reported by the tracking animator in animateScale. onDraw divides the ring stroke
     * by it.
     */
    private float scale;

    private Paint ringPaint = null;
    private Paint backgroundPaint = null;

    private float density;
    /**
     * Current ring angle in degrees. run keeps it between 0 and 360 when a run stops.
     */
    private int sweepAngle = 0; // 旋转角度
    /**
     * Degrees added on each 30 ms tick: 10 while pressed, −20 while unwinding, 0 when idle.
     */
    private int speed = 0; // 速度控制(正数增加，负数减少)
    RectF arcRect = new RectF();
    /**
     * Ring thickness in dp. onDraw multiplies it by density to get pixels.
     */
    private float ringWidth;

    /**
     * Whether updateTips(true) was the last call. It keeps onDraw from starting the same animation
     * on every frame.
     */
    private boolean tipsShown;
    private boolean animatorScale = false;

    public CoolPressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoolPressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scale = 1.0f;
        density = context.getResources().getDisplayMetrics().density;
        ringWidth = (float)5;
        //初始化环形画笔
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND); // 圆头
        ringPaint.setPathEffect(null); // 清除PathEffect

        ringPaint.setColor(0xFF00D5A5);
        ringPaint.setAntiAlias(true);

        //初始化 背景画笔
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setColor(0x1AD8D8D8);

        tipsShown = false;
    }

    static void setScale(CoolPressImageView view, float scale) {
        view.scale = scale;
    }

    private void animateScale(View view, float... values) {
        ObjectAnimator propertyAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), values);
        // Both animators get the same values. Only this one has a listener, which mirrors each
        // animated value into scale so onDraw can adjust the stroke.
        ObjectAnimator trackingAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode("", ""), values);
        trackingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScale(CoolPressImageView.this, (float) animation.getAnimatedValue());
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(propertyAnimator, trackingAnimator);
        // Both animators run together for 200 ms, starting from their current values.
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    private void updateTips(boolean show) {
        if (getContext() == null) {
            return;
        }

        if (linkageTextView == null) {
            return;
        }
        if (tipsView != null) {
            if (show) {
                // When show is true, tipsView is hidden and the text is moved. When show is false,
                // the reverse happens.
                tipsView.setVisibility(View.INVISIBLE);
            } else {
                tipsView.setVisibility(View.VISIBLE);
            }
        }

        float[] values = null;
        if (show) {
            // −12 dp is converted to pixels. The animation runs over 200 ms, and returning to 0
            // takes 50 ms.
            values = new float[]{-ScreenUtils.dpToPx(getContext(), 12)};
        } else {
            values = new float[]{0};
        }
        ObjectAnimator textAnimator = ObjectAnimator.ofFloat(linkageTextView, StringDecoder.decode("", ""), values);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(textAnimator);
        animatorSet.setDuration(show ? 200 : 50);
        animatorSet.start();
    }

    private void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        // Stores the angle and asks for a redraw. run calls this before adding the step, so the
        // drawn angle is one step behind the stored angle.
        invalidate();
    }

    public void reset() {
        speed = 0;
        sweepAngle = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending tick so that run does not keep posting itself after the view leaves
        // the window.
        removeCallbacks(this);
    }

    public @Override void onDraw(Canvas canvas) {
        float fullWidth = canvas.getWidth();
        float fullRadius = canvas.getHeight();
        // Ring thickness in pixels. For example, 5 dp at density 3 is 15 px. The arc rect is inset
        // by half of it so the stroke stays inside the canvas.
        float s = ringWidth * density;
        arcRect.set(s / 2, s / 2, fullWidth - s / 2, fullRadius - s / 2);

        //绘制背景
        canvas.drawCircle(fullWidth / 2, fullRadius / 2, arcRect.right / 2, backgroundPaint);

        // The image is drawn after the background circle and before the ring, so the ring sits on
        // top of it.
        super.onDraw(canvas);

        //绘制环形
        ringPaint.setStrokeWidth(s / scale);
        canvas.drawArc(arcRect, -90, sweepAngle, false, ringPaint);

        //同步 tips 隐藏显示状态
        if (sweepAngle > 0) {
            if (!tipsShown) {
                updateTips(true);
            }
            tipsShown = true;
        } else {
            if (tipsShown) {
                updateTips(false);
            }
            tipsShown = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:  // 抬起
            case MotionEvent.ACTION_CANCEL: {
                // 抬起时，如果已完成，直接回调
                if (sweepAngle == 360) {
                    performClick();
                } else { // 取消点亮
                    speed = -20;
                    //先停止再启动
                    removeCallbacks(this);
                    post(this);
                }
                // 复原缩放
                if (animatorScale) {
                    animateScale(this, 1);
                }
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                speed = 10;
                //先停止再启动
                removeCallbacks(this);
                post(this);
                // 修改缩放
                if (animatorScale) {
                    animateScale(this, 1.8f);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // 移出控件范围，取消点亮
                if (speed > 0) {
                    if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {
                        speed = -20;
                        //先停止再启动
                        removeCallbacks(this);
                        post(this);
                    }
                }
            }
            break;
        }
        // Always returns true, so the view keeps receiving the move and up events of the gesture.
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility change resets the angle to zero. speed and any posted tick are left
        // unchanged.
        sweepAngle = 0;
    }

    public @Override void run() {
        if (speed != 0) {
            // Keeps ticking while the angle is strictly inside 0 to 360, or while it sits at one
            // end and the step points inward.
            if (sweepAngle > 0 && sweepAngle < 360 ||
                    sweepAngle == 0 && speed > 0 ||
                    sweepAngle == 360 && speed < 0) {
                postDelayed(this, 30);
            } else {
                // The angle can step past an end. For example, unwinding from 150 by 20 goes 10 →
                // −10, and the next tick clamps it to 0 and sets speed to 0.
                if (sweepAngle < 0) {
                    sweepAngle = 0;
                } else if (sweepAngle > 360) {
                    sweepAngle = 360;
                }
                speed = 0;
            }
            setSweepAngle(sweepAngle);
            // Filling by 10 reaches 360 after 36 ticks, about 1.08 s. The following tick finds 360
            // with a positive speed and stops.
            sweepAngle += speed;
        }
    }

    public void setAnimatorScale(boolean animatorScale) {
        this.animatorScale = animatorScale;
    }

    public void setLinkageTextView(TextView linkageTextView) {
        this.linkageTextView = linkageTextView;
    }

    public void setRingWidth(float ringWidth) {
        // Does not redraw. The new width is used at the next onDraw.
        this.ringWidth = ringWidth;
    }

    public void setTipsView(ViewGroup tipsView) {
        this.tipsView = tipsView;
    }
}
