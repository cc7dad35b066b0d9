/*
 * Step-counter settings screen with entries for sensitivity, daily goal, tracking on/off and the
 * morning step report. Each edit writes straight to StepController and then calls refreshViews,
 * which rebuilds every label and switch from stored state. refreshViews also runs on every
 * onResume, so changes made in StepGuideActivity or ReminderActivity appear on return. When the
 * screen was started with the extra flag set, leaving it relaunches StepTrackerActivity before
 * finishing.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.base2.BaseActivity;
import app.util2.StringDecoder;
import app.dialog2.SeekBarDialog;
import running.tracker.gps.map.R;
import app.init.StepController;
import app.media.PrefsHelper;
import app.util.PopupHelper;
import app.util.ReminderNotifier;
import app.util.ReminderSchedule;
import app.util.ViewUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class StepSetActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_FLAG = StringDecoder.decode("", "");
    private RelativeLayout targetLayout;
    private RelativeLayout dailyGoalLayout;
    private TextView sensitivityText;
    private TextView dailyGoalText;
    private RelativeLayout stepTrackerSwitchLayout;
    private SwitchCompat stepTrackerSwitch;
    private ImageView backButton;
    private RelativeLayout stepReportLayout;
    private TextView stepReportTip;
    private SwitchCompat stepReportSwitch;

    /**
     * Read from the launch intent in setupContent; when true, exitScreen opens StepTrackerActivity
     * before finishing.
     */
    private boolean needsReturnRefresh = false;

    /**
     * Plays a slide-in-from-right transition, which exitScreen reverses.
     */
    public static void start(Activity activity, boolean fromStepTracker) {
        Intent intent = new Intent(activity, StepSetActivity.class);
        intent.putExtra(EXTRA_FLAG, fromStepTracker);
        activity.startActivity(intent);
        ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void initDefaults() {
    }

    /**
     * Maps sensitivity to one of three labels: 4 or more, 2 to 3, below 2. For example, 3 gives
     * the middle label, in the same order as the seek bar labels and its marks at 2 and 4.
     */
    private void refreshViews() {
        int sensitivity = StepController.getSensitivity(this);
        int sensitivityRes = sensitivity >= 4 ? 2131821141 : sensitivity >= 2 ? 2131821310 : 2131821249;
        sensitivityText.setText(sensitivityRes);
        dailyGoalText.setText("" + StepController.getGoal(this));
        stepTrackerSwitch.setChecked(StepController.isEnabled(this));
        // The report row is only offered while step tracking is enabled.
        stepReportLayout.setVisibility(StepController.isEnabled(this) ? View.VISIBLE : View.GONE);
        ReminderSchedule schedule = ReminderNotifier.loadMorningSchedule(this);
        if (ReminderNotifier.hasEnabledDay(this, schedule)) {
            stepReportSwitch.setChecked(true);
            stepReportTip.setVisibility(View.VISIBLE);
            // Packs the time as hour*100+minute for formatTime, so 7:30 becomes 730.
            int time = schedule.hour * 100 + schedule.minute;
            stepReportTip.setText(PrefsHelper.formatTime(this, time));
        } else {
            stepReportSwitch.setChecked(false);
            stepReportTip.setVisibility(View.GONE);
        }
    }

    private void exitScreen() {
        if (needsReturnRefresh) {
            StepTrackerActivity.launch(this, System.currentTimeMillis());
        }
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_step_set;
    }

    @Override
    public void initData() {
        targetLayout = (RelativeLayout) findViewById(R.id.target_layout);
        dailyGoalLayout = (RelativeLayout) findViewById(R.id.daily_goal_layout);
        sensitivityText = (TextView) findViewById(R.id.sensitivity_tv);
        dailyGoalText = (TextView) findViewById(R.id.daily_goal_tv);
        stepTrackerSwitchLayout = (RelativeLayout) findViewById(R.id.step_tracker_switch_layout);
        stepTrackerSwitch = (SwitchCompat) findViewById(R.id.step_tracker_switch);
        stepReportLayout = (RelativeLayout) findViewById(R.id.step_report_layout);
        backButton = (ImageView) findViewById(R.id.back_iv);
        stepReportTip = (TextView) findViewById(R.id.step_report_tip);
        stepReportSwitch = (SwitchCompat) findViewById(R.id.step_report_switch);
    }

    @Override
    public void setupContent() {
        Intent intent = getIntent();
        needsReturnRefresh = intent.getBooleanExtra(EXTRA_FLAG, false);
        initDefaults();
        targetLayout.setOnClickListener(this);
        dailyGoalLayout.setOnClickListener(this);
        stepTrackerSwitchLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        stepReportLayout.setOnClickListener(this);
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window.WindowHelper.attach(this);
        window.WindowHelper.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String text = getString(2131821628).toUpperCase();
        MenuItem item = menu.add(0, 1, 0, text);
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, keeping the item in the action bar instead of the
        // overflow menu.
        androidx.core.view.MenuItemCompat.setShowAsAction(item, 2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it takes the same exit path as the on-screen back button, including
        // the optional relaunch and the reverse transition.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitScreen();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daily_goal_layout:
                // The index is taken when the drop-down opens; picking the same entry returns
                // without writing the goal.
                int selectedGoalIndex = StepController.getGoalIndex(this);
                PopupHelper.showDropDown(this, dailyGoalText,
                        StepController.getGoalOptions(), selectedGoalIndex,
                        new PopupHelper.OnItemPickedListener() {
                            @Override
                            public void onItemPicked(int selectedItemIndex) {
                                if (selectedItemIndex == selectedGoalIndex)
                                    return;
                                // The picked position is turned back into a goal value by
                                // StepController before it is stored.
                                int newGoal = StepController.goalForIndex(selectedItemIndex);
                                StepController.setGoal(StepSetActivity.this, newGoal);
                                refreshViews();
                            }
                        });
                break;
            case R.id.target_layout:
                MaterialDialog.Builder sensBuilder = PopupHelper.createDialogBuilder(this)
                        .positiveText(2131821628)
                        .negativeText(2131820663);
                sensBuilder.backgroundColor(Color.WHITE);
                sensBuilder.title(2131821649)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction button) {
                                SeekBarDialog seekBarDialog = (SeekBarDialog) dialog;
                                int sensitivity = seekBarDialog.getCurrentValue();
                                StepController.setSensitivity(StepSetActivity.this, sensitivity);
                                refreshViews();
                            }
                        });
                SeekBarDialog seekBarDialog = SeekBarDialog.create(sensBuilder);
                // Both dialog buttons get the same text colour.
                seekBarDialog.getActionButton(DialogAction.POSITIVE).setTextColor(-13911193);
                seekBarDialog.getActionButton(DialogAction.NEGATIVE).setTextColor(-13911193);
                seekBarDialog.setLabel(getString(2131821649));
                String[] sensitivityLabels = new String[]{
                        getString(2131821249),
                        getString(2131821310),
                        getString(2131821141)
                };
                // The marks at 2 and 4 match the thresholds refreshViews uses for the three
                // sensitivity labels.
                int[] mids = new int[]{2, 4};
                int currentSensitivity = StepController.getSensitivity(this);
                int maxValue = 5;
                // Opens at the stored sensitivity with a maximum of 5.
                seekBarDialog.setValues(sensitivityLabels, mids, currentSensitivity, maxValue, 1);
                seekBarDialog.show();
                break;
            case R.id.step_tracker_switch_layout:
                boolean enabled = StepController.isEnabled(this);
                // Only turning tracking on needs the activity permission. Without it, the guide
                // screen opens and the stored state stays unchanged until the user returns and
                // taps again. Turning it off needs no check.
                if (!enabled && !StepGuideActivity.hasActivityPermission(this)) {
                    StepGuideActivity.launch(this, false);
                    break;
                }
                enabled = !enabled;
                StepController.setEnabled(this, enabled);
                refreshViews();
                break;
            case R.id.back_iv:
                exitScreen();
                break;
            case R.id.step_report_layout:
                // The report schedule is edited in ReminderActivity; onResume re-reads it so the
                // switch and time show the result.
                ReminderActivity.start(this, 2);
                break;
            default:
                break;
        }
    }
}
