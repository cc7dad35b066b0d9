/*
 * Shows the app's settings screen as a RecyclerView of SettingItem rows that buildSettingItems
 * assembles from current preferences, remote flags and device state, and that ReasonListAdapter
 * renders. Row taps come back through onItemClick, which maps each row's stored SettingType
 * ordinal back to a case that opens another screen, shows a dropdown or saves a choice. The row
 * list is one shared object that is cleared and refilled in place on resume, after certain
 * activity results and after unit or week-start changes, so positions always follow the latest
 * build. initData must run before setupContent, because setupContent uses the RecyclerView and ad
 * containers it looks up. Rapid taps on the version row can open a debug dialog of persisted
 * switches, in-memory flags and test screens.
 */
package running.tracker.gps.map.activity;

import config.DebugConfig;

import util.DebugFlags;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AdManager;
import app.base2.BaseActivity;
import util.AppConfig;
import core.ReleaseTrigger;
import core.SyncHelper;
import app.dialog2.AbTestDebugDialog;
import app.dialog2.DailyReportDialog;
import app.dialog2.FbRestoreSuccessDialog;
import app.dialog2.GoogleLoginDialog;
import app.dialog2.RestoreFailedDialog;
import app.dialog2.ThemedAlertDialog;
import window.WindowHelper;
import feedback.FeedbackService;
import listener.FeedbackCallback;
import listener.FeedbackComposer;
import adapter.ReasonType;
import app.share.ShareText;
import settings.AppSettings;
import region.RegionChecker;
import iap.purchase.ConsentHelper;
import app.model.SettingItem;
import app.model.SettingType;
import app.music.StatusStore;
import app.init.StepController;
import app.util2.StringDecoder;
import app.ui.FeedbackDialogHandler;
import app.ui.PrefAdapter;
import app.ui.ReasonListAdapter;
import app.util.ActivityTaskManager;
import app.util.AlertSettings;
import app.util.AppWidgetHelper;
import app.util.CalendarUtil;
import app.util.FeedbackReporter;
import app.util.LocaleUtil;
import app.util.Logger;
import app.util.NewAnalyticsHelper;
import app.util.PopupHelper;
import app.util.ProtectPermissionUtils;
import app.util.RatingPrompt;
import app.util.RemoteConfig;
import app.util.SettingsStore;
import app.util.TrackingManager;
import app.util.AppContexts;
import app.util.UnitPreference;
import app.util.ViewUtils;
import app.util.WorkoutRecords;
import app.util.NumberFormatter;
import web.WebPageHelper;
import window.WindowHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.guide.NewStartActivity;
import running.tracker.gps.map.base.BaseApplication;
import running.tracker.gps.map.services.WorkOutService;

public class AppSettingActivity extends BaseActivity implements PrefAdapter.ClickListener {
    /**
     * Looked up in initData; setupContent attaches the adapter and layout manager to it.
     */
    RecyclerView settingList;
    private ViewGroup adLayout;

    /**
     * Wrapper whose visibility follows the ad: showAdView makes it visible and hideAdView hides
     * it, while adLayout holds the ad view itself.
     */
    private ViewGroup adLayoutLl;
    /**
     * Two labels built in setupContent and used as the unit row's options. buildSettingItems reads
     * this array, so setupContent fills it before the first build.
     */
    private String[] unitNames;
    private boolean initialized;
    /**
     * Created once in setupContent and handed to the adapter. Later rebuilds refill this same list
     * rather than replacing it, so the adapter and onItemClick's position lookups keep seeing the
     * current rows.
     */
    private List<SettingItem> items;
    private ReasonListAdapter adapter;

    /**
     * Count of taps in the current fast streak on the version row. lastDebugTapTime holds the
     * previous tap's time, and zero means no streak is in progress.
     */
    private int debugTapCount = 0;
    private Long lastDebugTapTime = 0L;
    // rapid taps on the version row open the debug dialog
    private void handleDebugTap() {
        // A tap counts when no streak is running or when it comes under 500 ms after the previous
        // one. Example: taps at 0, 300 and 700 ms give counts 1, 2 and 3. A tap at 1300 ms is 600
        // ms later, so both fields reset to zero and that tap itself is not counted.
        long now = System.currentTimeMillis();
        if (lastDebugTapTime == 0 || now - lastDebugTapTime < 500) {
            debugTapCount++;
            lastDebugTapTime = now;
        } else {
            debugTapCount = 0;
            lastDebugTapTime = 0L;
        }

        // Opens the dialog on every tap while the releaseMode flag is set, and otherwise on the
        // 51st counted tap. The count is not reset here, so each further fast tap opens another
        // dialog.
        if (UnitPreference.releaseMode || debugTapCount > 50) {
            Logger.log(this,StringDecoder.decode("", ""),StringDecoder.decode("", ""));
            showDebugDialog();
        }
    }

    /**
     * Clears and refills the caller's list, so an adapter holding the same list shows the new rows
     * after a notify. Rows here use view type 0 for icon-and-title entries, 27 for bare spacers,
     * 28 for uppercase section titles, 3 for checked-state rows, 10 for rows with an option array
     * and selected index, and 12 for the version text. Each tappable row stores its SettingType
     * ordinal, which onItemClick turns back into the type.
     */
    private void buildSettingItems(List<SettingItem> list){
        list.clear();

        SettingItem item = new SettingItem();
        item.setViewType(0);
        item.setIconRes(R.drawable.ic_setting_profile);
        item.setTitle(getString(2131821403));
        item.setSettingId(SettingType.PROFILE.ordinal());
        list.add(item);

        SettingItem space=new SettingItem();
        space.setViewType(27);
        list.add(space);

        SettingItem reminders = new SettingItem();
        reminders.setViewType(0);
        reminders.setIconRes(R.drawable.ic_setting_reminder);
        reminders.setTitle(getString(2131821548));
        reminders.setSettingId(SettingType.REMINDER.ordinal());
        list.add(reminders);

        SettingItem spacew=new SettingItem();
        spacew.setViewType(28);
        spacew.setTitle(getString(2131821613).toUpperCase());
        list.add(spacew);

        // Optional rows are added together with their own trailing spacer, so leaving one out
        // drops both and no double gap appears.
        boolean showBattery = ProtectPermissionUtils.instance.needShowDialog(this);
        if (showBattery) {
            SettingItem battery = new SettingItem();
            battery.setViewType(0);
            battery.setIconRes(R.drawable.ic_setting_toubleshooting);
            battery.setTitle(getString(2131821817));
            battery.setSettingId(SettingType.TROUBLESHOOTING.ordinal());
            list.add(battery);
            SettingItem space1=new SettingItem();
            space1.setViewType(27);
            list.add(space1);
        }

        // The stored unit type becomes the selected index into the two-entry unitNames array.
        int units = NumberFormatter.getUnitType(this);
        SettingItem unit = new SettingItem();
        unit.setViewType(10);
        unit.setIconRes(R.drawable.ic_setting_unit);
        unit.setTitle(getString(2131821867));
        unit.setOptions(unitNames);
        unit.setSelectedIndex(units);
        unit.setSettingId(SettingType.UNIT.ordinal());
        list.add(unit);

        SettingItem space2=new SettingItem();
        space2.setViewType(27);
        list.add(space2);

        // The auto-pause row appears only when this remote flag is on.
        if (RemoteConfig.isFlagNEnabled(this)){
            SettingItem autopause=new SettingItem();
            autopause.setViewType(0);
            autopause.setIconRes(R.drawable.ic_setting_auto_pause);
            autopause.setTitle(getString(2131820624));
            autopause.setSettingId(SettingType.AUTO_PAUSE.ordinal());
            list.add(autopause);

            SettingItem space0=new SettingItem();
            space0.setViewType(27);
            list.add(space0);
        }

        boolean alert = AlertSettings.SettingsCache.isAlertsOff(this);
        SettingItem alerts = new SettingItem();
        alerts.setIconRes(R.drawable.ic_setting_voice_feedback);
        alerts.setViewType(3);
        alerts.setTitle(getString(2131820620));
        alerts.setChecked(!alert);// we want inverse the checkbox value, ie: it means the alert is off
        String subString = getString(2131821537);
        alerts.setSubtitle(subString);
        alerts.setSettingId(SettingType.VOICE_FEEDBACK.ordinal());
        list.add(alerts);

        SettingItem space3=new SettingItem();
        space3.setViewType(27);
        list.add(space3);

        SettingItem voiceOpt = new SettingItem();
        voiceOpt.setViewType(0);
        voiceOpt.setIconRes(R.drawable.ic_setting_voice_option);
        voiceOpt.setTitle(getString(2131821826));
        voiceOpt.setSettingId(SettingType.VOICE_OPTION.ordinal());
        list.add(voiceOpt);

        SettingItem spacer=new SettingItem();
        spacer.setViewType(28);
        spacer.setTitle(getString(2131821664).toUpperCase());
        list.add(spacer);

        // The widget row is shown when pinning widgets is unsupported or when no widgets exist
        // yet. Its icon variant depends on StatusStore's restricted state.
        boolean hasWidgets = AppWidgetHelper.isPinWidgetSupported(this) && AppWidgetHelper.countWidgets(this) > 0;
        if(!hasWidgets){
            SettingItem widget= new SettingItem();
            widget.setViewType(0);
            widget.setIconRes(StatusStore.getInstance().isRestricted(this) ? R.drawable.ic_setting_widget_new : R.drawable.ic_setting_widget);
            widget.setSettingId(SettingType.WIDGET.ordinal());
            widget.setTitle(getString(2131820601));
            list.add(widget);

            SettingItem space4=new SettingItem();
            space4.setViewType(27);
            list.add(space4);
        }

        // The step-tracking row is added only when this remote check passes. The spacer after it
        // is added in either case.
        if (RemoteConfig.isAlwaysEnabled(this)){
            SettingItem trackStep= new SettingItem();
            trackStep.setIconRes(R.drawable.ic_setting_step_tracking);
            trackStep.setViewType(3);
            trackStep.setTitle(getString(2131821732));
            trackStep.setChecked(StepController.isEnabled(this));
            trackStep.setSettingId(SettingType.STEP_TRACKING.ordinal());
            list.add(trackStep);
        }

        SettingItem spaceTracking=new SettingItem();
        spaceTracking.setViewType(27);
        list.add(spaceTracking);

        SettingItem lang= new SettingItem();
        lang.setViewType(10);
        lang.setIconRes(R.drawable.ic_setting_language);
        lang.setTitle(getString(2131821655));
        lang.setOptions(LocaleUtil.getLanguageNames());
        // A value of -1 means no language was chosen in the app. The index is then taken from the
        // current locale, and userSelected stays false so the LANGUAGE picker applies even a pick
        // of that same index.
        int val = AppSettings.getSelectedLanguage();
        if (val!=-1){
            lang.setSelectedIndex(val);
            lang.setUserSelected(true);
        }else {
            lang.setSelectedIndex(LocaleUtil.getLanguageIndex(this));
            lang.setUserSelected(false);
        }
        lang.setSettingId(SettingType.LANGUAGE.ordinal());
        list.add(lang);

        SettingItem spaceLang=new SettingItem();
        spaceLang.setViewType(27);
        list.add(spaceLang);

        SettingItem firstDay = new SettingItem();
        firstDay.setViewType(10);
        firstDay.setIconRes(R.drawable.ic_setting_first_day);
        firstDay.setTitle(getString(2131820962));
        firstDay.setOptions(CalendarUtil.getWeekLabels(this));
        firstDay.setSelectedIndex(CalendarUtil.getWeekStart());
        // Unlike the language row, the week-start row is always marked as user selected, so its
        // picker reacts only to a different index.
        firstDay.setUserSelected(true);
        firstDay.setSettingId(SettingType.FIRST_DAY_OF_WEEK.ordinal());
        list.add(firstDay);

        SettingItem spaceOthers=new SettingItem();
        spaceOthers.setViewType(28);
        spaceOthers.setTitle(getString(2131821659).toUpperCase());
        list.add(spaceOthers);

        SettingItem feedback = new SettingItem();
        feedback.setViewType(0);
        feedback.setIconRes(R.drawable.ic_setting_feedback);
        feedback.setTitle(getString(2131820945));
        feedback.setSettingId(SettingType.FEEDBACK.ordinal());
        list.add(feedback);

        SettingItem spaceFeedback=new SettingItem();
        spaceFeedback.setViewType(27);
        list.add(spaceFeedback);

        boolean showRating = RatingPrompt.shouldShowRating(this);
        if (showRating) {
            SettingItem rate = new SettingItem();
            rate.setViewType(0);
            rate.setIconRes(R.drawable.ic_setting_rate);
            rate.setTitle(getString(2131821535));
            rate.setSettingId(SettingType.RATE.ordinal());
            list.add(rate);

            SettingItem space5=new SettingItem();
            space5.setViewType(27);
            list.add(space5);
        }

        SettingItem policy = new SettingItem();
        policy.setViewType(0);
        policy.setIconRes(R.drawable.ic_setting_privacy);
        // The privacy row's title depends on the region check, and onItemClick repeats the same
        // check to pick the screen it opens.
        int resID = RegionChecker.INSTANCE.isInRegion(this) ? 2131821665 : 2131820590;
        policy.setTitle(getString(resID));
        policy.setSettingId(SettingType.PRIVACY.ordinal());
        list.add(policy);

        SettingItem spacep=new SettingItem();
        spacep.setViewType(12);
        // Builds the version row's text: an optional suffix read from a properties file in the
        // assets, placed after decoded text and the package versionName.
        String text = "";
        try {
            Properties props = new Properties();
            try {
                // A failed load leaves props empty and execution continues, so the suffix is
                // simply skipped.
                props.load(getAssets().open(StringDecoder.decode("", ""))); // reading properties from the assets
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (props.containsKey(StringDecoder.decode("", "")))
                text = props.getProperty(StringDecoder.decode("", ""));
            // If the package lookup throws, the outer handlers log it and text keeps whatever was
            // assigned before, possibly only the property value or the initial value.
            text = StringDecoder.decode("", "")
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + text;
        } catch (Exception e){
            e.printStackTrace();
        } catch (Error e){
            e.printStackTrace();
        }
        spacep.setSettingId(SettingType.VERSION.ordinal());
        spacep.setTitle(text);
        list.add(spacep);
    }

    /**
     * Registered through setListener in setupContent: reveals the wrapper and adds the given ad
     * view.
     */
    private void showAdView(View adView) {
        adLayoutLl.setVisibility(View.VISIBLE);
        adLayout.addView(adView);
    }

    /**
     * Registered through addCallback in setupContent: hides the wrapper and drops every child ad
     * view.
     */
    private void hideAdView() {
        adLayoutLl.setVisibility(View.GONE);
        adLayout.removeAllViews();
    }

    private void onDialogChoice(DialogInterface dialog, int which) {
        // Dialog positions start at 0 while the stored value starts at -1, so the first option
        // stores -1. Example: picking option 2 stores 1.
        int choice = which - 1;
        SettingsStore.putInt(this, StringDecoder.decode("", ""), choice);
        dialog.dismiss();
    }

    private void showChoiceDialog(CharSequence[] options, int selected, View anchor) {
        // Shifts the stored value up by one to get the checked position. A stored -1 checks the
        // first option.
        new AlertDialog.Builder(anchor.getContext())
                .setSingleChoiceItems(options, selected + 1,
                        (dialog, which) -> onDialogChoice(dialog, which)
                ).show();
    }

    /**
     * Builds the debug dialog from its layout and wires each row either to a test screen or
     * dialog, or to a flag. The switches mirror booleans persisted in SettingsStore, while the
     * checkboxes change static fields in memory only.
     */
    private void showDebugDialog() {
        AlertDialog dialog = new ThemedAlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_debug,null);
        final LinearLayout lyDebug = view.findViewById(R.id.ly_debug);
        final SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.switch_debug);
        final SwitchCompat switchCompatIAP = view.findViewById(R.id.switch_iap);
        final LinearLayout lySwitchAD = view.findViewById(R.id.ly_ad_switch);
        final LinearLayout lyTest = view.findViewById(R.id.ly_test);
        final LinearLayout lyStepSet = view.findViewById(R.id.ly_step_test);
        final LinearLayout lyWidgetActivity = view.findViewById(R.id.ly_show_widget_activity);
        final LinearLayout lyWidgetDialog = view.findViewById(R.id.ly_show_widget_dialog);
        final LinearLayout lyBackup = view.findViewById(R.id.ly_backup_ac);
        final LinearLayout lyRestoreSuccessDialog = view.findViewById(R.id.ly_restore_dialog);
        final LinearLayout lySyncFail = view.findViewById(R.id.ly_sync_fail);
        final LinearLayout lyGoogle = view.findViewById(R.id.ly_sign_google_dialog);

        final CheckBox alarmAlertCB = view.findViewById(R.id.cb_alarm);
        final CheckBox JobAlertCB = view.findViewById(R.id.cb_job);
        final CheckBox fcmAlertCB = view.findViewById(R.id.cb_fcm);
        TextView showGDPTV = view.findViewById(R.id.tv_gdpr);
        final CheckBox isFridayXmas = view.findViewById(R.id.cb_iap_friday);
        final CheckBox isNewYear = view.findViewById(R.id.cb_iap_newyear);
        final CheckBox isTest = view.findViewById(R.id.cb_iap_default);
        TextView tvImport = view.findViewById(R.id.import_data_tv);
        TextView tvExport = view.findViewById(R.id.export_data_tv);
        androidx.appcompat.widget.SwitchCompat swAuth = (androidx.appcompat.widget.SwitchCompat) view.findViewById(R.id.switch_audit);
        androidx.appcompat.widget.SwitchCompat swSub = (androidx.appcompat.widget.SwitchCompat) view.findViewById(R.id.switch_subscribe);
        androidx.appcompat.widget.SwitchCompat swDirect = (androidx.appcompat.widget.SwitchCompat) view.findViewById(R.id.switch_simulation_share);
        androidx.appcompat.widget.SwitchCompat swResultSave = (androidx.appcompat.widget.SwitchCompat) view.findViewById(R.id.switch_result_save);

        view.findViewById(R.id.ly_show_step_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DailyReportDialog(AppSettingActivity.this).show();
            }
        });
        view.findViewById(R.id.ly_abtest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AbTestDebugDialog(AppSettingActivity.this).show();
            }
        });
        // bind the IAP test checkboxes
        UnitPreference.bindUnitCheckBoxes(isFridayXmas, isNewYear, isTest);
        lyBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppSettingActivity.this, ChangeBackupActivity.class);
                AppSettingActivity.this.startActivity(intent);
            }
        });
        lyRestoreSuccessDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FbRestoreSuccessDialog.Companion.create(AppSettingActivity.this, (numWorkout)->null).show();
            }
        });
        lySyncFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestoreFailedDialog.companion.create(AppSettingActivity.this, (partNum)->null).show();
                Toast.makeText(AppSettingActivity.this,AppSettingActivity.this.getString(2131821425), Toast.LENGTH_SHORT).show();
            }
        });
        lyGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleLoginDialog.Companion.create(AppSettingActivity.this,  ()->null).show();
            }
        });
        tvImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutRecords.showAssetPicker(AppSettingActivity.this);
            }
        });
        // Starts from the current ConsentHelper level, and each later toggle is saved with
        // saveSingleFlag using the switch's own context.
        switchCompatIAP.setChecked(ConsentHelper.hasReachedLevel(this));

        switchCompatIAP.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Context context = buttonView.getContext();
            ConsentHelper.saveSingleFlag(context, isChecked);
        });

        // Each of these four switches reads a stored boolean that defaults to false and writes it
        // back under the same decoded key on every change.
        swAuth.setChecked(SettingsStore.getBoolean(view.getContext(), StringDecoder.decode("", ""),false));
        swAuth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SettingsStore.putBoolean(view.getContext(), StringDecoder.decode("", ""),b);
            }
        });
        swSub.setChecked(SettingsStore.getBoolean(view.getContext(), StringDecoder.decode("", ""),false));
        swSub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SettingsStore.putBoolean(view.getContext(), StringDecoder.decode("", ""),b);
            }
        });
        swDirect.setChecked(SettingsStore.getBoolean(view.getContext(), StringDecoder.decode("", ""),false));
        swDirect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SettingsStore.putBoolean(view.getContext(), StringDecoder.decode("", ""),b);
            }
        });
        swResultSave.setChecked(SettingsStore.getBoolean(view.getContext(), StringDecoder.decode("", ""),false));
        swResultSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SettingsStore.putBoolean(view.getContext(), StringDecoder.decode("", ""),b);
            }
        });

        // These checkboxes only assign static DebugFlags fields. Nothing here persists them.
        alarmAlertCB.setChecked(DebugFlags.alarm);
        JobAlertCB.setChecked(DebugFlags.job);
        fcmAlertCB.setChecked(DebugFlags.fcm);
        alarmAlertCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DebugFlags.alarm = b;
            }
        });
        JobAlertCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DebugFlags.job = b;
            }
        });
        fcmAlertCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DebugFlags.fcm = b;
            }
        });

        Button btn = (Button) view.findViewById(R.id.btn_close);
        boolean isDebug = DebugConfig.isDebug;
        // The initial state is set before the listener below is attached, so it does not trigger
        // that listener.
        switchCompat.setChecked(isDebug);
        lyDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the static flag and then updates the switch. When the checked state
                // changes, setChecked fires the switch listener, which writes the same value again
                // and also copies it to ReleaseTrigger.
                boolean isDebug = DebugConfig.isDebug = !DebugConfig.isDebug;
                switchCompat.setChecked(isDebug);
            }
        });

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DebugConfig.isDebug = b;
                ReleaseTrigger.getInstance().debugEnabled = b;
            }
        });
        lyStepSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugAddStepActivity.start(AppSettingActivity.this);
            }
        });
        lyTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppSettingActivity.this, TestWorkoutActivity.class);
                AppSettingActivity.this.startActivity(intent);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needed because setCancelable(false) below blocks back-press and outside taps, so
                // this button is the way to close the dialog.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        lySwitchAD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ads are released before the ad debug screen opens.
                AdManager.releaseAds(AppSettingActivity.this);

                Intent intent = new Intent(AppSettingActivity.this, DebugAdActivity.class);
                AppSettingActivity.this.startActivity(intent);
            }
        });
        lyWidgetDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryWidgetDialogActivity.start(AppSettingActivity.this);
            }
        });
        lyWidgetActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherWidgetQueryActivity.start(AppSettingActivity.this);
            }
        });
        // The stored choice, -1 when absent, indexes the four-entry options array with an offset
        // of one, so values -1 through 2 select options 0 through 3.
        int val = SettingsStore.getInt(this, StringDecoder.decode("", ""),-1);
        final CharSequence[] options = {StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        showGDPTV.setText(StringDecoder.decode("", "")+options[1 + val]);
        // The lambda captures val as it was read when this dialog was built, and the choice dialog
        // preselects that value.
        showGDPTV.setOnClickListener(anchorView -> showChoiceDialog(options,val, anchorView));
        dialog.setCancelable(false);
        dialog.setView(view);
        dialog.show();
    }

    /** Launch this activity from anywhere */
    public static void launch(Activity activity) {
        // Starts the screen and applies a slide-in-from-right transition.
        activity.startActivity(new Intent(activity, AppSettingActivity.class));
        ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goBackToMain() {
        ActivityTaskManager manager = ActivityTaskManager.INSTANCE;
        // Starts the main screen when the task manager does not list it, then finishes this screen
        // with the reverse slide.
        if (!manager.hasActivity(MainActivity.class)) {
            MainActivity.launchMainWithAd(AppSettingActivity.this, false, false,2);
        }
        AppSettingActivity.this.finish();
        ViewUtils.overrideTransition(AppSettingActivity.this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void showModulePicker() {
        // Seven feedback topics, all unselected at first, passed to the feedback service.
        ArrayList<ReasonType> moduleList = new ArrayList<>();
        moduleList.add(new ReasonType(getString(2131821122), false));
        moduleList.add(new ReasonType(getString(2131821588), false));
        moduleList.add(new ReasonType(getString(2131820781), false));
        moduleList.add(new ReasonType(getString(2131820800), false));
        moduleList.add(new ReasonType(getString(2131820679), false));
        moduleList.add(new ReasonType(getString(2131820604), false));
        moduleList.add(new ReasonType(getString(2131821685), false));
        FeedbackService.INSTANCE.open(this, false, moduleList,
                new FeedbackCallback() {
                    @Override
                    public Context wrapContext(Context context) {
                        // Wraps the feedback screen's context with the app's chosen language.
                        return AppSettings.applyLanguage(context);
                    }

                    @Override
                    public void onComposerReady(Context context, FeedbackComposer composer) {
                        // Attaches account details once the composer is ready.
                        FeedbackReporter.sendAccountInfo(context, composer);
                    }
                }, FeedbackDialogHandler.class, null);
        ViewUtils.overrideTransition(this, false, R.anim.slide_in_right, R.anim.slide_out_left);
        ShareText.MessageHelper.showMode(this,1);
        TrackingManager.INSTANCE.track();
    }

    /**
     * Rebuilds rows in place. The adapter is null until setupContent has run, so the null check
     * lets this run safely before then.
     */
    private void reloadItems() {
        buildSettingItems(items);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void setupContent() {
        // Flags that setup has happened.
        initialized = true;
        // Each unit label joins two strings with a decoded separator, and the order of entries
        // matches the saved unit index.
        unitNames = new String[]{getString(2131821857) + StringDecoder.decode("", "") + getString(2131821853),
                getString(2131821861) + StringDecoder.decode("", "") + getString(2131821854)};

        // Built before the adapter so the adapter starts with full rows. The same list instance is
        // reused by every rebuild.
        items = new ArrayList<>();
        buildSettingItems(items);
        adapter = new ReasonListAdapter(this, items);
        adapter.setTextColor(Color.WHITE);
        adapter.setSecondaryTextColor(0xff7bbaff);
        adapter.setLargeIcons(true);
        adapter.setListener(this);
        // Nested scrolling is turned off for the list.
        settingList.setNestedScrollingEnabled(false);
        settingList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        settingList.setLayoutManager(linearLayoutManager);

        // Ad view arrivals and removals are routed through showAdView and hideAdView.
        setListener(v -> {
            showAdView(v);
        });
        addCallback(() -> {
            hideAdView();
        });
        NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    /**
     * Static helper that the dropdown listeners call to rebuild the rows.
     */
    static void refreshItems(AppSettingActivity activity) {
        activity.reloadItems();
    }

    @Override
    public void onItemClick(final PrefAdapter prefAdapter, final int position, Object object) {
        // Negative positions are ignored. Other positions index items directly, so they rely on
        // the adapter showing items in list order.
        if(position<0) return;

        final SettingItem item = items.get(position);
        SettingType type = SettingType.fromOrdinal(item.getSettingId());
        switch (type){
            case PROFILE:
                Logger.log(this,StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                NewMyProfileActivity.Companion.launch(this, false);
                break;
            case TROUBLESHOOTING:
                // Skips showing the permission dialog once the activity is destroyed.
                if(this.isDestroyed()) return;
                Logger.log(this,StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                AppContexts.showPermissionRequiredDialog(this,StringDecoder.decode("", ""));
                break;
            case AUTO_PAUSE:
                NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                AutoPauseSettingActivity.Companion.start(this,StringDecoder.decode("", ""));
                break;
            case UNIT:
                // The clicked view passed as object anchors the dropdown. A change is saved and
                // the list rebuilt, and picking the current index does nothing.
                PopupHelper.showDropDown(this, (View) object, item.getOptions(), item.getSelectedIndex(), new PopupHelper.OnItemPickedListener() {
                    @Override
                    public void onItemPicked(int selected) {
                        if (selected != item.getSelectedIndex())
                        {
                            Logger.log(AppSettingActivity.this,StringDecoder.decode("", ""),StringDecoder.decode("", "") + selected);
                            item.setSelectedIndex(selected);
                            NumberFormatter.saveUnitType(AppSettingActivity.this, selected, true);
                            refreshItems(AppSettingActivity.this);
                        }
                    }


                });
                break;
            case WIDGET:
                Logger.log(this,StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                // Calls StatusStore first, then either requests a pinned widget or opens the
                // widget help screen when pinning is unsupported.
                StatusStore.getInstance().escalateTo13(this);
                if(AppWidgetHelper.isPinWidgetSupported(this)){
                    AppWidgetHelper.requestPinWidget(this,false,"");
                } else {
                    OtherWidgetQueryActivity.start(this);
                }
                break;
            case LANGUAGE:
                if(this.isDestroyed()) return;
                PopupHelper.showDropDown(this, (View) object, item.getOptions(), item.getSelectedIndex(), new PopupHelper.OnItemPickedListener() {
                    @Override
                    public void onItemPicked(int selected) {
                        // Applies when the index changes, or when the current index was only
                        // derived from the locale. Example: with no stored language and locale
                        // index 3, picking 3 still applies.
                        if (selected != item.getSelectedIndex() || !item.isUserSelected()) {
                            Logger.log(AppSettingActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                            // Saves the language, updates the row in place, stops the workout
                            // service, refreshes language-dependent contexts and config,
                            // relaunches the start screen and clears user data.
                            LocaleUtil.setLanguage(AppSettingActivity.this, selected);
                            item.setSelectedIndex(selected);
                            item.setUserSelected(true);
                            item.setDetail(null);
                            prefAdapter.notifyItemChanged(position);
                            WorkOutService.stop(AppSettingActivity.this);

                            AlertSettings.updateAnalyticsContext(AppSettingActivity.this);
                            AppSettings.handle(AppSettingActivity.this.getApplicationContext());
                            AppConfig.getInstance().updateLanguage(BaseApplication.instance, ProtectPermissionUtils.instance.getLocaleTag(AppSettingActivity.this.getApplicationContext()),true);
                            NewStartActivity.Launcher.launch(AppSettingActivity.this, true);
                            AppContexts.clearUserData(AppSettingActivity.this);
                        }
                    }
                });
                break;
            case PRIVACY:
                Logger.log(this,StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                // Uses the same region check as the row title: in-region users get the local
                // policy screen, and others get a web page.
                if (RegionChecker.INSTANCE.isInRegion(this))PrivacyPolicyActivity.start(this);
                else WebPageHelper.open(this, getString(2131820590), ContextCompat.getColor(this, R.color.colorPrimary),StringDecoder.decode("", ""));
                break;
            case VERSION:
                // Feeds the tap streak that can open the debug dialog.
                handleDebugTap();
                break;
            case REMINDER:
                Logger.log(this,StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                AppAllReminderActivity.Companion.start(this);
                break;
            case VOICE_OPTION:
                Logger.log(this,StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                TTSConfigActivity.start(this, false);
                break;
            case RATE:
                RatingPrompt.showRatingDialog(this);
                break;
            case VOICE_FEEDBACK:
                NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                NewAnalyticsHelper.sendEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                NewWorkoutVoiceActivity.Companion.start(this, StringDecoder.decode("", ""), false,false);
                break;
            case STEP_TRACKING:
                StepSetActivity.start(this, false);
                break;
            case FIRST_DAY_OF_WEEK:
                PopupHelper.showDropDown(this, (View) object, item.getOptions(), item.getSelectedIndex(), new PopupHelper.OnItemPickedListener() {
                    @Override
                    public void onItemPicked(int selected) {
                        if (selected != item.getSelectedIndex())
                        {
                            // Saves the new week start and rebuilds, so the row picks up the
                            // stored value.
                            CalendarUtil.setWeekStart(AppSettingActivity.this, selected);
                            refreshItems(AppSettingActivity.this);
                        }
                    }
                });
                break;
            case FEEDBACK:
                showModulePicker();
                Logger.log(this,StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                break;
            default:
                break;
        }
    }

    @Override
    public void onAfterCreate() {
        // Enables the up arrow, whose press reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setTitle(2131821663);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches SyncHelper first. Codes 77 and 11 then rebuild the rows and skip
        // super, while other codes go to super.
        SyncHelper.getInstance(AppSettingActivity.this).onActivityResult(AppSettingActivity.this, requestCode,resultCode,data);
        if (requestCode == 77) {
            buildSettingItems(items);
            if (adapter != null) adapter.notifyDataSetChanged();
        } else if (requestCode == 11) {
            buildSettingItems(items);
            adapter.notifyDataSetChanged();
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.init(this);
        WindowHelper.init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling, so goBackToMain decides whether the main
        // screen must be started first.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            goBackToMain();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same path as back, and the item still goes to super
            // afterwards.
            goBackToMain();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When ConsentHelper asks for a first prompt, the adapter is notified before the rebuild
        // below.
        if (ConsentHelper.shouldPromptFirst(this)) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Each resume rebuilds the rows, so changes from screens launched here, such as widget
        // count, permission state, rating eligibility or units, show up.
        reloadItems();
    }

    @Override
    public void initData() {
        // Looks up the list and the ad containers that setupContent and the ad callbacks use.
        settingList=(RecyclerView)findViewById(R.id.setting_list);
        adLayoutLl=findViewById(R.id.ad_layout_ll);
        adLayout=findViewById(R.id.ad_layout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_setting;
    }
}
