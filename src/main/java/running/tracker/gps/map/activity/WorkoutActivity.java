/*
 * Hosts a WorkoutFragment and passes intent actions, key events, activity results and permission
 * results on to it. launchFull may divert to GetPermissionActivity; otherwise it sets the widget,
 * resume and source extras plus an optional mode, plays a transition and asks the tracker to
 * finish activities from the top. launchWithMode only starts the screen with a mode extra.
 * setupContent derives workoutMode from the widget flag and keepServiceAlive, may hand off to
 * ContinueWorkoutActivity, adds the fragment with arguments built from those values, and schedules
 * handleAction for an integer action extra; onNewIntent sends such actions straight to
 * handleAction.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import app.base2.BaseActivity;
import app.home.WorkoutFragment;
import app.music.PermissionChecker;
import app.music.ReadyFragment;
import app.share.ShareText;
import app.util.ActivityTaskManager;
import app.util.FragmentHelper;
import app.util.Logger;
import app.util.ViewUtils;
import app.util.WorkoutMemento;
import app.util2.StringDecoder;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;

public class WorkoutActivity extends BaseActivity {

    /**
     * Created in setupContent and null before then, so handleAction, onKeyDown and
     * onActivityResult all check it.
     */
    private WorkoutFragment workoutFragment;
    /**
     * Replaced by the intent extra in setupContent, which can be null; that is why the bundle step
     * checks for null as well as emptiness.
     */
    private String source = "";

    public static void launchFull(Activity activity, boolean isFromWidget, boolean transition, boolean resumeFlag, int workoutMode, String source) {
        // Only a non-widget launch with a transition can divert; when startForPermission returns
        // true, no workout screen is started and no activities are finished.
        if(!isFromWidget && (transition == true)){
            if(GetPermissionActivity.startForPermission(activity, false, true, resumeFlag, source)){
                return;
            }
        }

        Intent intent = new Intent(activity, WorkoutActivity.class);
        intent.putExtra(EXTRA_FLAG_FROM_WIDGET, isFromWidget);
        intent.putExtra(EXTRA_FLAG_SECOND, resumeFlag);
        intent.putExtra(StringDecoder.decode("", ""), source);

        // A mode of -1 means no mode extra is added, as launchWithFlags always passes.
        if(workoutMode!=-1){
            intent.putExtra(StringDecoder.decode("", ""), workoutMode);
        }
        activity.startActivity(intent);
        // A transition launch slides in from the bottom; any other slides in from the right.
        if(transition){
            ViewUtils.overrideTransition(activity, false, R.anim.slide_in_bottom, R.anim.slide_out_top);
        }else{
            ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
        }
        // Called only after startActivity, on every path that gets past the permission check.
        ActivityTaskManager.INSTANCE.finishAllActivityFromTop();
    }

    public static void launchWithFlags(Activity activity, boolean isFromWidget, boolean transition, boolean resumeFlag, String source) {
        launchFull(activity, isFromWidget, transition, resumeFlag, -1, source);
    }

    public static void launchSimple(Activity activity, boolean isFromWidget, boolean transition, String source) {
        launchWithFlags(activity, isFromWidget, transition, false,source);
    }

    /**
     * Adds only the mode extra: no permission check, no transition and no finishing of other
     * activities.
     */
    public static void launchWithMode(Activity activity, int mode) {
        Intent intent = new Intent(activity, WorkoutActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), mode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init.AppInitializer.init(this);
        init.AppInitializer.init(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_workout;
    }

    public static final String EXTRA_FLAG_FROM_WIDGET = StringDecoder.decode("", "");
    public static final String EXTRA_FLAG_SECOND = StringDecoder.decode("", "");

    /**
     * 0 for a plain launch, 1 when the widget flag is set, and 2 whenever keepServiceAlive is
     * true.
     */
    private int workoutMode;
    private boolean resumeFlag = false;

    @Override
    public boolean isNavBarTransparent() {
        return true;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupContent() {
        Intent intent = getIntent();
        // Example: a widget launch gives 1 here, and if keepServiceAlive is set the next step
        // raises it to 2 either way.
        workoutMode = intent.getBooleanExtra(EXTRA_FLAG_FROM_WIDGET, false) ? 1 : 0;
        // Defaults to the field's current value, false.
        resumeFlag = getIntent().getBooleanExtra(EXTRA_FLAG_SECOND, resumeFlag);
        source = getIntent().getStringExtra(StringDecoder.decode("", ""));

        if (WorkoutFragment.keepServiceAlive) {
            workoutMode = 2;
        }

        // Only mode 0 checks for a pending memento; if one exists, the continue screen opens and
        // this activity finishes without adding the fragment.
        if(workoutMode<=0){
            if(WorkoutMemento.getInstance().hasPendingMemento(this)){
                ContinueWorkoutActivity.start(this);
                finish();
                return;
            }
        }

        if(workoutMode==0) {
            Logger.log(this, StringDecoder.decode("", ""), ShareText.formatCode(-1, 0));
        }

        workoutFragment = new WorkoutFragment();
        Bundle mBundle = new Bundle();
        // The bundle holds only non-default values, so the fragment gets no mode key for mode 0,
        // no resume key when resuming is off, and no source key when the source is empty.
        if (workoutMode > 0) {
            mBundle.putInt(EXTRA_FLAG_FROM_WIDGET, workoutMode);
        }
        if (resumeFlag) {
            mBundle.putBoolean(EXTRA_FLAG_SECOND, resumeFlag);
        }
        if (source != null && source.length() > 0) {
            mBundle.putString(StringDecoder.decode("", ""), source);
        }
        workoutFragment.setArguments(mBundle);
        FragmentHelper.addFragment(getSupportFragmentManager(), R.id.frameLayout, workoutFragment, WorkoutFragment.TAG);

        // An action of -1, the default, schedules nothing.
        int action = getIntent().getIntExtra(StringDecoder.decode("", ""), -1);
        if(action>=0){
            // Posted 1000 ms later on a Handler for the current thread's Looper; handleAction
            // checks the fragment again when it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleAction(action);
                }
            }, 1000);
        }
    }

    private void handleAction(int action) {
        // Negative actions and a missing fragment are ignored, which covers the -1 that
        // onNewIntent writes back.
        if (action < 0 || workoutFragment == null) return;
        switch (action) {
            case 0:
                // Action 0 starts a workout only while keepServiceAlive is false.
                if (!WorkoutFragment.keepServiceAlive) {
                    workoutFragment.startWorkout(false, true);
                }
                break;
            // Action 1 does nothing here.
            case 1:
                break;
            case 2:
                workoutFragment.openMapType();
                break;
            case 3:
                workoutFragment.stopWorkout();
                break;
        }
    }

    public void exitWorkout() {
        // Opens the main screen on tab 5, then finishes this activity with a slide-out to the
        // bottom.
        MainActivity.launchMainWithAd(this, false, false, 5);
        WorkoutActivity.this.finish();
        ViewUtils.overrideTransition(this, true, 0, R.anim.slide_out_bottom);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent==null){
            return;
        }
        int action = intent.getIntExtra(StringDecoder.decode("", ""), -1);
        handleAction(action);
        // Writes -1 back into this intent so any later read of the extra gets a value handleAction
        // ignores.
        intent.putExtra(StringDecoder.decode("", ""), -1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (workoutFragment != null) {
            // The fragment handles the key first; if it reports the key as used, nothing else
            // runs.
            if (workoutFragment.handleBackKey(keyCode, event)) {
                return true;
            }
        }

        // When the fragment does not use it, Back always leaves through exitWorkout rather than
        // the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWorkout();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both codes recheck the permission and do nothing if it is still denied; only 102
            // also starts a workout.
            case 101:
            case 102:
                if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("", ""))
                        == PackageManager.PERMISSION_GRANTED) {
                    if (workoutFragment != null) {
                        workoutFragment.checkLocationSetup();
                        workoutFragment.getLocationSwitchHelper().setRequesting(false);
                        if (requestCode == 102) {
                            workoutFragment.startWorkout(false, false);
                        }
                    }
                }
                break;
            default:
                // For other codes, the location helper goes first; if it handles the result, the
                // fragment's handleActivityResult is skipped.
                if (workoutFragment != null && workoutFragment.getLocationSwitchHelper() != null) {
                    if (workoutFragment.getLocationSwitchHelper().handleLocationActivityResult(requestCode, resultCode, data)) {
                        break;
                    }
                }

                if (workoutFragment != null) {
                    workoutFragment.handleActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes every permission result to PermissionChecker whatever the request code, after the
        // base class has handled it.
        PermissionChecker.INSTANCE.onPermissionResult(requestCode, WorkoutActivity.this, StringDecoder.decode("", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the third ready page on every resume, not only the first.
        PermissionChecker.INSTANCE.canShowPage(this, ReadyFragment.THIRD_PAGE);
    }

}
