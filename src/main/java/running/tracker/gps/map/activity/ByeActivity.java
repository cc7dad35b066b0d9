/*
 * Screen whose initData sets the status bar, registers an ExitCallback with the AdManager
 * singleton and then asks it to show an ad with an AdLoadCallback. The back key is consumed and
 * passed to UiUtils.handleBackKey. onResume posts a DelayedExitTask after 1200 ms when pendingExit
 * is set, and onStart and onStop keep stopped in step with whether the activity is visible.
 */
package running.tracker.gps.map.activity;

import android.os.Handler;
import android.view.KeyEvent;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.UiUtils;

import unnamed.AdManager;

public class ByeActivity extends BaseActivity {

    Handler mHandler = new Handler();
    boolean stopped = false;
    boolean pendingExit = false;

    @Override
    public int getLayoutId() {
        return 2131492896;
    }

    @Override
    public void setListeners() {
        //nothing to do here
    }

    @Override
    public void initView() {
        //nothing to do here
    }

    @Override
    public void initData() {
        UiUtils.configureStatusBar(this, false);
        // The exit callback is registered before showAd is called, so it is in place when the ad
        // request starts.
        AdManager.getInstance().setCallback(new ExitCallback(this));
        AdManager.getInstance().showAd(this, false, new AdLoadCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UiUtils.handleBackKey(this);
            // Returning true stops the default back handling from running after handleBackKey.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pendingExit && mHandler != null) {
            // The exit task runs 1200 ms after each resume that finds pendingExit set.
            mHandler.postDelayed(new DelayedExitTask(this), 1200);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }
}
