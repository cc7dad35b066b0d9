/*
 * Turns a held press into a stream of callbacks. A touch down posts a delayed message; 600 ms
 * later the handler starts a loop that calls the listener every 100 ms for as long as the press
 * lasts. Touch up or cancel clears the flag and removes every pending message, which ends the
 * loop.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

//长按生效的ImageView
public class LongClickImageView extends androidx.appcompat.widget.AppCompatImageView {
    //长按回调接口
    public interface OnLongTouchListener {
        public void onLongTouch(int count);
    }

    private boolean pressed = false;
    private int pressCount = 0;
    private OnLongTouchListener listener;
    /**
     * Message 1 enters the held state. Message 2 is one tick of the repeat loop, and it reposts
     * itself until pressed turns false.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 进入长按状态
                    pressed = true;
                    pressCount = 0;
                    // 开始重复回调
                    handler.sendEmptyMessage(2);
                    break;
                case 2:
                    // 执行任务
                    if(pressed){
                        pressCount++;
                        //根据按住时间计算速度
                        int rate = pressCount / 2;
                        if(rate < 1){
                            rate = 1;
                        }
                        if(listener != null){
                            listener.onLongTouch(rate);
                        }
                        handler.sendEmptyMessageDelayed(2, 100);
                    } else {
                        pressCount = 0;
                    }
                    break;
            }
        }
    };

    public LongClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final boolean oldPressed = pressed;
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                handler.removeCallbacksAndMessages(null);
                // Returns true only when a long press was active, so the up or cancel is consumed
                // and super never sees it. A short tap falls through to super as usual.
                if (oldPressed != pressed){
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                handler.removeCallbacksAndMessages(null);
                if (oldPressed != pressed){
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // 重置长按状态
                pressed = false;
                // If up or cancel arrives within 600 ms, this message is removed and the long
                // press never starts.
                handler.sendEmptyMessageDelayed(1, 600L);
                break;
        }
        return super.onTouchEvent(event);
    }

    //给外部设置接口的方法
    public void setOnLongTouchListener(OnLongTouchListener listener) {
        this.listener = listener;
    }
}
