/*
 * Edits one reminder schedule: the general reminder in mode 1, or the StepController-dependent one
 * otherwise. The schedule has an on/off switch, a time picked with TimePickerDialog2, and repeat
 * days chosen in a dialog list. Edits change only the in-memory setting and reveal the save
 * button. Saving checks exact-alarm permission and then notifications, sending the user to system
 * settings and resuming in onActivityResult; a refused permission turns the reminder off and saves
 * anyway. Unsaved edits survive recreation as JSON through onSaveInstanceState and onCreate.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.ui.DaysAdapter;
import app.base2.BaseActivity;
import app.dialog2.TimePickerDialog2;
import app.media.PrefsHelper;
import app.model.DayItem;
import app.music.PermissionHelper;
import window.WindowHelper;
import window.WindowHelper;
import running.tracker.gps.map.R;
import app.init.StepController;
import app.util2.StringDecoder;
import app.util.Logger;
import app.util.PermissionSpConstant;
import app.util.PopupHelper;
import app.util.ReminderNotifier;
import app.util.ReminderSchedule;
import app.util.SettingsStore;
import app.util.AppContexts;
import app.util.ViewUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReminderActivity extends BaseActivity implements View.OnClickListener, DaysAdapter.OnDayClickListener {
    private String[] shortDayNames;

    private String[] dayNames;

    /**
     * The day dialog most recently shown. onDayClick uses its positive button, so day clicks
     * assume it has been set.
     */
    private MaterialDialog dialog = null;

    public static final String STATE_SETTING = StringDecoder.decode("", "");

    /**
     * The working copy this screen edits; only saveAndFinish writes it to storage.
     */
    private ReminderSchedule setting = new ReminderSchedule();

    private ReminderSchedule savedSetting = new ReminderSchedule();

    private boolean remindEnabled = false;

    /**
     * Intent key for the mode. Any value other than 1 takes the non-1 branches, while the switch
     * handler checks for 2 explicitly.
     */
    private static final String EXTRA_MODE = StringDecoder.decode("", "");

    public static void start(Activity activity, int mode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ReminderActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        // Request code 77 matches the result code that finishWithResult sets, so the caller can
        // tell this screen returned through back.
        activity.startActivityForResult(intent, 77);
        ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public int getLayoutId() {
        // Besides returning the layout id, reads the mode from the intent, using 1 when the extra
        // is missing.
        this.mode = getIntent().getIntExtra(EXTRA_MODE, 1);
        return R.layout.activity_reminder;
    }

    @Override
    public void initData() {
        this.reminderSwitch = (SwitchCompat)findViewById(R.id.sc_button);
        this.timeArea = findViewById(R.id.rl_reminder_time_area);
        this.dayListLayout = (RelativeLayout)findViewById(R.id.rl_day_list);
        this.timeContentTv = (TextView)findViewById(R.id.iv_reminder_time_content);
        this.saveButton = (TextView)findViewById(R.id.tv_save_button);
        this.dayListTv = (TextView)findViewById(R.id.tv_day_list);
        this.titleTv = (TextView)findViewById(R.id.appbar_title_tv);
        this.backIv = (ImageView)findViewById(R.id.back_iv);
    }

    @Override
    public void onAfterCreate() {
        this.titleTv.setText(getString((this.mode == 1) ? 2131821610 : 2131820773));
        this.backIv.setOnClickListener(this);
    }

    @Override
    public void setupContent() {
        this.timeArea.setOnClickListener(this);
        this.dayListLayout.setOnClickListener(this);
        this.saveButton.setOnClickListener(new SaveClickListener());
        this.shortDayNames = getResources().getStringArray(2130903040);
        this.dayNames = getResources().getStringArray(2130903041);
        // A schedule saved by onSaveInstanceState takes priority. If that JSON fails to parse, or
        // there is none, the stored schedule for the current mode is loaded instead.
        if (!TextUtils.isEmpty(this.savedJson)) {
            try {
                this.setting.loadFromJson(new JSONObject(this.savedJson));
            } catch (JSONException e) {
                this.setting = (this.mode == 1) ? ReminderNotifier.loadDefaultSchedule(this) : ReminderNotifier.loadMorningSchedule(this);
            }
        } else {
            this.setting = (this.mode == 1) ? ReminderNotifier.loadDefaultSchedule(this) : ReminderNotifier.loadMorningSchedule(this);
        }
        this.savedSetting = this.setting.clone();
        // The listener is attached before setChecked. When remindEnabled is true, the check change
        // runs it and shows the save button, and the setSaveVisible(false) at the end hides the
        // button again.
        this.reminderSwitch.setOnCheckedChangeListener(new SwitchListener());
        boolean remindEnabled = isRemindEnabled();
        this.remindEnabled = remindEnabled;
        this.reminderSwitch.setChecked(remindEnabled);
        // The time is packed as hour*100+minute for formatting; for example, 7:05 becomes 705.
        this.timeContentTv.setText(PrefsHelper.formatTime(this, this.setting.hour * 100 + this.setting.minute));
        this.dayItems = new ArrayList<>();
        fillDayItems(this.dayItems, this.setting.repeatDays);
        this.dayListTv.setText(AppContexts.joinSelected(this.setting.repeatDays, this.shortDayNames));
        this.adapter = new DaysAdapter(this, this.dayItems);
        this.adapter.setListener(this);
        setSaveVisible(false);
    }

    /**
     * Mode 1 uses the stored flag alone, while other modes also need StepController enabled. Both
     * need canScheduleAlarms to pass, so the switch shows off whenever alarms cannot be scheduled.
     */
    private boolean isRemindEnabled() {
        boolean hasPermission;
        if (this.mode == 1) {
            hasPermission = this.setting.enabled;
        } else {
            hasPermission = isPermissionEnabled(this.setting.enabled);
        }
        return (hasPermission && PermissionHelper.canScheduleAlarms(this));
    }

    private boolean isPermissionEnabled(boolean isSettingEnabled) {
        return (StepController.isEnabled(this) && isSettingEnabled);
    }

    private class SwitchListener implements CompoundButton.OnCheckedChangeListener {
        SwitchListener() {}

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ReminderActivity.this.setting.enabled = isChecked;
            ReminderActivity.this.setSaveVisible(true);
            // Turning the step reminder on while the step feature is off enables the feature
            // directly if the activity permission is already granted; otherwise it opens the step
            // guide.
            if (isChecked && ReminderActivity.this.mode == 2 && !StepController.isEnabled(ReminderActivity.this)) {
                if (StepGuideActivity.hasActivityPermission(ReminderActivity.this)) {
                    StepController.setEnabled(ReminderActivity.this, true);
                } else {
                    StepGuideActivity.launch(ReminderActivity.this, false);
                }
            }
        }
    }

    private class SaveClickListener implements View.OnClickListener {
        SaveClickListener() {}

        @Override
        public void onClick(View v) {
            ReminderActivity.this.checkAlarmThenSave();
        }
    }

    private RelativeLayout dayListLayout;

    private TextView timeContentTv;

    private TextView saveButton;

    private TextView dayListTv;

    private DaysAdapter adapter;

    private TextView titleTv;

    private ImageView backIv;

    private ArrayList<DayItem> dayItems;

    private String savedJson = "";

    private SwitchCompat reminderSwitch;

    private View timeArea;

    private boolean saveVisible = false;

    /**
     * 0 and 8 are View.VISIBLE and View.GONE.
     */
    private void setSaveVisible(boolean visible) {
        this.saveVisible = visible;
        this.saveButton.setVisibility(visible ? 0 : 8);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the unsaved working copy so edits survive recreation; onCreate reads it back into
        // savedJson.
        outState.putString(STATE_SETTING, this.setting.toJson().toString());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_iv) {
            finishWithResult();
        } else if (id == R.id.rl_day_list) {
            showDayPicker();
        } else if (id == R.id.rl_reminder_time_area) {
            showTimePicker();
        }
    }

    private void finishWithResult() {
        // Result code 77 is set on the back paths only. saveAndFinish sets no result, so after a
        // save the caller gets the default canceled result.
        setResult(77);
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so savedJson is in place if the base class builds the
        // content during that call.
        if (savedInstanceState != null)
            this.savedJson = savedInstanceState.getString(STATE_SETTING, "");
        super.onCreate(savedInstanceState);
        WindowHelper.attach(this);
        WindowHelper.attach(this);
    }

    private MaterialDialog.Builder createDialogBuilder() {
        return PopupHelper.createDialogBuilder(this).backgroundColor(-1);
    }

    private class TimeSetListener implements TimePickerDialog2.TimeListener {
        TimeSetListener() {}

        @Override
        public void onTimeSet(int hour, int minute) {
            ReminderActivity.this.setting.hour = hour;
            ReminderActivity.this.setting.minute = minute;
            ReminderActivity.this.timeContentTv.setText(PrefsHelper.formatTime(ReminderActivity.this, hour * 100 + minute));
            ReminderActivity.this.setSaveVisible(true);
        }

        @Override
        public void onCancel() {}
    }

    private class DaysConfirmListener implements MaterialDialog.SingleButtonCallback {
        DaysConfirmListener() {}

        @Override
        public void onClick(MaterialDialog materialDialog, DialogAction action) {
            // Only the positive button copies the checked items into the setting; closing the
            // dialog any other way leaves repeatDays unchanged.
            ReminderActivity.this.setting.repeatDays = ReminderActivity.this.getCheckedDays();
            ReminderActivity.this.dayListTv.setText(AppContexts.joinSelected(ReminderActivity.this.setting.repeatDays, ReminderActivity.this.shortDayNames));
            ReminderActivity.this.setSaveVisible(true);
        }
    }

    private void showTimePicker() {
        TimePickerDialog2 picker = new TimePickerDialog2(this, this.setting.hour, this.setting.minute);
        picker.setListener(new TimeSetListener());
        picker.show();
    }

    /**
     * Builds one item per day flag, labeled from dayNames at the same index, so dayNames must be
     * at least as long as selectedDays.
     */
    private void fillDayItems(ArrayList<DayItem> dst, boolean[] selectedDays) {
        dst.clear();
        for (int j = 0; j < selectedDays.length; j++) {
            DayItem item = new DayItem(this.dayNames[j], selectedDays[j]);
            item.setIcons(R.drawable.vector_ic_checkbox_rect_checked, R.drawable.vector_ic_checkbox_rect_uncheck);
            dst.add(item);
        }
    }

    private void showDayPicker() {
        // Rebuilt from the setting each time, so toggles made in a dialog closed without
        // confirming are dropped.
        fillDayItems(this.dayItems, this.setting.repeatDays);
        MaterialDialog.Builder builder = createDialogBuilder().positiveText(2131820665).negativeText(2131820663).title(2131821556).onPositive(new DaysConfirmListener()).canceledOnTouchOutside(false).adapter(this.adapter, null);
        // Any dialog still showing is closed first, so that this.dialog always refers to the
        // visible one.
        if (this.dialog != null && this.dialog.isShowing())
            this.dialog.dismiss();
        this.dialog = builder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private boolean[] getCheckedDays() {
        // Reads exactly the first seven items, so dayItems must hold at least seven.
        boolean[] selectedDays = new boolean[7];
        for (int j = 0; j < 7; j++)
            selectedDays[j] = this.dayItems.get(j).checked;
        return selectedDays;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.reminderSwitch != null)
            this.reminderSwitch.setOnCheckedChangeListener(null);
        if (this.dialog != null) {
            if (this.dialog.isShowing())
                this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public void onDayClick(DaysAdapter daysAdapter, int position, Object item) {
        if (position < 0)
            return;
        // XOR with true flips the flag: true becomes false and false becomes true.
        this.dayItems.get(position).checked ^= true;
        daysAdapter.notifyItemChanged(position);
        boolean[] selectedDays = getCheckedDays();
        boolean anyChecked = false;
        for (int j = 0; j < selectedDays.length; j++) {
            if (selectedDays[j]) {
                anyChecked = true;
            }
        }
        // At least one day must stay selected to confirm
        if (!anyChecked) {
            this.dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        } else {
            this.dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkAlarmThenSave() {
        // The switch state decides the enabled flag at save time, replacing whatever the setting
        // held.
        this.setting.enabled = this.reminderSwitch.isChecked();
        AlarmManager alarmMgr = (AlarmManager)getSystemService(StringDecoder.decode("", ""));
        // On API 31 and up, an enabled reminder without exact-alarm permission sends the user to
        // the system screen first, and request 1001 continues the save. Disabled reminders and
        // older versions save straight away.
        if (Build.VERSION.SDK_INT >= 31 && !alarmMgr.canScheduleExactAlarms() && this.setting.enabled) {
            Intent intent = new Intent(StringDecoder.decode("", ""),
                    Uri.parse(StringDecoder.decode("", "") + getPackageName()));
            try {
                startActivityForResult(intent, 1001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            saveAndFinish();
        }
    }

    private void saveAndFinish() {
        Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // An enabled reminder with notifications off opens app settings and returns without
        // saving; request 1002 resumes the flow.
        if (this.setting.enabled && !PermissionHelper.isNotificationsEnabled(this)) {
            PermissionHelper.openAppSettings(this, 1002);
            return;
        }
        // The single schedule is stored inside a one-element JSON array.
        JSONArray arr = new JSONArray();
        arr.put(this.setting.toJson());
        // Mode 1 stores the array in SettingsStore and writes 0 under a second key; other modes
        // hand the array to StepController.
        if (this.mode == 1) {
            SettingsStore.putString(this, StringDecoder.decode("", ""), arr.toString());
            SettingsStore.putLong(this, StringDecoder.decode("", ""), 0L);
        } else {
            StepController.setReminderConfig(this, arr.toString());
        }
        // Reminders are rescheduled after storing, so the new schedule is applied.
        ReminderNotifier.rescheduleAll(this, true);
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If exact alarms are still denied, the reminder is saved as disabled; otherwise it is
        // saved as set. saveAndFinish does not read the switch again, so the false value is kept.
        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= 31) {
                AlarmManager alarmMgr = (AlarmManager)getSystemService(StringDecoder.decode("", ""));
                if (!alarmMgr.canScheduleExactAlarms()) {
                    this.setting.enabled = false;
                    saveAndFinish();
                } else {
                    saveAndFinish();
                }
            }
        } else if (requestCode == 1002) {
            // With notifications now on, the whole check restarts from checkAlarmThenSave, which
            // rereads the switch and may still stop for exact alarms. If notifications stay off,
            // the reminder is saved as disabled.
            if (PermissionHelper.isNotificationsEnabled(this)) {
                PermissionSpConstant.INSTANCE.reportNotificationPermission(this, StringDecoder.decode("", ""));
                checkAlarmThenSave();
            } else {
                this.setting.enabled = false;
                saveAndFinish();
            }
        }
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * Defaults to 1 until getLayoutId reads the intent.
     */
    private int mode = 1;
}
