/*
 * Draws a ring around an image that fills while the view is held and unwinds when it is released
 * early, cancelled or dragged off. The view is its own Runnable and advances the ring every 30 ms.
 * Touch events set the speed and repost the runnable, run() moves sweepAngle by speed and stops it
 * at 0 or 360, and onDraw paints the arc. A click is performed only when the finger lifts after
 * the ring has reached a full 360 degrees.
 */
package running.tracker.gps.map.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class PressImageView extends AppCompatImageView implements Runnable{
    private Paint paint = new Paint();
    /**
     * Degrees of arc drawn clockwise from the top, held between 0 and 360 by run().
     */
    private int sweepAngle = 0; //当前进度角度
    /**
     * Degrees added per 30 ms step: positive fills, negative unwinds, and 0 means stopped.
     */
    private int speed = 0;     //旋转速度
    private int ringColor;
    /**
     * Given in dp; onDraw multiplies it by density.
     */
    private float ringWidth;
    private float density;
    RectF oval = new RectF();

    public PressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        density = context.getResources().getDisplayMetrics().density;
        ringColor = Color.WHITE;
        ringWidth = 5f;
    }

    //外部调用设置颜色
    public void setRingColorResId(int colorId) {
        ringColor = ContextCompat.getColor(getContext(), colorId);
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
    }

    private boolean animatorScale = false;

    public void setAnimatorScale(boolean animatorScale){
        this.animatorScale = animatorScale;
    }


    /**
     * Scales x and y together to the given values over 200 ms. With one value, the animation
     * starts from the current scale.
     */
    private void animateScale(View view, float... sc) {
        ObjectAnimator scX = ObjectAnimator.ofFloat(view, "scaleX", sc);
        ObjectAnimator scY = ObjectAnimator.ofFloat(view, "scaleY", sc);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scX, scY);
        animSet.setDuration(200);
        animSet.start();
    }

    private void setProgress(int angle) {
        sweepAngle = angle;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        // Each side of the arc rect is inset by half the stroke, so the stroke stays inside the
        // canvas.
        float realWidth = ringWidth * density;

        //绘制进度圆环
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(realWidth);
        //设置是否为虚线，为空代表实线
        paint.setPathEffect(null);

        //设置进度圈颜色
        paint.setColor(ringColor);
        oval.set(realWidth / 2,realWidth / 2,width - realWidth / 2,height - realWidth / 2);
        canvas.drawArc(oval, -90, sweepAngle, false, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                speed = 10; //开始旋转
                // Removing before posting keeps at most one pending step, so repeated events do
                // not stack loops and speed up the ring.
                removeCallbacks(this);
                post(this);
                if (animatorScale) {
                    animateScale(this, 1.4f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the view's bounds while filling starts the unwind. The speed > 0 test
                // makes this happen once per drag-out rather than on every move.
                if (speed > 0 && (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight())) {
                    speed = -20; //反方向旋转
                    removeCallbacks(this);
                    post(this);
                }
                break;
            case MotionEvent.ACTION_UP:
                // At 10 degrees per 30 ms step, a full ring takes 36 steps, about 1.08 s from down
                // to a click.
                if (sweepAngle == 360) {
                    performClick();
                    speed = 0;
                    removeCallbacks(this);
                    setProgress(0);
                } else {
                    speed = -20;
                    removeCallbacks(this);
                    post(this);
                }
                if (animatorScale) {
                    animateScale(this, 1.0f);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                speed = -10;
                removeCallbacks(this);
                post(this);
                break;
        }
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Resets progress without invalidating or removing a pending step.
        sweepAngle = 0;
    }


    @Override
    public void run() {
        if(speed != 0) {
            // Keeps stepping while the angle is inside the range or sits at an end while moving
            // inward; otherwise it clamps any overshoot and stops. The angle is drawn before the
            // step is added. Example: 350 + 10 gives 360; the next run sees 360 with positive
            // speed, draws 360 and stops. Unwinding by 20 from 10 reaches -10, which is clamped
            // and drawn as 0.
            if(  (sweepAngle > 0 && sweepAngle < 360 )
                    || ( sweepAngle == 0 && speed > 0 )
                    || ( sweepAngle == 360 && speed < 0)  ){
                postDelayed(this, 30);
            } else {
                if(sweepAngle < 0){
                    sweepAngle = 0;
                } else if(sweepAngle > 360){
                    sweepAngle = 360;
                }
                speed = 0;
            }
            setProgress(sweepAngle);
            sweepAngle += speed;
        }
    }
}
