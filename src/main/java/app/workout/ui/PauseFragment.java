/*
 * Shows a pause overlay with end and resume controls that report to the controller through the
 * Forwarder. Resume and the back key both ask the controller to hide the overlay. End reports a
 * state of neither running nor paused.
 */
package app.workout.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import app.util2.StringDecoder;
import running.tracker.gps.map.R;

public class PauseFragment extends BaseOverlayFragment implements View.OnClickListener{
    public static final String TAG = StringDecoder.decode("", "");
    ImageView endView;
    ImageView resumeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        endView = (ImageView) findViewByIdSafe(R.id.iv_end);
        resumeView = (ImageView) findViewByIdSafe(R.id.iv_resume);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plan_workout_pause;
    }

    @Override
    public void setupListeners() {
        // Both views come from initViews, which must have run first.
        endView.setOnClickListener(this);
        resumeView.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled the same way as resume instead of being passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            delegate.setVisible(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_end) {
            delegate.updateState(false, false);
        } else if (id == R.id.iv_resume) {
            delegate.setVisible(false);
        }
    }
}
