/*
 * Passes touch interception straight to ConstraintLayout, and accepts a TouchDownListener without
 * storing it, so the view behaves as a plain ConstraintLayout.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class NoTouchConstraintLayout extends ConstraintLayout {
    public NoTouchConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnTouchDownListener(TouchDownListener touchDownListener) {
    }


    public interface TouchDownListener {
    }
}
