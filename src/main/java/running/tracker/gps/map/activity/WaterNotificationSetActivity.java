/*
 * Lets the user edit the water reminder: an on/off switch, a daily start and end time, a repeat
 * interval chosen from eight steps, the notification text and the sound. loadSettings reads the
 * restored or stored config into a PaceAlertSettings object and the reminder flag into enabled.
 * setupContent fills the views from them, and bindListeners wires or locks the editing rows to
 * match enabled. Edits change setting in place and reveal the save button, but nothing reaches
 * WaterGoalStore until saving. Saving first passes the exact-alarm and notification-permission
 * checks, possibly through round trips in onActivityResult, then stores the values and reschedules
 * reminders; back and home leave without storing.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.MenuItemCompat;

import app.base2.BaseActivity;
import app.dialog2.TimePickerDialog;
import app.model.PaceAlertSettings;
import app.music.PermissionHelper;
import app.util2.StringDecoder;
import app.util.CalendarUtil;
import app.util.DebouncedClickListener;
import app.util.LocaleUtil;
import app.util.Logger;
import app.util.NotificationHelper;
import app.util.PopupHelper;
import app.util.ReminderNotifier;
import app.util.ViewUtils;
import app.util.WaterGoalStore;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.SettingEditText;

public class WaterNotificationSetActivity extends BaseActivity {

    /**
     * Whether the save button is showing; carried across recreation through onSaveInstanceState
     * and onCreate.
     */
    private boolean saveVisible = false;
    private final int mode;
    private ImageView backButton;
    private TextView saveButton;
    private SwitchCompat notificationSwitch;
    private PaceAlertSettings setting;
    private View startLayout;
    private TextView startText;
    private TextView startKey;
    private TextView endText;
    private TextView endKey;
    private View endLayout;
    private TextView intervalText;
    private TextView intervalKey;
    private View intervalLayout;
    private SettingEditText notificationTextEdit;
    private View soundLayout;
    private TextView ringtoneName;
    private View notificationSwitchLayout;
    /**
     * Reminder switch state as a nullable Boolean: null means not yet known, and loadSettings then
     * fills it from WaterGoalStore, while a value restored in onCreate is kept. It is unboxed in
     * many places, so it must be set before the listeners below run.
     */
    private Boolean enabled;
    private View hideLayout;
    /**
     * Settings JSON restored from the instance state; when non-empty, loadSettings parses it
     * instead of the stored config, so unsaved edits survive recreation.
     */
    private String savedSettingsJson;

    public WaterNotificationSetActivity() {
        mode = 0;
    }

    /**
     * Leaves without writing anything, so unsaved edits are dropped; the slide animation mirrors
     * the one launch uses on entry.
     */
    private void exitWithAnimation() {
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Queries the URI for a single column and returns that column's value from the first row, or
     * an empty string when there is no row or any Exception or Error is thrown. The cursor is
     * closed in the finally block on every path.
     */
    public static String getDisplayNameFromUri(Context context, Uri uri) {
        String displayName = "";
        Cursor cursor = null;
        try {
            String[] projection = {StringDecoder.decode("", "")};
            ContentResolver contentResolver = context.getContentResolver();

            cursor = contentResolver.query(uri, projection, null, null, null);

            if (cursor != null && cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""));
                displayName = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e1) {
            e1.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return displayName;
    }

    /**
     * Builds the label for the sound row. When the notification channel has a sound that
     * RingtoneManager can open, that URI and its display name are first copied into setting, so
     * the channel's sound wins over the stored one. The label is then the ringtone's title; if the
     * stored URI doesn't open as a ringtone, it is the name of the file at the path in
     * setting.message when that file exists. Every other case, including a thrown Exception or
     * Error, gives the ringtone_none string.
     */
    private String getRingtoneName() {
        String ringtoneName;
        try {
            Uri uri;
            Ringtone ringtone = null;
            uri = NotificationHelper.getChannel(this, String.valueOf(StringDecoder.decode("", ""))).getSound();
            if (uri != null) {
                ringtone = RingtoneManager.getRingtone(this, uri);
            }
            if (uri != null && ringtone != null) {
                setting.ringtoneUri = uri.toString();
                setting.message = getDisplayNameFromUri(this, uri);
            }
            String ringtoneUri = setting.ringtoneUri;
            if (ringtoneUri == null || ringtoneUri.equals("")) {
                ringtoneName = getString(R.string.ringtone_none);
            } else {
                ringtone = RingtoneManager.getRingtone(this, Uri.parse(setting.ringtoneUri));
                if (ringtone != null) {
                    ringtoneName = ringtone.getTitle(this);
                } else {
                    // setting.message holds the display name from getDisplayNameFromUri and is
                    // tried here as a file path.
                    File file = new File(setting.message);
                    if (file.exists()) {
                        ringtoneName = file.getName();
                    } else {
                        ringtoneName = getString(R.string.ringtone_none);
                    }
                }
            }
        } catch (Exception e) {
            ringtoneName = getString(R.string.ringtone_none);
            e.printStackTrace();
        } catch (Error error) {
            ringtoneName = getString(R.string.ringtone_none);
            error.printStackTrace();
        }
        return ringtoneName;
    }

    /**
     * setupContent calls this first because the view setup after it reads both setting and
     * enabled. It also creates the reminder notification channel with the sound resolved from the
     * loaded message and URI.
     */
    private void loadSettings() {
        if (enabled == null) {
            enabled = WaterGoalStore.getInstance().isReminderEnabled(this);
        }

        // Restored JSON takes precedence; an empty or null restored string falls back to the
        // stored reminder config.
        String str = !TextUtils.isEmpty(savedSettingsJson) ? savedSettingsJson : WaterGoalStore.getInstance().getReminderConfig(this);
        setting = PaceAlertSettings.fromJson(str);
        NotificationHelper.createChannel(this,
                String.valueOf(StringDecoder.decode("", "")),
                getString(R.string.water_reminder),
                NotificationHelper.resolveSoundUri(setting.message, setting.ringtoneUri));
    }

    /**
     * Below API 31 there is no exact-alarm permission to check, and when reminders are off none is
     * needed, so those cases save at once. Otherwise the system settings screen opens with request
     * 1001, and onActivityResult saves, keeping reminders on only if permission was then granted.
     * If that screen can't be started, the exception is only printed and nothing is saved.
     */
    private void checkExactAlarmAndSave() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(StringDecoder.decode("", ""));
        if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms() || !enabled) {
            saveAndExit();
            return;
        }
        Intent intent = new Intent(StringDecoder.decode("", ""), Uri.parse(StringDecoder.decode("", "") + getPackageName()));
        try {
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final save step, reached only from checkExactAlarmAndSave and from the results for requests
     * 1001 and 1002.
     */
    private void saveAndExit() {
        // Reminders need notification permission; ask for it before saving.
        if (enabled && !PermissionHelper.isNotificationsEnabled(this)) {
            // Request 1002 comes back to onActivityResult, which either resumes at
            // checkExactAlarmAndSave or turns reminders off and saves; with enabled false the
            // check above passes, so that path cannot loop.
            PermissionHelper.openAppSettings(this, 1002);
            return;
        }

        if (setting != null) {
            WaterGoalStore store = WaterGoalStore.getInstance();
            // The flag and the config are stored separately; the config JSON is what loadSettings
            // parses the next time the screen opens.
            store.setReminderOpen(this, enabled);
            JSONObject jsonObject = new JSONObject();
            setting.writeJson(jsonObject);
            store.setReminderConfig(this, jsonObject.toString());
        }

        // Reschedules reminders after the store has been updated; this runs even when setting is
        // null.
        ReminderNotifier.rescheduleAll(this, true);

        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Every edit path calls this with true; setupContent calls it with false as its last step, so
     * the button starts hidden after setup.
     */
    private void applySaveVisibility(boolean z) {
        saveVisible = z;
        saveButton.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    /**
     * Entry point for other screens; starts this activity with a slide-in from the right, which
     * exitWithAnimation and saveAndExit reverse.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, WaterNotificationSetActivity.class);
        activity.startActivity(intent);
        ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    // Keeps the end time at least one interval after the start time, capped at 23:59.
    private void adjustEndTime() {
        if (setting == null) {
            return;
        }

        // The interval is added as minutes to today's start time; the Calendar rolls past
        // midnight, so the result can be a smaller clock time than the start.
        Calendar newCalendar = CalendarUtil.newCalendar();
        newCalendar.set(Calendar.HOUR_OF_DAY, setting.startHour);
        newCalendar.set(Calendar.MINUTE, setting.startMinute);
        newCalendar.add(Calendar.MINUTE, setting.intervalSeconds);

        int i10 = newCalendar.get(Calendar.HOUR_OF_DAY);
        int i11 = newCalendar.get(Calendar.MINUTE);
        // Times compare as hour*100+minute, so 08:30 is 830. Example: start 08:00, interval 60,
        // end 08:30; the target is 09:00 (900) and 830 < 900, so the end becomes 09:00.
        if ((setting.endHour * 100) + setting.endMinute < (i10 * 100) + i11) {
            setting.endHour = i10;
            setting.endMinute = i11;
            int i12 = setting.startHour;
            int i13 = setting.startMinute;
            int i14 = i10 * 100;
            // Catches a target that wrapped past midnight: start 23:30 with interval 60 gives
            // 00:30 (30); an end of 00:15 (15) is below it, so the end first becomes 00:30, then
            // 2330 >= 30 pushes it to 23:59.
            if ((i12 * 100) + i13 >= (i14 + i11)) {
                setting.endHour = 23;
                setting.endMinute = 59;
            }
            endText.setText(CalendarUtil.formatTime(this, setting.endHour, setting.endMinute));
        } else {
            int i15 = setting.startHour * 100;
            int i16 = setting.startMinute;
            // The end is not below the target but is still not after the start, e.g. start 23:30,
            // end 23:00, interval 60: the target 00:30 wrapped, 2300 < 30 is false, and 2330 >=
            // 2300 sets the end to 23:59.
            if (i15 + i16 >= (setting.endHour * 100) + setting.endMinute) {
                setting.endHour = 23;
                setting.endMinute = 59;
                endText.setText(CalendarUtil.formatTime(this, 23, 59));
            }
        }
    }

    // Keeps the start time at least one interval before the end time, floored at 00:00.
    private void adjustStartTime() {
        // Mirror of adjustEndTime: subtracting the interval from the end can roll back past
        // midnight to a larger clock time, which the checks below catch.
        Calendar newCalendar = CalendarUtil.newCalendar();
        newCalendar.set(Calendar.HOUR_OF_DAY, setting.endHour);
        newCalendar.set(Calendar.MINUTE, setting.endMinute);
        newCalendar.add(Calendar.MINUTE, -setting.intervalSeconds);

        int i10 = newCalendar.get(Calendar.HOUR_OF_DAY);
        int i11 = newCalendar.get(Calendar.MINUTE);
        // Example: end 10:00, interval 90, start 09:00; the target is 08:30 (830), which is below
        // 900, so the start moves to 08:30.
        if ((i10 * 100) + i11 < (setting.startHour * 100) + setting.startMinute) {
            setting.startHour = i10;
            setting.startMinute = i11;
            int i12 = i10 * 100;
            int i13 = setting.endHour;
            int i14 = setting.endMinute;
            // Wrapped target: end 00:30 with interval 60 gives 23:30 (2330); with a start of 23:45
            // (2345) the first test holds and the start becomes 23:30, then 2330 >= 30 resets it
            // to 00:00.
            if ((i12 + i11) >= (i13 * 100) + i14) {
                setting.startHour = 0;
                setting.startMinute = 0;
            }
            startText.setText(CalendarUtil.formatTime(this, setting.startHour, setting.startMinute));
        } else {
            int i15 = setting.startHour;
            int i16 = setting.startMinute;
            int i17 = i15 * 100;
            int i18 = setting.endHour;
            int i19 = setting.endMinute;
            // The start is not above the target but is still not before the end, e.g. end 00:30,
            // start 01:00, interval 60: 2330 < 100 is false, then 100 >= 30 resets the start to
            // 00:00.
            if ((i17 + i16) >= (i18 * 100) + i19) {
                setting.startHour = 0;
                setting.startMinute = 0;
                startText.setText(CalendarUtil.formatTime(this, 0, 0));
            }
        }
    }

    /**
     * Called from setupContent and after each switch toggle. With reminders on, it attaches the
     * editing listeners, uses white text and light arrows, and shows hideLayout. With reminders
     * off, it removes the three row click listeners, dims the text, swaps the arrows and hides
     * hideLayout.
     */
    private void bindListeners() {
        if (enabled) {
            startLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens at the current start; picking a start can push the end
                    // later through adjustEndTime.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(WaterNotificationSetActivity.this, setting.startHour, setting.startMinute, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(int i10, int i11) {
                            applySaveVisibility(true);
                            setting.startHour = i10;
                            setting.startMinute = i11;
                            Logger.log(WaterNotificationSetActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + i10 + StringDecoder.decode("", "") + i11);
                            startText.setText(CalendarUtil.formatTime(WaterNotificationSetActivity.this, i10, i11));
                            adjustEndTime();
                        }
                    });
                    timePickerDialog.setTitle(getString(R.string.calendar_start));
                    timePickerDialog.show();
                }
            });
            endLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking an end can pull the start earlier through adjustStartTime.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(WaterNotificationSetActivity.this, setting.endHour, setting.endMinute, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(int i10, int i11) {
                            if (setting == null) {
                                return;
                            }
                            applySaveVisibility(true);
                            setting.endHour = i10;
                            setting.endMinute = i11;
                            Logger.log(WaterNotificationSetActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + i10 + StringDecoder.decode("", "") + i11);
                            endText.setText(CalendarUtil.formatTime(WaterNotificationSetActivity.this, i10, i11));
                            adjustStartTime();
                        }
                    });
                    timePickerDialog.setTitle(getString(R.string.calendar_start));
                    timePickerDialog.show();
                }
            });

            intervalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (setting == null) {
                        return;
                    }
                    // Eight choices, labelled from 0.5 to 4.0 in steps of 0.5 through
                    // LocaleUtil.formatDuration, the same scale the row text gets from
                    // intervalSeconds/60.
                    String[] stringArray = new String[8];
                    for (int i10 = 0; i10 < 8; i10++) {
                        stringArray[i10] = LocaleUtil.formatDuration(WaterNotificationSetActivity.this, (((float) i10) * 0.5f) + 0.5f);
                    }
                    // Maps the stored value back to a list index: 90 gives (90-30)/30 = 2, whose
                    // label comes from 1.5. A value off the 30-step grid truncates to the index
                    // below, e.g. 100 gives 2.
                    int i11 = (setting.intervalSeconds - 30) / 30;
                    PopupHelper.createDropDownPopup(WaterNotificationSetActivity.this, intervalText, Arrays.asList(stringArray), i11, new PopupHelper.OnItemPickedListener() {
                        @Override
                        public void onItemPicked(int i10) {
                            if (setting == null) {
                                return;
                            }
                            applySaveVisibility(true);
                            // Inverse of the index mapping: index 0 stores 30 and index 7 stores
                            // 240, the amount adjustEndTime and adjustStartTime add as minutes.
                            setting.intervalSeconds = (i10 * 30) + 30;
                            Logger.log(WaterNotificationSetActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + setting.intervalSeconds);
                            TextView textView = intervalText;
                            Activity activity = WaterNotificationSetActivity.this;
                            textView.setText(LocaleUtil.formatDuration(activity, ((float) setting.intervalSeconds) / 60.0f));
                        }
                    }, null);
                }
            });
            notificationTextEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean z10) {
                    // Thickens the underline to 2dp in white while the field has focus and returns
                    // it to 1dp in the lighter underline color otherwise; density converts dp to
                    // pixels.
                    ImageView imageView = (ImageView) findViewById(R.id.notification_text_underline);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    if (z10) {
                        imageView.setImageDrawable(getResources().getDrawable(R.color.white));
                        layoutParams.height = (int) (getResources().getDisplayMetrics().density * 2.0f);
                    } else {
                        layoutParams.height = (int) (getResources().getDisplayMetrics().density * 1.0f);
                        imageView.setImageDrawable(getResources().getDrawable(R.color.npc_setting_edittext_underline_color_light));
                    }
                    imageView.setLayoutParams(layoutParams);
                }
            });
            notificationTextEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (setting == null) {
                        return;
                    }
                    applySaveVisibility(true);
                    // When the title is empty, setupContent puts the hint into the field as real
                    // text, so leaving it unchanged stores an empty title and the hint shows again
                    // next time.
                    if (!editable.toString().trim().equals(getString(R.string.hint_calendar_content))) {
                        setting.title = editable.toString().trim();
                    } else {
                        setting.title = "";
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i10, int i11, int i12) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i10, int i11, int i12) {
                }
            });
            int color = getResources().getColor(R.color.white);
            startKey.setTextColor(color);
            startText.setTextColor(color);
            endKey.setTextColor(color);
            endText.setTextColor(color);
            intervalKey.setTextColor(color);
            intervalText.setTextColor(color);
            // In right-to-left layouts the arrow goes in the left (first) drawable slot, otherwise
            // in the right (third).
            if (LocaleUtil.isRtl(this)) {
                startText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.npc_icon_setting_edittext_arraw_light, 0, 0, 0);
                endText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.npc_icon_setting_edittext_arraw_light, 0, 0, 0);
                intervalText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.npc_icon_setting_edittext_arraw_light, 0, 0, 0);
            } else {
                startText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.npc_icon_setting_edittext_arraw_light, 0);
                endText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.npc_icon_setting_edittext_arraw_light, 0);
                intervalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.npc_icon_setting_edittext_arraw_light, 0);
            }
            hideLayout.setVisibility(View.VISIBLE);
        } else {
            startLayout.setOnClickListener(null);
            endLayout.setOnClickListener(null);
            intervalLayout.setOnClickListener(null);
            // Translucent white for the disabled state.
            int color = 0x8AFFFFFF;
            startKey.setTextColor(color);
            startText.setTextColor(color);
            endKey.setTextColor(color);
            endText.setTextColor(color);
            intervalKey.setTextColor(color);
            intervalText.setTextColor(color);
            if (LocaleUtil.isRtl(this)) {
                startText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_calendar_arrow, 0, 0, 0);
                endText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_calendar_arrow, 0, 0, 0);
                intervalText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_calendar_arrow, 0, 0, 0);
            } else {
                startText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_calendar_arrow, 0);
                endText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_calendar_arrow, 0);
                intervalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_calendar_arrow, 0);
            }
            hideLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupContent() {
        setTheme(R.style.toolbarThemeDark);
        loadSettings();
        notificationSwitch.setChecked(enabled);
        // The switch itself ignores taps; the whole row handles them and flips enabled from the
        // switch's current state.
        notificationSwitch.setClickable(false);
        notificationSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySaveVisibility(true);
                enabled = !notificationSwitch.isChecked();
                notificationSwitch.setChecked(enabled);
                Logger.log(WaterNotificationSetActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", "") + enabled);
                // Rebinding makes the rows editable or locked to match the new state.
                bindListeners();
            }
        });

        if (setting != null) {
            startText.setText(CalendarUtil.formatTime(this, setting.startHour, setting.startMinute));
            endText.setText(CalendarUtil.formatTime(this, setting.endHour, setting.endMinute));
            intervalText.setText(LocaleUtil.formatDuration(this, ((float) setting.intervalSeconds) / 60.0f));
            if (TextUtils.isEmpty(setting.title)) {
                notificationTextEdit.setText(getString(R.string.hint_calendar_content));
            } else {
                notificationTextEdit.setText(setting.title);
            }
        }
        // Puts the cursor after the existing text.
        notificationTextEdit.setSelection(notificationTextEdit.getText().toString().length());
        String ringtoneName = getRingtoneName();
        // An empty label, such as a ringtone with an empty title, shows the default-sound text
        // instead.
        if (ringtoneName.equals("")) {
            this.ringtoneName.setText(getString(R.string.notification_default_sound));
        } else {
            this.ringtoneName.setText(ringtoneName);
        }
        soundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySaveVisibility(true);
                // When the channel already exists, its system settings page is opened. Otherwise
                // the system ringtone picker starts with request 0, seeded with the current URI,
                // and its result is handled in onActivityResult.
                if (NotificationHelper.channelExists(WaterNotificationSetActivity.this, StringDecoder.decode("", ""))) {
                    NotificationHelper.openChannelSettings(WaterNotificationSetActivity.this, StringDecoder.decode("", ""));
                } else {
                    try {
                        Intent intent = new Intent(StringDecoder.decode("", ""));
                        intent.putExtra(StringDecoder.decode("", ""), 2);
                        intent.putExtra(StringDecoder.decode("", ""), Uri.parse(setting.ringtoneUri));
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitWithAnimation();
            }
        });
        saveButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Save goes through checkExactAlarmAndSave so the permission checks come before
                // anything is stored.
                checkExactAlarmAndSave();
            }
        });
        bindListeners();
        applySaveVisibility(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 is the ringtone picker, 7899 re-reads the channel sound, 1001 returns from the
        // exact-alarm screen and 1002 from the app settings opened for notification permission.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    if (setting == null) {
                        return;
                    }

                    try {
                        Uri uri = data.getParcelableExtra(StringDecoder.decode("", ""));
                        // A null URI from the picker clears the sound; a URI that RingtoneManager
                        // can't open leaves the previous choice untouched.
                        if (uri == null) {
                            setting.ringtoneUri = "";
                            setting.message = "";
                            ringtoneName.setText(R.string.ringtone_none);
                        } else {
                            Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
                            if (ringtone != null) {
                                setting.ringtoneUri = uri.toString();
                                setting.message = getDisplayNameFromUri(this, uri);
                                ringtoneName.setText(ringtone.getTitle(this));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setting.ringtoneUri = "";
                        setting.message = "";
                        ringtoneName.setText(R.string.ringtone_none);
                    } catch (Error err) {
                        err.printStackTrace();
                        setting.ringtoneUri = "";
                        setting.message = "";
                        ringtoneName.setText(R.string.ringtone_none);
                    }
                }
                break;
            case 7899:
                if (setting == null) {
                    return;
                }

                try {
                    Uri uri2 = null;
                    Ringtone ringtone2 = null;
                    uri2 = NotificationHelper.getChannel(this, String.valueOf(StringDecoder.decode("", ""))).getSound();
                    if (uri2 != null) {
                        ringtone2 = RingtoneManager.getRingtone(this, uri2);
                    }
                    // Same lookup as getRingtoneName, but a missing or unplayable channel sound
                    // clears the stored sound instead of keeping it; an exception leaves setting
                    // unchanged.
                    if (uri2 == null || ringtone2 == null) {
                        setting.ringtoneUri = "";
                        setting.message = "";
                        ringtoneName.setText(R.string.ringtone_none);
                    } else {
                        setting.ringtoneUri = uri2.toString();
                        setting.message = getDisplayNameFromUri(this, uri2);
                        ringtoneName.setText(ringtone2.getTitle(this));
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                break;
            case 1001:
                // Only reached on API 31 and above, since checkExactAlarmAndSave saves directly
                // below that. A denial still saves, with reminders switched off.
                if (Build.VERSION.SDK_INT >= 31) {
                    AlarmManager alarmManager = (AlarmManager) getSystemService(StringDecoder.decode("", ""));
                    if (alarmManager.canScheduleExactAlarms()) {
                        saveAndExit();
                    } else {
                        enabled = Boolean.FALSE;
                        saveAndExit();
                    }
                }
                break;
            case 1002:
                // Granted permission resumes at the exact-alarm check; a denial saves with
                // reminders off, which passes the permission check in saveAndExit.
                if (PermissionHelper.isNotificationsEnabled(this)) {
                    checkExactAlarmAndSave();
                } else {
                    enabled = Boolean.FALSE;
                    saveAndExit();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Restores unsaved edits before super.onCreate, so the values are in place when later
        // setup reads them; the stored reminder flag is the default when the bundle lacks one.
        if (bundle != null) {
            savedSettingsJson = bundle.getString(STATE_JSON_KEY, "");
            enabled = bundle.getBoolean(StringDecoder.decode("", ""), WaterGoalStore.getInstance().isReminderEnabled(this));
            saveVisible = bundle.getBoolean(StringDecoder.decode("", ""), saveVisible);
        }

        super.onCreate(bundle);

        window.WindowHelper.init(this);
        window.WindowHelper.init(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item id 1 is the save action handled in onOptionsItemSelected.
        MenuItem menuItemAdd = menu.add(0, 1, 0, getString(R.string.save).toUpperCase());
        MenuItemCompat.setShowAsAction(menuItemAdd, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int i10, KeyEvent keyEvent) {
        // Back leaves without saving, the same as the back button and the home item.
        if (i10 != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i10, keyEvent);
        }

        exitWithAnimation();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int iItemId = menuItem.getItemId();

        switch (iItemId) {
            case 1:
                checkExactAlarmAndSave();
                return true;
            case android.R.id.home:
                exitWithAnimation();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Writes the current edits so onCreate and loadSettings can bring them back; setting must
        // already be loaded at this point.
        JSONObject jSONObject = new JSONObject();
        setting.writeJson(jSONObject);
        bundle.putString(STATE_JSON_KEY, jSONObject.toString());
        bundle.putBoolean(StringDecoder.decode("", ""), enabled);
        bundle.putBoolean(StringDecoder.decode("", ""), saveVisible);
    }

    public static final String STATE_JSON_KEY = StringDecoder.decode("", "");

    @Override
    public void initData() {
        // setupContent and bindListeners dereference every one of these views, so this lookup has
        // to have run before them.
        notificationSwitchLayout = findViewById(R.id.notification_switch_layout);
        notificationSwitch = (SwitchCompat) findViewById(R.id.notification_switch);
        startLayout = findViewById(R.id.notification_start_layout);
        startKey = (TextView) findViewById(R.id.notification_start_key);
        startText = (TextView) findViewById(R.id.notification_start);
        endLayout = findViewById(R.id.notification_end_layout);
        endKey = (TextView) findViewById(R.id.notification_end_key);
        endText = (TextView) findViewById(R.id.notification_end);
        intervalLayout = findViewById(R.id.notification_interval_layout);
        intervalKey = (TextView) findViewById(R.id.notification_interval_key);
        intervalText = (TextView) findViewById(R.id.notification_interval);
        hideLayout = findViewById(R.id.hide_layout);
        notificationTextEdit = (SettingEditText) findViewById(R.id.notification_text);
        soundLayout = findViewById(R.id.sound_layout);
        ringtoneName = (TextView) findViewById(R.id.ringtone_name);
        backButton = (ImageView) findViewById(R.id.back_iv);
        saveButton = (TextView) findViewById(R.id.btn_save);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_water_notification_set;
    }
}
