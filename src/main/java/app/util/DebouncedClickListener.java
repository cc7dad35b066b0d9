/*
 * Passes a click to onThrottledClick only if more than the interval has passed since the last
 * accepted click; the last accepted time is kept per listener instance.
 */
package app.util;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0L;

    // 间隔（单位 ms），默认 600ms
    private long intervalMillis = 600L;

    public DebouncedClickListener() {
    }

    // 允许传自定义间隔
    public DebouncedClickListener(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public abstract void onThrottledClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // Rejected clicks leave lastClickTime unchanged, so with 600 ms a click 601 ms after the
        // last accepted one still passes.
        if (Math.abs(now - lastClickTime) > intervalMillis) {
            lastClickTime = now;
            onThrottledClick(v);
        }
    }
}
