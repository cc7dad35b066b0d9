/*
 * A ConstraintLayout that shows every touch event to an optional listener before normal dispatch.
 * When the listener returns true, the event counts as handled and no child or the layout itself
 * sees it. Otherwise dispatch proceeds as usual.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TouchConstraintLayout extends ConstraintLayout {

    private DispatchTouchListener dispatchListener;

    public TouchConstraintLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchListener != null && dispatchListener.onDispatchTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnDispathcTouchListener(DispatchTouchListener listener) {
        dispatchListener = listener;
    }

    public interface DispatchTouchListener {
        boolean onDispatchTouch(MotionEvent motionEvent);
    }
}
