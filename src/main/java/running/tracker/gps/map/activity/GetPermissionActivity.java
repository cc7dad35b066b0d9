/*
 * Asks the user for location permission and reports the outcome through the shared
 * AppConfig.permissionGranted flag. startForPermission skips the screen entirely when the
 * permission is already held. Otherwise it starts this screen for a result with a slide animation.
 * setupContent reads the launch extras and decides whether the allow button requests the
 * permission or opens the app settings page. All ways out go through proceedAndFinish: skip, back,
 * a permission result, or resuming with the permission granted. That method counts the exit, logs
 * it, and then either opens WorkoutActivity or sets a result code for the caller.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base2.BaseActivity;

import app.share2.AppUtils;

import app.util.Logger;
import app.util.PermissionSpConstant;
import app.util.SettingsStore;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import app.util2.StringDecoder;

import stats.StatsInitializer;
import init.AppInitializer;
import permission.PermissionChecker;

import config.AppConfig;

import running.tracker.gps.map.R;

public class GetPermissionActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_SLIDE_IN_RIGHT = StringDecoder.decode("", "");
    private static final String EXTRA_SHOW_AFTER_GRANT = StringDecoder.decode("", "");
    private static final String EXTRA_SKIP_TO_WORKOUT = StringDecoder.decode("", "");

    private TextView skipTv;
    private TextView allowTv;
    private TextView infoTv;
    private TextView contentTv;
    private boolean slideFromRight = false;
    private boolean returnResult = false;
    private boolean goToWorkout = false;
    private String workoutSource = "";
    private boolean needsSettings = false;

    public static boolean startForPermission(Activity activity, boolean slideInRight, boolean showAfterGrant, boolean skipToWorkout, String source) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED. In that case the flag is set and
        // false tells the caller that nothing was launched.
        if (ContextCompat.checkSelfPermission(activity, StringDecoder.decode("", "")) == 0) {
            AppConfig.permissionGranted = true;
            return false;
        }
        AppConfig.permissionGranted = false;
        Intent intent = new Intent(activity, GetPermissionActivity.class);
        intent.putExtra(EXTRA_SLIDE_IN_RIGHT, slideInRight);
        intent.putExtra(EXTRA_SHOW_AFTER_GRANT, showAfterGrant);
        intent.putExtra(EXTRA_SKIP_TO_WORKOUT, skipToWorkout);
        intent.putExtra(StringDecoder.decode("", ""), source);
        // Request code 101 is the one callers see in onActivityResult. The result codes set in
        // proceedAndFinish are separate values.
        activity.startActivityForResult(intent, 101);
        if (slideInRight) {
            ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            ViewUtils.overrideTransition(activity, false, R.anim.slide_in_bottom, R.anim.slide_out_top);
        }
        return true;
    }

    private void proceedAndFinish() {
        // A stored counter is read and incremented on every exit. The new value is saved and
        // included in the log line.
        int skipCount = SettingsStore.getInt(this, StringDecoder.decode("", ""), 0) + 1;
        SettingsStore.putInt(this, StringDecoder.decode("", ""), skipCount);
        if (AppConfig.permissionGranted) {
            Logger.log(this, StringDecoder.decode("", ""), skipCount + StringDecoder.decode("", ""));
        } else {
            Logger.log(this, StringDecoder.decode("", ""), skipCount + StringDecoder.decode("", ""));
        }
        if (returnResult) {
            // The screen only opens WorkoutActivity when the caller asked for it, and only if the
            // workout does not require the permission or the permission was granted. In that
            // branch the screen finishes without setting a result or playing the exit animation.
            // For example, when returnResult and goToWorkout are both true but permission was
            // denied, control falls through to setResult below.
            if (!goToWorkout || AppConfig.permissionGranted) {
                WorkoutActivity.launchWithFlags(this, false, false, goToWorkout, workoutSource);
                finish();
                return;
            }
        }
        // The result code tells the caller which entry animation was used: 101 after
        // slide-in-right, 102 after slide-in-bottom.
        setResult(slideFromRight ? 101 : 102);
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_permission;
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public boolean isNavBarTransparent() {
        return true;
    }

    @Override
    public void setupContent() {
        slideFromRight = getIntent().getBooleanExtra(EXTRA_SLIDE_IN_RIGHT, false);
        returnResult = getIntent().getBooleanExtra(EXTRA_SHOW_AFTER_GRANT, false);
        goToWorkout = getIntent().getBooleanExtra(EXTRA_SKIP_TO_WORKOUT, false);
        // getStringExtra returns null when the extra is missing, which replaces the empty-string
        // default.
        workoutSource = getIntent().getStringExtra(StringDecoder.decode("", ""));
        // The default of true means the settings branch cannot be chosen until this flag has been
        // stored as false.
        boolean firstRequest = SettingsStore.getBoolean(this, StringDecoder.decode("", ""), true);
        // needsSettings is set only on a later visit and only when PermissionChecker.check returns
        // true. In that case the allow button opens the app settings page instead of requesting
        // the permission.
        if (!firstRequest && PermissionChecker.get(this).check(StringDecoder.decode("", ""))) {
            needsSettings = true;
        }
        skipTv.setText(2131820796);
        if (needsSettings) {
            allowTv.setText(2131821099);
            // infoTv is hidden in both branches, so only the allow text differs between them.
            infoTv.setVisibility(View.GONE);
        } else {
            allowTv.setText(2131820662);
            infoTv.setVisibility(View.GONE);
        }
        contentTv.setText(getString(2131821228, getString(2131820609)));
        skipTv.setOnClickListener(this);
        allowTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        skipTv = (TextView) findViewById(R.id.skip_tv);
        allowTv = (TextView) findViewById(R.id.allow_tv);
        infoTv = (TextView) findViewById(R.id.info_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.allow_tv) {
            if (needsSettings) {
                AppUtils.openAppSettings(this);
            } else if (Build.VERSION.SDK_INT >= 30) {
                requestPermissions(new String[]{StringDecoder.decode("", "")}, 1);
                PermissionSpConstant.INSTANCE.reportRunLocationUse(this);
            } else {
                requestPermissions(new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")}, 1);
                PermissionSpConstant.INSTANCE.reportRunLocationUse(this);
            }
        } else if (viewId == R.id.skip_tv) {
            proceedAndFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            proceedAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // The flag is stored as false whatever the user chose, so the next visit can choose
            // the settings branch.
            SettingsStore.putBoolean(this, StringDecoder.decode("", ""), false);
            // grantResults can be empty when the request is interrupted. Only the first
            // permission's result decides the grant, with 0 meaning granted.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                AppConfig.permissionGranted = true;
                PermissionSpConstant.INSTANCE.reportRunSuccess(this);
            }
            // The screen proceeds and closes whether the permission was granted or denied.
            proceedAndFinish();
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NumberFormatter.updateLocationPermission(this);
        // This check covers a return from the app settings page: if
        // NumberFormatter.updateLocationPermission left the flag true, the screen closes as if the
        // permission was just granted.
        if (AppConfig.permissionGranted) {
            proceedAndFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsInitializer.init(this);
        AppInitializer.init(this);
    }
}
