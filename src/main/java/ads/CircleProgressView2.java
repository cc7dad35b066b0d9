/*
 * Circular progress indicator: a translucent dark disc, a white arc growing clockwise from the
 * top, and an integer digit centered on it. setProgress sets a target angle, and each onDraw moves
 * currentAngle toward it by speed degrees per elapsed second, asking for another frame while it
 * moves. setMax picks speed so a full circle takes max seconds; onSizeChanged rebuilds bounds and
 * paints.
 */
package ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

public class CircleProgressView2 extends View {

    public final AppContexts scale;

    public final Paint fillPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final Paint textPaint = new Paint();
    public RectF arcBounds = new RectF();
    public int digit;
    public long lastUpdate = 0;
    /**
     * Both in degrees from 0 to 360; currentAngle chases targetAngle during onDraw.
     */
    public float currentAngle = 0.f;
    public float targetAngle = 0.f;
    /**
     * Degrees per second; the default of 230 fills the circle in about 1.57 s.
     */
    public float speed = 230.f;
    /**
     * When true, the next setProgress snaps currentAngle back to 0 before applying the new value.
     */
    public boolean reset = false;

    public CircleProgressView2(Context context) {
        super(context);
        scale = AppContexts.of(context);
    }

    public final void initPaints() {
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(scale.scaled(1));

        shadowPaint.setColor(0x88000000);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStrokeWidth(scale.scaled(4));
    }

    public final void updateBounds(int width, int height) {
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // Inset one scaled unit inside the padding so the 1-unit stroke, centered on the oval
        // edge, stays inside the view.
        arcBounds = new RectF(paddingLeft + scale.scaled(1), paddingTop + scale.scaled(1), width - paddingRight - scale.scaled(1), height - paddingBottom - scale.scaled(1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(arcBounds, shadowPaint);

        boolean newValue = false;
        // After 50 ms at speed 230 currentAngle grows by 11.5 degrees, capped at targetAngle; a
        // target below currentAngle is reached at once through the min.
        if (currentAngle != targetAngle) {
            float dt = (float) (SystemClock.uptimeMillis() - lastUpdate) / 1000.f;
            currentAngle += dt * speed;
            currentAngle = Math.min(currentAngle, targetAngle);
            lastUpdate = SystemClock.uptimeMillis();
            newValue = true;
        }

        float finalAngle = isInEditMode() ? 360.f : currentAngle;
        canvas.drawArc(arcBounds, -90f, finalAngle, false, fillPaint);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(scale.scaled(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        int xPos = (int) (arcBounds.centerX());
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline
        // enough to center the glyphs vertically.
        int yPos = (int) (arcBounds.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2));
        canvas.drawText(String.valueOf(digit), xPos, yPos, textPaint);

        // Frames keep coming only while the arc moved this time; the frame that reaches the target
        // still asks for one more.
        if (newValue) {
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = scale.scaled(28) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = scale.scaled(28) + getPaddingTop() + getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
        initPaints();
        invalidate();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Restarting the clock on reappearance keeps time spent hidden from becoming one large
            // jump on the next frame.
            lastUpdate = SystemClock.uptimeMillis();
        }
    }

    public void setProgress(float progress) {
        if (reset) {
            currentAngle = 0;
            reset = false;
        }

        // Clamped to 0..1, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        if (progress > 1) {
            progress = 1;
        } else if (progress < 0) {
            progress = 0;
        }

        if (progress == targetAngle) {
            return;
        }

        // If the arc was at rest, timing starts now so the first step does not count the idle time
        // since lastUpdate.
        if (currentAngle == targetAngle) {
            lastUpdate = SystemClock.uptimeMillis();
        }

        targetAngle = Math.min(progress * 360.f, 360.f);

        invalidate();
    }


    public void setDigit(int digit) {
        this.digit = digit;
    }

    /**
     * Non-positive values are ignored; max 5 gives 72 degrees per second, a full circle in 5 s.
     */
    public void setMax(float max) {
        if (max > 0) {
            this.speed = 360.0f / max;
        }
    }
}
