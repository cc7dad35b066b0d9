/*
 * Shows a combined progress figure for walking and running values, plus a separate bar and text
 * line for each. startWithSlide passes the mode and both values as int extras and slides the
 * screen in. setupContent adapts the screen to the mode: mode 1 shows a welcome hint, mode 2 hides
 * the settings icon, and any other mode, including the default of 0, shows the icon without the
 * hint. The figures are recomputed in every onResume, so coming back from the goal screen redraws
 * them with the current GoalPrefs values.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base2.BaseActivity;

import app.util.GoalPrefs;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.NumberFormatter;

import app.util2.StringDecoder;

import window.WindowHelper;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.ProgressGoalView;
import running.tracker.gps.map.views.TouchConstraintLayout;
import running.tracker.gps.map.views.WaterProgressView;

public class HeartHealthInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeIv;
    private ImageView settingIv;
    private ProgressGoalView goalProgressView;
    private TextView progressNumTv;
    private TextView walkContentTv;
    private TextView runningContentTv;
    private WaterProgressView walkProgressView;
    private WaterProgressView runningProgressView;
    private TextView welcomeGoalTv;
    private TouchConstraintLayout parentLayout;
    /**
     * Both values come from the intent extras and default to 0 when an extra is absent.
     */
    private int walkValue;
    private int runningValue;
    private int mode;
    private TextView progressTitleTv;
    private TextView heartContentTv;
    private TextView goalContentTwoTv;

    public static void startWithSlide(Activity context, int mode, int walkValue, int runningValue) {
        Intent intent = new Intent(context, HeartHealthInfoActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), walkValue);
        intent.putExtra(StringDecoder.decode("", ""), runningValue);
        intent.putExtra(StringDecoder.decode("", ""), mode);
        context.startActivity(intent);
        ViewUtils.overrideTransition(context, false, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The goal result closes the screen with animation false, so no slide override is applied; the
     * close icon and the back key pass true.
     */
    private void finishWithSlide(boolean animation) {
        finish();
        if (animation) {
            ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private void refreshProgress() {

        // Posted so the updates run after the views have been laid out. It is called from onResume
        // and can therefore run many times.
        goalProgressView.post(new Runnable() {
            @Override
            public void run() {
                goalProgressView.updateProgress(false, 0, walkValue, runningValue, 0);
                // Running counts double toward the combined goal.
                int currentHealth = AppContexts.roundToInt(((float) (walkValue + runningValue * 2) / GoalPrefs.getStepLength(HeartHealthInfoActivity.this) * 100));
                progressNumTv.setText(currentHealth + StringDecoder.decode("", ""));
                // Each bar gets its own percentage. With getStepLength 150, walk 30 gives 20; with
                // getHalfValue 75, running 15 gives 20.
                int walkValues = AppContexts.roundToInt((float) walkValue / GoalPrefs.getStepLength(HeartHealthInfoActivity.this) * 100f);
                int runningValues = AppContexts.roundToInt((float) runningValue / GoalPrefs.getHalfValue(HeartHealthInfoActivity.this) * 100);
                // Each refresh reconfigures both bars with fixed arguments before it sets their
                // progress.
                walkProgressView.configure(6, 6, new int[]{-13576527, -3735685, -3735685, -13576527}, 865572759, 100);
                walkProgressView.setProgress(walkValues);
                runningProgressView.configure(6, 6, new int[]{-56712, -223677, -223677, -56712}, 865572759, 100);
                runningProgressView.setProgress(runningValues);
                // Each line combines the raw value, a decoded separator, the matching GoalPrefs
                // value and a string resource looked up by its numeric id.
                walkContentTv.setText(walkValue + StringDecoder.decode("", "") + GoalPrefs.getStepLength(HeartHealthInfoActivity.this) + getString(2131821314));
                runningContentTv.setText(runningValue + StringDecoder.decode("", "") + GoalPrefs.getHalfValue(HeartHealthInfoActivity.this) + getString(2131821314));
            }
        });
    }

    @Override
    public void setupContent() {
        // A missing mode defaults to 0, which falls into the else branches below: the hint is
        // hidden and the settings icon is shown.
        walkValue = getIntent().getIntExtra(StringDecoder.decode("", ""), 0);
        runningValue = getIntent().getIntExtra(StringDecoder.decode("", ""), 0);
        mode = getIntent().getIntExtra(StringDecoder.decode("", ""), 0);
        if (mode == 1) {
            welcomeGoalTv.setVisibility(View.VISIBLE);
            // The next touch hides the welcome hint and opens the goal settings if it lands on the settings icon.
            parentLayout.setOnDispathcTouchListener(new TouchConstraintLayout.DispatchTouchListener() {

                @Override
                public boolean onDispatchTouch(MotionEvent ev) {
                    // The hit test compares the icon's on-screen position with the touch's raw
                    // screen coordinates. The comparisons are strict, so a touch exactly on an
                    // edge misses. For example, with the icon at x 900 and width 96, a raw x of
                    // 950 hits but 996 does not.
                    int settLocation[] = new int[2];
                    settingIv.getLocationOnScreen(settLocation);
                    if (settLocation[0] < ev.getRawX() && (settLocation[0] + settingIv.getWidth()) > ev.getRawX()
                            && settLocation[1] < ev.getRawY() && (settLocation[1] + settingIv.getHeight()) > ev.getRawY()) {
                        GoalProgressActivity.startForResult(HeartHealthInfoActivity.this);
                    }
                    parentLayout.setOnDispathcTouchListener(null);
                    welcomeGoalTv.setVisibility(View.GONE);
                    return true;
                }
            });
        } else {
            welcomeGoalTv.setVisibility(View.GONE);
        }
        // Only mode 2 hides the settings icon; in mode 1 it stays visible so the hit test above
        // can find it.
        if (mode == 2) {
            settingIv.setVisibility(View.GONE);
        } else {
            settingIv.setVisibility(View.VISIBLE);
        }
        progressTitleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_heart_health), null, null, null);
        // Both texts are formatted from resources by numeric id, each taking a second string
        // resource as its argument.
        heartContentTv.setText(getString(2131821132, getString(2131820609)));
        goalContentTwoTv.setText(getString(2131821107, getString(2131820609)));
        // Opens the same goal screen as the hit test in mode 1, but here through an ordinary
        // click.
        settingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoalProgressActivity.startForResult(HeartHealthInfoActivity.this);
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSlide(true);
            }
        });
    }

    /**
     * Only request code 1 is handled. resultCode and data are not checked, so this runs whether or
     * not the goal screen returned a result. If the goal unit is not 1, the screen stays open and
     * onResume redraws the progress.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (NumberFormatter.getUserGoalUnit(this) == 1) {
                finishWithSlide(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.apply(this);
        WindowHelper.apply(this);
    }

    /**
     * The back key is consumed so the closing slide plays instead of the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSlide(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshProgress();
    }

    /**
     * Binds the views that setupContent and refreshProgress rely on, so it must have run before
     * either of them is called.
     */
    @Override
    public void initData() {
        closeIv = findViewById(R.id.ic_close);
        settingIv = findViewById(R.id.setting_iv);
        goalProgressView = findViewById(R.id.homegoal_progressview);
        progressNumTv = findViewById(R.id.progress_num_tv);
        walkContentTv = findViewById(R.id.walk_content_tv);
        runningContentTv = findViewById(R.id.running_content_tv);
        walkProgressView = findViewById(R.id.walk_progressview);
        runningProgressView = findViewById(R.id.running_progressview);
        welcomeGoalTv = findViewById(R.id.welcome_goal_tv);
        parentLayout = findViewById(R.id.parent_cl);
        progressTitleTv = findViewById(R.id.progress_title_tv);
        heartContentTv = findViewById(R.id.heart_health_content_tv);
        goalContentTwoTv = findViewById(R.id.goal_content_two_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hearthealth_info;
    }
}
