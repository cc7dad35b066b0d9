/*
 * Shows a lock overlay that swallows the back key and offers one control for unlocking.
 * setupListeners uses the views that initViews looks up, so initViews must run first. It then
 * reads the saved lock preference and hides the tips panel. It shows an ad when the remote flag
 * allows it, and posts a task that shows a toast tip. Unlock clicks go to the controller through
 * the Forwarder. Closing the tips stores a preference and hides the panel.
 */
package app.workout.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads2.AdDisplayManager;
import app.util.RemoteConfig;
import app.util.SettingsStore;
import app.util.AppContexts;
import app.util2.StringDecoder;
import running.tracker.gps.map.R;
import running.tracker.gps.map.views.CoolPressImageView;

public class LockFragment extends BaseOverlayFragment implements View.OnClickListener{
    public static final String TAG = StringDecoder.decode("", "");
    public static final String PREF_LOCKED = StringDecoder.decode("", "");

    private ConstraintLayout tipsBg;
    private LinearLayout adLayout;
    private ConstraintLayout mainLayout;
    CoolPressImageView stopLockView;
    private TextView stopLockText;
    private ImageView tipsCloseView;

    /**
     * Loaded from preferences in setupListeners and later passed as the force flag when unlocking.
     */
    private boolean locked;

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
        this.stopLockView = (CoolPressImageView) findViewByIdSafe(R.id.iv_stop_lock);
        this.stopLockText = (TextView) findViewByIdSafe(R.id.tv_stop_lock);
        this.adLayout = (LinearLayout) findViewByIdSafe(R.id.ad_layout);
        this.tipsBg = (ConstraintLayout) findViewByIdSafe(R.id.lock_tips_bg_cl);
        this.tipsCloseView = (ImageView) findViewByIdSafe(R.id.lock_tips_close_iv);
        this.mainLayout = (ConstraintLayout) findViewByIdSafe(R.id.constraint_layout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_workout_lock;
    }

    @Override
    public void setupListeners() {
        stopLockView.setAnimatorScale(true);
        stopLockView.setOnClickListener(this);
        tipsCloseView.setOnClickListener(this);
        stopLockView.setLinkageTextView(stopLockText);
        locked = SettingsStore.getPreferences(getHostActivity()).getBoolean(PREF_LOCKED, false);
        tipsBg.setVisibility(View.GONE);
        // Posted to the view's queue so the tip runs after setup returns, when stopLockText can
        // report its screen position to showLockTip.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                stopLockView.setTipsView(null);
                tipsBg.setVisibility(View.GONE);
                showLockTip();
            }
        });
        // The ad is requested only while the fragment is attached and the remote flag is on.
        if (isFragmentAttached() && RemoteConfig.isFlagLEnabled(getHostActivity())) {
            AdDisplayManager.getInstance().showAd(getHostActivity(), this.adLayout);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops the user from leaving the lock screen with the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_stop_lock) {
            // Asks to unlock, with lock false and force carrying the saved preference.
            delegate.setLockState(false, locked);
        } else if (id == R.id.lock_tips_close_iv) {
            SettingsStore.putBoolean(getHostActivity(), StringDecoder.decode("", ""), false);
            tipsBg.setVisibility(View.GONE);
            stopLockView.setTipsView(null);
        }
    }

    private void showLockTip() {
        Activity activity = getHostActivity();
        // The posted task may run after the host is gone, so it stops when there is no activity or
        // the activity is finishing.
        if (activity == null || activity.isFinishing()) return;
        Toast toast = new Toast(activity);
        int[] lStopLoc = new int[2];
        stopLockText.getLocationOnScreen(lStopLoc);
        // With bottom gravity the y offset is measured up from the bottom of the screen, so the
        // toast sits at the text's top edge. For example, a screen height of 2000 and a text top
        // at 1700 give an offset of 300.
        toast.setGravity(Gravity.BOTTOM, 0, AppContexts.getScreenHeight(activity) - lStopLoc[1]);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(LayoutInflater.from(activity).inflate(R.layout.lock_tip_toast, null));
        toast.show();
    }
}
