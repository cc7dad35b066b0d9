/*
 * Shows today's step count against the daily goal as a wave progress view, a goal icon, two texts
 * and an analysis chart whose history is read on a background thread. initData binds the views and
 * setupContent fills them and wires the back and settings icons. onResume creates a StepController
 * only when step counting is enabled; its listener triggers a refresh only when the live count
 * differs from the chart's today value, and onDestroy releases it. The static active flag is true
 * from initData until exit or onDestroy clears it.
 */
package running.tracker.gps.map.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base2.BaseActivity;

import app.init.StepController;

import app.util.ViewUtils;

import app.util2.StringDecoder;



import java.util.Map;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.StepAndWaterAnalysisChart;
import running.tracker.gps.map.views.WaveLoadingView;

public class StepGoalProgressActivity extends BaseActivity {
    private WaveLoadingView waveView;
    private ImageView goalIcon;
    private TextView nowStepText, goalStepText;
    private StepController stepCounter;
    private ImageView backIcon, settingIcon;
    private StepAndWaterAnalysisChart analysisChart;
    /**
     * Static, so it is shared by every instance of this activity rather than tracking one screen.
     */
    private static boolean active = false;

    /**
     * Reads the stored step records off the main thread, then passes them with today's count and
     * goal to the chart on the UI thread.
     */
    private void loadChartData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map records = StepController.getStepRecordMap(StepGoalProgressActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The read may finish after the activity is gone, so views are not touched
                        // then.
                        if (isDestroyed()) {
                            return;
                        }
                        analysisChart.setData(StepController.getStepCount(), StepController.getGoal(StepGoalProgressActivity.this), records);
                    }
                });
            }
        }).start();
    }

    private void refreshViews() {
        int onDayGoal = StepController.getGoal(this);
        int stepCount = StepController.getStepCount();
        nowStepText.setText("" + stepCount);
        goalStepText.setText(StringDecoder.decode("","") + onDayGoal + " " + getString(R.string.pref__unit_steps));
        waveView.setWaveColor(0xff21c787);
        // Percent is computed in float and truncated: 2500 of 6000 steps gives 41.67, so 41; past
        // the goal it exceeds 100.
        waveView.setProgressValue((int) (((float) stepCount / onDayGoal) * 100f), true);
        waveView.startWave();
        int goalIconSize;
        // Equality counts as reached, so exactly 6000 of 6000 shows the completed icon with its
        // own size.
        if (onDayGoal <= stepCount) {
            goalIcon.setImageResource(R.drawable.ic_home_completed);
            goalIconSize = (int) getResources().getDimension(R.dimen.water_progress_chart_ok_icon_size);
        } else {
            goalIcon.setImageResource(R.drawable.ic_home_step);
            goalIconSize = (int) getResources().getDimension(R.dimen.water_progress_chart_icon_size);
        }
        // The size is applied only when the icon already has layout params.
        if (goalIcon.getLayoutParams() != null) {
            goalIcon.getLayoutParams().height = goalIconSize;
            goalIcon.getLayoutParams().width = goalIconSize;
        }
    }

    private void updateProgress(boolean forceRefresh) {
        try {
            // Skips redraws when the live count still matches the chart's today value;
            // forceRefresh bypasses the check.
            if (forceRefresh || StepController.getStepCount() != analysisChart.getTodayValue()) {
                refreshViews();
                analysisChart.updateChart(StepController.getStepCount(), StepController.getGoal(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void exit() {
        active = false;
        this.finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void setupContent() {
        refreshViews();
        loadChartData();
        // Sets a boolean step preference to true each time content is set up.
        StepController.StepPrefs.putBoolean(this, StringDecoder.decode("",""), true);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });
        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StepSetActivity.start(StepGoalProgressActivity.this, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window.WindowHelper.apply(this);
        window.WindowHelper.apply(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        // The controller exists only if counting was enabled at some onResume, so it may be null
        // here.
        if (stepCounter != null) {
            stepCounter.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exit so the flag and slide animation match the back icon.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created at most once per instance; later resumes reuse the same controller and listener.
        if (stepCounter == null && StepController.isEnabled(this)) {
            stepCounter = new StepController(this);
            stepCounter.setListener(new StepController.StepListener() {
                @Override
                public void onStepChanged(int currentSteps) {
                    updateProgress(false);
                }
            });
        }
        // Forced so a goal changed on the settings screen is shown on return even when the count
        // is unchanged.
        updateProgress(true);
    }

    @Override
    public void initData() {
        active = true;
        waveView = findViewById(R.id.waveLoadingView);
        goalIcon = findViewById(R.id.goal_step_iv);
        nowStepText = findViewById(R.id.now_step_tv);
        goalStepText = findViewById(R.id.goal_step_tv);
        backIcon = findViewById(R.id.back_iv);
        settingIcon = findViewById(R.id.setting_iv);
        analysisChart = findViewById(R.id.mine_analysis_chart);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stepgoal_progress;
    }
}
