/*
 * Lets the user edit two goals and saves both only on confirm. The first goal is a value picker
 * paired with a two-entry unit picker; goalType is the unit index, and switching units converts
 * the current value through UnitConverter and rebuilds the value range. The second is walkGoal,
 * edited with a seek bar and minus/add buttons in steps of 50 within 150 to 750; half of it is
 * shown as the running goal. Two tabs switch between the heart and distance sections by changing
 * unitType. The next button saves every value and refreshes the home widget. Close, the back icon
 * and the back key leave without saving, yet all exits set result 1.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base2.BaseActivity;

import app.util.ScaleCache;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.GoalPrefs;
import app.util.NumberFormatter;

import app.media.UnitConverter;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import settings.AppSettings;

import window.WindowHelper;
import window.WindowHelper;

import java.util.Locale;

import running.tracker.gps.map.R;
import running.tracker.gps.map.provider.RunningWidgetProvider;
import running.tracker.gps.map.views.WaterProgressView;

public class GoalProgressActivity extends BaseActivity implements View.OnClickListener {
    private WaterProgressView walkProgressView;
    private WaterProgressView runningProgressView;

    private TextView walkGoalTv;
    private TextView runningGoalTv;
    private ImageView icMinus;
    private ImageView icAdd;
    private SeekBar weekSeekBar;

    private ConstraintLayout heartLl;
    private LinearLayout distanceLl;
    private TextView heartTv;
    private TextView distanceTv;
    private View heartView;
    private View distanceView;

    private ConstraintLayout distanceContentLl;
    private ConstraintLayout heartContentCl;

    private NumberPickerView valuePicker;
    private NumberPickerView unitPicker;

    private ImageView icClose;
    private TextView buttonNext;
    /**
     * Goal value in the unit selected by goalType. It is kept in sync with the picker by the
     * change listeners.
     */
    private float goalValue;
    /**
     * Step value shown on the seek bar. The buttons and seek bar clamp it to 150 to 750, but the
     * value loaded in setupContent is used as stored.
     */
    private int walkGoal;
    /**
     * Selects the visible section: 1 shows distance, and any other value shows heart. It is saved
     * with saveUserGoalUnit.
     */
    private int unitType;
    /**
     * Unit index of the picker. A value of 1 limits the goal to 300, and any other value limits it
     * to 500.
     */
    private int goalType;

    public static void start(Activity activity) {
        launch(activity, false);
    }

    public static void startForResult(Activity activity) {
        launch(activity, true);
    }

    private static void launch(Activity activity, boolean forResult) {
        Intent intent = new Intent(activity, GoalProgressActivity.class);
        if (forResult) {
            // Request code 1 is used for the result variant. The slide animation below runs for
            // both variants.
            activity.startActivityForResult(intent, 1);
        } else {
            activity.startActivity(intent);
        }
        ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * When success is false nothing is written. setResult(1) still runs, so the result code alone
     * does not tell the caller whether values were saved.
     */
    private void saveAndExit(boolean success) {
        if (success) {
            NumberFormatter.clearHomeProgressAnimatorSave(this);
            NumberFormatter.markWeekPlanAnimationShown(this);
            NumberFormatter.markWeekPlanDistanceAnimationShown(this);
            NumberFormatter.saveUserGoalUnit(this, unitType);
            GoalPrefs.setStepLength(this, walkGoal);
            // The goal value is cached under its unit index, which is the same key setupPickers
            // reads with getCachedScale.
            ScaleCache.setScale(this, goalValue, goalType);
            NumberFormatter.saveUnitType(this, goalType, false);
            // Refreshing the home-screen widget makes it show the new goals right away.
            RunningWidgetProvider.requestRefresh(this, false);
        }
        setResult(1);
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void updateTypeSelection() {
        if (unitType == 1) {
            heartContentCl.setVisibility(View.GONE);
            heartView.setVisibility(View.GONE);
            // The tab that is not selected is dimmed to 40 percent opacity, and its content and
            // indicator are hidden.
            heartTv.setAlpha(0.4f);
            distanceContentLl.setVisibility(View.VISIBLE);
            distanceView.setVisibility(View.VISIBLE);
            distanceTv.setAlpha(1.0f);
        } else {
            heartContentCl.setVisibility(View.VISIBLE);
            heartView.setVisibility(View.VISIBLE);
            heartTv.setAlpha(1.0f);
            distanceContentLl.setVisibility(View.GONE);
            distanceView.setVisibility(View.GONE);
            distanceTv.setAlpha(0.4f);
        }
    }

    private int maxGoal() {
        return goalType == 1 ? 300 : 500;
    }

    private int minGoal() {
        return 1;
    }

    private float convertValue(float value, int fromType, boolean toOtherType) {
        // The clamp uses the range of the current goalType, so callers must update goalType before
        // converting into a new unit.
        return UnitConverter.convertAndClamp(value, fromType, toOtherType, minGoal(), maxGoal());
    }

    private void setupPickers() {
        Locale locale = AppSettings.getInstance(this).getLocale();
        String[] units = new String[] {
                getString(2131821859).toLowerCase(locale),
                getString(2131821862).toLowerCase(locale)
        };
        setupUnitPicker(unitPicker, units);
        // The unit picker index mirrors goalType: 1 maps to 1, and every other type maps to 0.
        unitPicker.setValue(goalType == 1 ? 1 : 0);
        setupValuePicker(valuePicker, minGoal(), maxGoal());
        // Style 1 is Typeface.BOLD, applied to the font family named by the string resource.
        valuePicker.setContentTextTypeface(Typeface.create(getString(2131821585), 1));
        unitPicker.setContentTextTypeface(Typeface.create(getString(2131821585), 1));
        valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldValue, int newValue) {
                // For unit index 0 the raw picker value is used. For index 1, getPickedGoal passes
                // the value through convertValue from type 1 and truncates it to an int.
                if (unitPicker.getValue() == 0) {
                    goalValue = valuePicker.getValue();
                } else {
                    goalValue = getPickedGoal();
                }
            }
        });
        unitPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldValue, int newValue) {
                applyUnitChange(oldValue, newValue);
            }
        });
        // The start value comes from the cache for the current unit. updateGoalValue then rounds
        // it and clamps it into the picker's range.
        goalValue = ScaleCache.getCachedScale(this, goalType);
        updateGoalValue(goalValue);
    }

    private void setupSeekBarAndButtons() {
        walkProgressView.configure(3, 3, new int[]{-13576527, -3735685, -3735685, -13576527}, -1, 100);
        walkProgressView.setProgress(100);
        runningProgressView.configure(3, 3, new int[]{-56712, -223677, -223677, -56712}, -1, 100);
        runningProgressView.setProgress(100);
        // This first refresh positions the seek bar and sets the visibility of the minus and add
        // buttons from the loaded walkGoal.
        refreshGoalViews();
        weekSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress inside updateSeekBarFromGoal fires this listener with fromUser
                // false. Returning here stops the rounded value from being fed back in.
                if (!fromUser) {
                    return;
                }
                // Map progress onto 150..750 and round to the nearest 50
                float rawGoal = progress / 100.0f * 600.0f + 150.0f;
                // Rounds half up to a multiple of 50. For example, progress 38 gives 378; 378 % 50
                // is 28, which is 25 or more, so the step becomes (7 + 1) * 50 = 400.
                int step = (((int) rawGoal) % 50 >= 25 ? (((int) rawGoal) / 50) + 1 : ((int) rawGoal) / 50) * 50;
                walkGoal = clampGoal(step);
                refreshGoalViews();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        icMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The minus and add buttons move the goal by one step of 50, staying within the
                // same 150 to 750 limits as the seek bar.
                walkGoal = clampGoal(walkGoal - 50);
                refreshGoalViews();
            }
        });
        icAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                walkGoal = clampGoal(walkGoal + 50);
                refreshGoalViews();
            }
        });
    }

    private void applyUnitChange(int oldValue, int newValue) {
        // goalType is set before converting so that convertValue clamps to the new unit's range.
        // For example, switching to type 1 caps the result at 300.
        goalType = newValue == 0 ? 0 : 1;
        goalValue = convertValue(goalValue, oldValue, true);
        updateGoalValue(goalValue);
    }

    private int clampGoal(int value) {
        if (value > 750) value = 750;
        if (value < 150) value = 150;
        return value;
    }

    /**
     * Builds labels from min to max. For example, min 1 and max 300 give 300 labels, "1" through
     * "300".
     */
    private void setupValuePicker(NumberPickerView picker, int min, int max) {
        int count = max - min + 1;
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(i + min);
        }
        // Collapsing the range to 0..0 before swapping the label array keeps the old range from
        // spanning more entries than the new array while the values change, for example when
        // shrinking from 500 labels to 300.
        picker.setMinValue(0);
        picker.setMaxValue(0);
        picker.setDisplayedValues(values);
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }

    private void setupUnitPicker(NumberPickerView picker, String[] displayValues) {
        picker.setDisplayedValues(displayValues);
        picker.setMinValue(0);
        // The unit picker's values are the indexes 0 to length - 1 into the label array.
        picker.setMaxValue(displayValues.length - 1);
    }

    /**
     * Out-of-range values snap to the nearest end of the picker's current range instead of being
     * passed through.
     */
    private void setPickerValueClamped(NumberPickerView picker, int value) {
        int min = picker.getMinValue();
        int max = picker.getMaxValue();
        if (value < min) {
            picker.setValue(min);
        } else if (value > max) {
            picker.setValue(max);
        } else {
            picker.setValue(value);
        }
    }

    private void refreshGoalViews() {
        int progressPct = updateSeekBarFromGoal();
        // Progress 0 means walkGoal is 150 and 100 means 750. At these ends the matching button is
        // set INVISIBLE, which keeps its layout space.
        if (progressPct <= 0) {
            icMinus.setVisibility(View.INVISIBLE);
        } else {
            icMinus.setVisibility(View.VISIBLE);
        }
        if (progressPct >= 100) {
            icAdd.setVisibility(View.INVISIBLE);
        } else {
            icAdd.setVisibility(View.VISIBLE);
        }
        walkGoalTv.setText("" + walkGoal);
        // Integer division: a walk goal of 350 shows a running goal of 175.
        runningGoalTv.setText("" + (walkGoal / 2));
    }

    private int updateSeekBarFromGoal() {
        // Maps 150..750 linearly to 0..100 and truncates. For example, 400 gives 250 / 600 * 100 =
        // 41.67, so progress is 41.
        int progressPct = (int) ((walkGoal - 150) / 600.0f * 100.0f);
        weekSeekBar.setProgress(progressPct);
        return progressPct;
    }

    private void updateGoalValue(float value) {
        int min = minGoal();
        int max = maxGoal();
        // The label list is rebuilt on every call because the range depends on goalType, which can
        // change between calls.
        setupValuePicker(valuePicker, min, max);
        // The float goal is rounded to an int with AppContexts.toIntHalfUp before it is clamped
        // into the picker.
        setPickerValueClamped(valuePicker, AppContexts.toIntHalfUp(value));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goal_setting;
    }

    @Override
    public boolean isNavBarTransparent() {
        return true;
    }

    @Override
    public void setupContent() {
        // State is loaded before the pickers are built, because setupPickers reads goalType for
        // both the unit index and the value range. The view fields used here are assigned in
        // initData.
        unitType = NumberFormatter.getUserGoalUnit(this);
        goalType = NumberFormatter.getUnitType(this);
        walkGoal = GoalPrefs.getStepLength(this);
        heartLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already selected does nothing.
                if (unitType == 0) return;
                unitType = 0;
                updateTypeSelection();
            }
        });
        distanceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unitType == 1) return;
                unitType = 1;
                updateTypeSelection();
            }
        });
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndExit(true);
            }
        });
        icClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndExit(false);
            }
        });
        updateTypeSelection();
        setupPickers();
        setupSeekBarAndButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.init(this);
        WindowHelper.init(this);
    }

    public int getPickedGoal() {
        // Reads the picker as a type-1 value and converts it without switching types. The result
        // is clamped to the current range and truncated toward zero.
        return (int) convertValue(valuePicker.getValue(), 1, false);
    }

    @Override
    public void onClick(View view) {
        // Only back_iv is handled, and it leaves without saving. Clicks from other views are
        // ignored.
        if (view.getId() == R.id.back_iv) {
            saveAndExit(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key discards changes, the same as the close icon. Returning true stops the
            // default handling from finishing the screen without the exit animation.
            saveAndExit(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        walkProgressView = (WaterProgressView) findViewById(R.id.walk_progress_view);
        runningProgressView = (WaterProgressView) findViewById(R.id.running_progress_view);
        walkGoalTv = (TextView) findViewById(R.id.walk_goal_tv);
        runningGoalTv = (TextView) findViewById(R.id.running_goal_tv);
        icMinus = (ImageView) findViewById(R.id.ic_minus);
        icAdd = (ImageView) findViewById(R.id.ic_add);
        weekSeekBar = (SeekBar) findViewById(R.id.week_seekbar);
        heartLl = (ConstraintLayout) findViewById(R.id.heart_ll);
        distanceLl = (LinearLayout) findViewById(R.id.distance_ll);
        heartTv = (TextView) findViewById(R.id.heart_tv);
        distanceTv = (TextView) findViewById(R.id.distance_tv);
        heartView = findViewById(R.id.heart_view);
        distanceView = findViewById(R.id.distance_view);
        distanceContentLl = (ConstraintLayout) findViewById(R.id.distance_content_ll);
        heartContentCl = (ConstraintLayout) findViewById(R.id.heart_content_cl);
        valuePicker = (NumberPickerView) findViewById(R.id.value_picker);
        unitPicker = (NumberPickerView) findViewById(R.id.unit_picker);
        buttonNext = (TextView) findViewById(R.id.button_next);
        icClose = (ImageView) findViewById(R.id.ic_close);
    }
}
