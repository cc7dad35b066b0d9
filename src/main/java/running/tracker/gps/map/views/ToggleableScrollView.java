/*
 * A NestedScrollView whose drag scrolling can be switched off. When it is disabled, intercept and
 * touch handling both return false, so children still get touches and the view never takes the
 * gesture. Scrolling is enabled by default until setScrollEnabled(false) is called.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public final class ToggleableScrollView extends NestedScrollView {
    private boolean scrollEnabled = true;

    public ToggleableScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (scrollEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    public final void setScrollEnabled(boolean z) {
        scrollEnabled = z;
    }
}
