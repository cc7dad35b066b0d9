/*
 * Draws a faint filled circle of minRadius and two white rings that grow to maxRadius and fade,
 * each on a 3 second cycle, the second starting 1.2 seconds after the first. start sets the ring
 * start times, and run invalidates and reschedules itself every 16 ms while draw reads each ring's
 * progress from the animation clock. stopAfterCycle lets the rings finish their current cycle
 * before draw calls stop, and a start during that wait is replayed once they end.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

public class PulseCircleDrawable extends Drawable implements Animatable, Runnable {
    /**
     * Start time of each ring's current cycle in animation-clock milliseconds, moved forward as
     * cycles wrap.
     */
    private long[] startTimes = new long[2];
    private boolean running = false;
    private boolean stopRequested = false;
    /**
     * Set when start is called while a stop is pending, so draw restarts the animation after the
     * final cycle.
     */
    private boolean restartPending = false;
    private Paint strokePaint;
    private Paint fillPaint;
    private float maxRadius;
    private float minRadius;

    public PulseCircleDrawable(float maxRadius, float minRadius) {
        this.maxRadius = maxRadius;
        this.minRadius = minRadius;
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(-1);
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(-1);
        this.fillPaint.setAlpha(10);
    }

    // Progress of a ring within its 3 s cycle; -1 for an invalid index, 0 when not running
    private float getRingProgress(int index) {
        if (!isRunning()) {
            return 0.0f;
        }
        if (index >= this.startTimes.length || index < 0) {
            return -1.0f;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        // For example, start 0 and now 7500 give 2.5, which wraps to 0.5 with the start moved to
        // 6000; a ring whose start is still ahead gives a negative value.
        float since = (now - this.startTimes[index]) / 3000.0f;
        while (since > 1.0f) {
            // Under a stop request a finished ring is pinned at 1 instead of starting a new cycle.
            if (this.stopRequested) {
                this.startTimes[index] = (long) (now - 3000.0f);
                return 1.0f;
            }
            since -= 1.0f;
            this.startTimes[index] = (long) (this.startTimes[index] + 3000.0f);
        }
        return since;
    }

    public void stopAfterCycle() {
        this.restartPending = false;
        if (isRunning()) {
            this.stopRequested = true;
        }
    }

    public void draw(Canvas canvas) {
        if (this.startTimes == null) {
            return;
        }
        Rect bounds = getBounds();
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        canvas.drawCircle(cx, cy, this.minRadius, this.fillPaint);
        if (this.running) {
            // Starts true only while a stop is pending; any ring still mid-cycle clears it.
            boolean done = this.stopRequested;
            for (int i = 0; i < this.startTimes.length; i++) {
                float t = getRingProgress(i);
                // A negative value here is the delayed ring that hasn't begun yet, so it neither
                // draws nor blocks the stop.
                if (t < 0.0f) {
                    continue;
                }
                if (t < 1.0f) {
                    done = false;
                } else if (this.stopRequested) {
                    continue;
                }
                // Alpha falls as 1 - t², scaled to at most 26; t = 0.5 gives 0.75 and alpha 19.
                float fade = -(t * t) + 1.0f;
                this.strokePaint.setAlpha((int) (fade * 26.0f));
                // The stroke is centred at minRadius + width / 2, so the ring spans minRadius to
                // minRadius + width; with radii 40 and 100 and t = 0.5 it covers 40 to 70.
                float ringWidth = t * (this.maxRadius - this.minRadius);
                this.strokePaint.setStrokeWidth(ringWidth);
                canvas.drawCircle(cx, cy, this.minRadius + ringWidth / 2.0f, this.strokePaint);
            }
            // All rings finished their last cycle after a stop request
            if (done) {
                // stop clears restartPending, so it is read first.
                boolean doRestart = this.restartPending;
                stop();
                if (doRestart) {
                    start();
                }
            }
        }
    }

    /**
     * Intrinsic and minimum sizes are the full diameter of the outer ring.
     */
    public int getIntrinsicHeight() {
        return (int) (this.maxRadius * 2.0f);
    }

    public int getIntrinsicWidth() {
        return (int) (this.maxRadius * 2.0f);
    }

    public int getMinimumHeight() {
        return (int) (this.maxRadius * 2.0f);
    }

    public int getMinimumWidth() {
        return (int) (this.maxRadius * 2.0f);
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void run() {
        invalidateSelf();
        scheduleSelf(this, AnimationUtils.currentAnimationTimeMillis() + 16);
    }

    /**
     * Alpha changes are ignored; both paints keep their fixed alpha values.
     */
    public void setAlpha(int alpha) {
    }

    /**
     * Only the rings get the filter; the inner fill keeps its colour.
     */
    public void setColorFilter(ColorFilter cf) {
        if (this.strokePaint != null) {
            this.strokePaint.setColorFilter(cf);
        }
    }

    public void start() {
        this.restartPending = this.stopRequested;
        if (!isRunning()) {
            this.running = true;
            long now = AnimationUtils.currentAnimationTimeMillis();
            for (int i = 0; i < this.startTimes.length; i++) {
                // Ring i starts i * 1200 ms after now, which staggers the two rings.
                this.startTimes[i] = (int) (i * 0.8f * 1500.0f) + now;
            }
            run();
        }
    }

    /**
     * Stops at once, without waiting for the cycle, and cancels the scheduled run loop.
     */
    public void stop() {
        this.stopRequested = false;
        this.restartPending = false;
        if (isRunning()) {
            unscheduleSelf(this);
            this.running = false;
            invalidateSelf();
        }
    }
}
