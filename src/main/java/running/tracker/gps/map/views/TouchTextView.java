/*
 * A TextView that raises clicks itself. A click needs both the down and the up to fall inside the
 * view's window bounds, and any event outside clears the pending press. The overridden
 * setOnClickListener only stores the listener.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class TouchTextView extends TextView {
    private OnClickListener clickListener;
    private boolean pressedInside = false;

    public TouchTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Compares the event's raw coordinates with the view's window location and size, counting the
     * edges as inside.
     */
    private boolean isTouchInside(View view, MotionEvent motionEvent) {
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int width = view.getWidth();
        int height = view.getHeight();
        if (rawX >= location[0] && rawX <= location[0] + width
                && rawY >= location[1] && rawY <= location[1] + height) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (isTouchInside(this, motionEvent)) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Other actions inside the bounds keep the
            // press pending.
            if (motionEvent.getAction() == 0) {
                pressedInside = true;
            } else if (motionEvent.getAction() == 1) {
                if (pressedInside && clickListener != null) {
                    clickListener.onClick(this);
                }
                pressedInside = false;
            }
        } else {
            pressedInside = false;
        }
        // Always returning true keeps the rest of each gesture coming to this view.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        clickListener = onClickListener;
    }
}
