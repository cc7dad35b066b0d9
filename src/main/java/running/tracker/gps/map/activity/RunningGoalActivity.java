/*
 * Edits weekly and yearly distance goals in the user's unit, each with a seek bar and plus/minus
 * buttons. weekGoal and yearGoal hold the values. A seek bar move converts progress to a goal
 * through GoalUtil. A button tap changes the goal, clamps it to the unit's range and pushes the
 * matching progress back to the seek bar. Each change refreshes the number, the unit label and the
 * visibility of the plus and minus buttons. Only the save button writes goals, and every exit
 * returns result code 1001 and slides the screen down.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import running.tracker.gps.map.R;
import running.tracker.gps.map.base.BaseActivity;
import app.util.NumberFormatter;
import app.util.NewAnalyticsHelper;
import app.util.DisplayUtils;
import running.tracker.gps.map.utils.GoalUtil;
import running.tracker.gps.map.utils.StatusBarUtil;
import running.tracker.gps.map.views.LongClickImageView;

public class RunningGoalActivity extends BaseActivity {

    private TextView weekText;
    private TextView yearText;
    private SeekBar weekSeekBar;
    private SeekBar yearSeekBar;
    private TextView weekUnitText;
    private TextView yearUnitText;
    private RelativeLayout saveLayout;
    private LongClickImageView removeYearView;
    private LongClickImageView addYearView;
    private LongClickImageView removeWeekView;
    private LongClickImageView addWeekView;
    private ImageView backImage;
    private float weekGoal;
    private int unitType;
    private float yearGoal;
    private String unit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_running_goal;
    }

    /**
     * The second argument is passed as the request code to startActivityForResult, and the screen
     * slides in from the bottom.
     */
    public static void start(Activity activity, int resultCode) {
        Intent intent = new Intent(activity, RunningGoalActivity.class);
        activity.startActivityForResult(intent, resultCode);
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    @Override
    public void initView() {
        weekText = (TextView) findViewById(R.id.week_tv);
        yearText = (TextView) findViewById(R.id.year_tv);
        weekSeekBar = (SeekBar) findViewById(R.id.week_seekbar);
        yearSeekBar = (SeekBar) findViewById(R.id.year_seekbar);
        saveLayout = (RelativeLayout) findViewById(R.id.save_rl);
        backImage = (ImageView) findViewById(R.id.back_iv);

        removeYearView = (LongClickImageView) findViewById(R.id.remove_yearly_view);
        addYearView = (LongClickImageView) findViewById(R.id.add_yearly_view);

        removeWeekView = (LongClickImageView) findViewById(R.id.remove_weekly_view);
        addWeekView = (LongClickImageView) findViewById(R.id.add_weekly_view);

        yearUnitText = (TextView) findViewById(R.id.year_unit_tv);
        weekUnitText = (TextView) findViewById(R.id.week_unit_tv);
    }

    @Override
    public void setListeners() {
        // The unit type chooses the ranges, the label and which stored goals are used for the
        // whole screen.
        unitType = NumberFormatter.getUnitType(this);
        weekGoal = GoalUtil.getWeeklyGoal(this, unitType);
        yearGoal = GoalUtil.getYearlyGoal(this, unitType);
        // Unit type 0 shows kilometres, and any other value shows miles.
        if (unitType == 0) {
            unit = getString(R.string.unit_km);
        } else {
            unit = getString(R.string.unit_miles);
        }
        updateWeekView(unit);
        updateYearView(unit);
        // The initial positions come from the integer part of each goal, so 12.7 is mapped as 12.
        weekSeekBar.setProgress(GoalUtil.weeklyGoalToProgress((int) weekGoal, unitType));
        yearSeekBar.setProgress(GoalUtil.yearlyGoalToProgress((int) yearGoal, unitType));
        weekSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips calls caused by setProgress in changeWeekGoal, which would otherwise
                // replace the exact goal just set by a button with a value mapped from progress.
                if (!fromUser){
                    return;
                }
                weekGoal = GoalUtil.progressToWeeklyGoal(progress, unitType);

                updateWeekView(unit);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        yearSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser){
                    return;
                }
                yearGoal = GoalUtil.progressToYearlyGoal(progress, unitType);

                updateYearView(unit);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event text joins both goals as floats with the unit type, for example
                // goal:20.0:1000.0unit:0.
                NewAnalyticsHelper.logEvent(RunningGoalActivity.this, "setting_page", "goal:" + weekGoal + ":" + yearGoal + "unit:" + unitType);
                GoalUtil.saveWeeklyGoal(RunningGoalActivity.this, weekGoal, unitType);
                GoalUtil.saveYearlyGoal(RunningGoalActivity.this, yearGoal, unitType);
                saveAndExit();
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exits without saving, so goals changed on this screen are dropped.
                saveAndExit();
            }
        });

        removeYearView.setOnLongTouchListener(new LongClickImageView.OnLongTouchListener() {
            @Override
            public void onLongTouch(int longTime) {
                // A long press on a yearly button steps five units per longTime count, while the
                // weekly buttons step one per count.
                changeYearGoal(false, 5 * longTime);
            }
        });
        removeYearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeYearGoal(false, 1);
            }
        });
        addYearView.setOnLongTouchListener(new LongClickImageView.OnLongTouchListener() {
            @Override
            public void onLongTouch(int longTime) {
                changeYearGoal(true, 5 * longTime);
            }
        });
        addYearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeYearGoal(true, 1);
            }
        });
        removeWeekView.setOnLongTouchListener(new LongClickImageView.OnLongTouchListener() {
            @Override
            public void onLongTouch(int longTime) {
                changeWeekGoal(false, longTime);
            }
        });
        removeWeekView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeWeekGoal(false, 1);
            }
        });
        addWeekView.setOnLongTouchListener(new LongClickImageView.OnLongTouchListener() {
            @Override
            public void onLongTouch(int longTime) {
                changeWeekGoal(true, longTime);
            }
        });
        addWeekView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeWeekGoal(true, 1);
            }
        });

    }

    /**
     * The new goal is clamped and truncated: 12.7 plus 1 is 13.7, stored as 13. The seek bar is
     * then moved to match, and its listener ignores this change because it did not come from the
     * user.
     */
    private void changeWeekGoal(boolean add, int times) {
        if (add) {
            weekGoal = clampWeek(unitType, weekGoal + times);
        } else {
            weekGoal = clampWeek(unitType, weekGoal - times);
        }
        weekSeekBar.setProgress(GoalUtil.weeklyGoalToProgress((int) weekGoal, unitType));
        updateWeekView(unit);
    }

    private void changeYearGoal(boolean add, int times) {
        if (add) {
            yearGoal = clampYear(unitType, yearGoal + times);
        } else {
            yearGoal = clampYear(unitType, yearGoal - times);
        }
        yearSeekBar.setProgress(GoalUtil.yearlyGoalToProgress((int) yearGoal, unitType));
        updateYearView(unit);
    }

    private void updateWeekView(String unit) {
        // Plus and minus are hidden at the range ends, so the user cannot step past them.
        if (GoalUtil.isWeeklyGoalMax((int) weekGoal, unitType)) {
            addWeekView.setVisibility(View.GONE);
        } else {
            addWeekView.setVisibility(View.VISIBLE);
        }
        if (GoalUtil.isWeeklyGoalMin((int) weekGoal, unitType)) {
            removeWeekView.setVisibility(View.GONE);
        } else {
            removeWeekView.setVisibility(View.VISIBLE);
        }
        // The shown number rounds half up, so a seek-bar goal of 12.5 shows 13 while the checks
        // above use 12.
        BigDecimal bigDecimal = new BigDecimal(weekGoal).setScale(0, RoundingMode.HALF_UP);
        weekText.setText(bigDecimal.intValue() + "");
        weekUnitText.setText(unit);
    }

    private void updateYearView(String unit) {
        if (GoalUtil.isYearlyGoalMax((int) yearGoal, unitType)) {
            addYearView.setVisibility(View.GONE);
        } else {
            addYearView.setVisibility(View.VISIBLE);
        }
        if (GoalUtil.isYearlyGoalMin((int) yearGoal, unitType)) {
            removeYearView.setVisibility(View.GONE);
        } else {
            removeYearView.setVisibility(View.VISIBLE);
        }
        BigDecimal bigDecimal = new BigDecimal(yearGoal).setScale(0, RoundingMode.HALF_UP);
        yearText.setText(bigDecimal.intValue() + "");
        yearUnitText.setText(unit);
    }

    @Override
    public void initData() {
        StatusBarUtil.setTranslucent(this,true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            saveAndExit();
        }
        return super.onKeyDown(keyCode,event);
    }


    private void saveAndExit(){
        // The same result code is returned whether or not the goals were saved.
        setResult(1001);
        finish();
        overridePendingTransition(0,R.anim.slide_out_bottom);
    }

    // 年目标限制在范围内
    private int clampYear(int unitType, float yearGoal) {
        if (unitType == 0) {
            if (yearGoal > 5000) {
                return 5000;
            }
            if (yearGoal < 50) {
                return 50;
            }
            return (int) yearGoal;
        } else {
            if (yearGoal > 3000) {
                return 3000;
            }
            if (yearGoal < 30) {
                return 30;
            }
            return (int) yearGoal;
        }
    }

    // 周目标限制在范围内
    private int clampWeek(int unitType, float weekGoal) {
        // Unit type 0 keeps 5 to 500 and other types keep 3 to 300. For example, removing 1 from 5
        // in unit 0 gives 4, which returns 5.
        if (unitType == 0) {
            if (weekGoal > 500) {
                return 500;
            }
            if (weekGoal < 5) {
                return 5;
            }
            return (int) weekGoal;
        } else {
            if (weekGoal > 300) {
                return 300;
            }
            if (weekGoal < 3) {
                return 3;
            }
            return (int) weekGoal;
        }

    }
}
