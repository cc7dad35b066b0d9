/*
 * Animates a circular water gauge. setProgressValue moves level towards a clamped target,
 * startWave loops shift from 0 to 1, and every update invalidates so that onDraw repaints. onDraw
 * clips to a circle inside the border, draws two sine waves offset in phase and filled to the
 * bottom, then strokes the border over them. Both animators are cancelled on detach.
 */
package running.tracker.gps.map.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round gauge filled with water up to the progress (0-100): two sine waves of the wave colour
 * move sideways while the wave runs.
 */
public class WaveLoadingView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private int waveColor = 0xff1976d2;
    /** shown fill level 0..1, animated towards the set progress */
    private float level = 0f;
    /** wave phase 0..1 */
    private float shift = 0f;
    private ValueAnimator waveAnimator;
    private ValueAnimator levelAnimator;

    public WaveLoadingView(Context context) {
        super(context);
        init();
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        setWaveColor(waveColor);
    }

    public void setWaveColor(int color) {
        waveColor = color;
        borderPaint.setColor(color);
        invalidate();
    }

    /** Sets the fill in percent (0-100), moving to it smoothly when animate is true. */
    public void setProgressValue(int progress, boolean animate) {
        // Clamps to 0..100 and scales to 0..1, so 150 gives 1.0 and -5 gives 0.
        float target = Math.max(0, Math.min(100, progress)) / 100f;
        if (levelAnimator != null) {
            // Cancelling first keeps an older animation from overwriting level while the new one
            // runs.
            levelAnimator.cancel();
        }
        if (!animate) {
            level = target;
            invalidate();
            return;
        }
        // Starts from the level currently shown, so a change made mid-animation continues from
        // where the water is.
        levelAnimator = ValueAnimator.ofFloat(level, target);
        levelAnimator.setDuration(1000);
        levelAnimator.addUpdateListener(animation -> {
            level = (float) animation.getAnimatedValue();
            invalidate();
        });
        levelAnimator.start();
    }

    /** Starts (or restarts) the moving waves. */
    public void startWave() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        // One cycle of shift equals one full wave period in drawWave, so the linear infinite
        // repeat loops without a jump.
        waveAnimator = ValueAnimator.ofFloat(0f, 1f);
        waveAnimator.setDuration(2000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(animation -> {
            shift = (float) animation.getAnimatedValue();
            invalidate();
        });
        waveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both animators so they no longer update and invalidate a view that has left the
        // window.
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        if (levelAnimator != null) {
            levelAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float radius = Math.min(w, h) / 2f;
        float border = borderPaint.getStrokeWidth();
        clipPath.reset();
        // The clip circle is inset by the border width so the water never covers the border
        // stroke.
        clipPath.addCircle(w / 2f, h / 2f, radius - border, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        float amplitude = h * 0.04f;
        // The water surface is measured up from the bottom of the view: level 0.3 on a 200px view
        // puts it at y 140.
        float waterTop = h - level * h;
        drawWave(canvas, w, h, waterTop, amplitude, shift, 0x66);
        // The second wave is a quarter period ahead and fully opaque, and is drawn over the
        // translucent first wave.
        drawWave(canvas, w, h, waterTop, amplitude, shift + 0.25f, 0xff);
        canvas.restore();
        // The stroke is centred at radius minus half its width so the whole border stays inside
        // the view.
        canvas.drawCircle(w / 2f, h / 2f, radius - border / 2f, borderPaint);
    }

    private void drawWave(Canvas canvas, float w, float h, float top, float amplitude, float phase, int alpha) {
        wavePath.reset();
        wavePath.moveTo(0, h);
        // Samples the sine every 4px. One view width spans one period, so phase 0.25 shifts the
        // wave by a quarter of the width.
        for (float x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * (x / w + phase);
            wavePath.lineTo(x, top + (float) (amplitude * Math.sin(angle)));
        }
        // Dropping to the bottom-right corner closes the path as a filled body of water below the
        // curve.
        wavePath.lineTo(w, h);
        wavePath.close();
        // Keeps the RGB of the wave colour and replaces its alpha; 0x66 gives about 40 percent
        // opacity.
        wavePaint.setColor((waveColor & 0x00ffffff) | (alpha << 24));
        canvas.drawPath(wavePath, wavePaint);
    }
}
