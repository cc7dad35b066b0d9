/*
 * Lets the screen turn child touches on or off. While noTouch is set, every touch event is
 * consumed by this layout and handed only to the registered TextView, if there is one. While
 * noTouch is clear, normal dispatch runs, and a touch-down listener is told about each ACTION_DOWN
 * as it passes through interception.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class NoTouchCoordinatorLayout extends CoordinatorLayout {

    private boolean noTouch=false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When noTouch is true, super.dispatchTouchEvent is skipped, so no child and neither
        // onInterceptTouchEvent nor onTouchEvent sees the event; it is consumed either way.
        if(noTouch){
            if(touchClickView!=null){
                touchClickView.onTouchEvent(ev);
                return true;
            }else{
                return true;
            }
        }else{
           return super.dispatchTouchEvent(ev);
        }
    }



    private TextView touchClickView;


    public NoTouchCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public interface TouchDownListener {
        void onTouchDown();
    }

    private TouchDownListener touchDownListener;


    public void setNoTouch(boolean noTouch) {
        this.noTouch = noTouch;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This runs from super.dispatchTouchEvent, so the down listener is notified only on the
        // normal dispatch path, before any child gets the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if(touchDownListener!=null){
                touchDownListener.onTouchDown();
            }
        }
        if(noTouch){
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(noTouch){
            if(touchClickView!=null){
                touchClickView.onTouchEvent(event);
                return true;
            }else{
                return true;
            }
        }else{
            return super.onTouchEvent(event);
        }
    }

    public void setOnTouchDownListener(TouchDownListener touchDownListener) {
        this.touchDownListener = touchDownListener;
    }

    public void setTouchClickTv(TextView touchClickTv) {
        this.touchClickView = touchClickTv;
    }
}
