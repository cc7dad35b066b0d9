/*
 * An EditText that, when the back key is released before the input method handles it, clears its
 * own focus and moves focus to an optional view set through setNextFocus.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class SettingEditText extends AppCompatEditText {
    private View nextFocusView;

    public SettingEditText(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release (ACTION_UP) acts, so one press clears focus once; the super call still
        // runs afterwards, so default back handling goes ahead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.clearFocus();
            if (nextFocusView != null)
                nextFocusView.requestFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnFocusClearListener(OnFocusClearListener focusClearListener) {

    }

    public static interface OnFocusClearListener {
    }

    public void setNextFocus(View view){
        nextFocusView = view;
    }
}
