/*
 * Builds and drives a dark-themed settings screen: buildItems fills the shared items list with
 * cards, uppercase section headers, rows and a version footer, and SettingListAdapter renders that
 * list. The adapter calls back through the SettingAdapter.Listener methods, mainly onIconClick and
 * onKeyAction, which dispatch on the row id to open other screens or dropdown popups. Popup picks
 * go to the select listener classes, which save the new value and call refreshList. onResume and
 * two activity results rebuild the list the same way. A tag click on one row id counts rapid taps
 * and can open a debug dialog whose switches write straight to stores and static flags.
 */
package running.tracker.gps.map.activity;

import kotlin.Unit;

import app.util.ProtectPermissionUtils;

import app.util.UnitPreference;

import core.ReleaseTrigger;

import app.util.AlertSettings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.IxviNixAdapter;
import app.ui.SettingAdapter;
import adapter.SettingListAdapter;


import ads.AdHelper;


import core.SyncHelper;

import app.base2.BaseActivity;

import kotlin.collections.ArraysKt;


import config.DebugConfig;

import app.databinding.ActivityNewAppSettingBinding;
import app.databinding.IconLabelBinding;

import app.dialog2.AbTestDebugDialog;
import app.dialog2.GoogleLoginDialog;
import app.dialog2.FbRestoreSuccessDialog;
import app.dialog2.DailyReportDialog;
import app.dialog2.RestoreFailedDialog;
import app.dialog2.ThemedAlertDialog;

import feedback.FeedbackService;

import adapter.ReasonType;

import kotlin.jvm.functions.Function1;

import listitem.BgType;
import listitem.SettingItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import purchase.PurchaseState;

import region.RegionChecker;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;

import settings.AppSettings;

import app.share.ShareText;

import app.init.StepController;

import app.util2.StringDecoder;

import app.util.ActivityTaskManager;
import app.util.AppWidgetHelper;
import app.util.CalendarUtil;
import util.DebugFlags;
import app.util.WorkoutRecords;
import app.util.Logger;
import app.util.NewAnalyticsHelper;
import app.util.PopupHelper;
import app.util.RatingPrompt;
import app.util.RemoteConfig;
import app.util.SettingsStore;
import app.share2.ShareUtils;
import app.util.TrackingManager;
import app.util.ViewUtils;
import app.util.ViewStyles;
import app.util.NumberFormatter;

import web.WebPageHelper;

import app.music.StatusStore;

/**
 * Receives every row callback from the adapter; several listener methods are empty or forward to
 * the interface's default implementations.
 */
public final class NewAppSettingActivity extends BaseActivity implements SettingAdapter.Listener {
    /**
     * Shared entry point used to open this screen with its slide-in transition.
     */
    public static final NewAppSettingActivity.Launcher LAUNCHER = new NewAppSettingActivity.Launcher();
    private ActivityNewAppSettingBinding binding;
    private IconLabelBinding contentBinding;
    private SettingListAdapter adapter;
    /**
     * Two display labels, each two strings joined by " / ", built in setupContent;
     * NumberFormatter's unit type indexes this array, so it must be 0 or 1 and the array must
     * exist before buildItems runs.
     */
    private String[] unitOptions;
    /**
     * Count of rapid taps for the debug dialog; it only returns to zero after a pause of 500 ms or
     * more.
     */
    private int tapCount;
    /**
     * Time of the last counted tap in milliseconds, or 0 right after a reset.
     */
    private long lastTapTime;
    private boolean initialized;
    /**
     * The single list object given to the adapter; buildItems clears and refills it in place
     * instead of replacing it.
     */
    private final List<SettingItem> items = new ArrayList<>();

    /**
     * Writes the switch state straight into PurchaseState, so flipping it changes the stored
     * purchase flag at once.
     */
    private static final void setIapEnabled(CompoundButton button, boolean checked) {
        PurchaseState.setPurchased(button.getContext(), checked);
    }

    /**
     * This and the next three handlers each store their switch's state under a SettingsStore key
     * as soon as it changes.
     */
    private static final void setAuditEnabled(View view, CompoundButton button, boolean checked) {
        SettingsStore.putBoolean(view.getContext(), StringDecoder.decode("", ""), checked);
    }

    private static final void setSubscribeEnabled(View view, CompoundButton button, boolean checked) {
        SettingsStore.putBoolean(view.getContext(), StringDecoder.decode("", ""), checked);
    }

    private static final void setSimulationShareEnabled(View view, CompoundButton button, boolean checked) {
        SettingsStore.putBoolean(view.getContext(), StringDecoder.decode("", ""), checked);
    }

    private static final void setResultSaveEnabled(View view, CompoundButton button, boolean checked) {
        SettingsStore.putBoolean(view.getContext(), StringDecoder.decode("", ""), checked);
    }

    /**
     * The three DebugFlags setters only change static fields in memory; nothing here persists
     * them.
     */
    private static final void setDebugAlarm(CompoundButton button, boolean checked) {
        DebugFlags.alarm = checked;
    }

    private static final void setDebugJob(CompoundButton button, boolean checked) {
        DebugFlags.job = checked;
    }

    private static final void setDebugFcm(CompoundButton button, boolean checked) {
        DebugFlags.fcm = checked;
    }

    /**
     * Flips DebugConfig.isDebug and pushes the new value into the switch; because the switch's
     * listener is already attached, that setChecked also runs setDebugEnabled.
     */
    private static final void toggleDebug(SwitchCompat debugSwitch, View view) {
        debugSwitch.setChecked(DebugConfig.isDebug ^= true);
    }

    /**
     * Keeps DebugConfig.isDebug and the ReleaseTrigger instance's debugEnabled field in step with
     * the switch.
     */
    private static final void setDebugEnabled(CompoundButton button, boolean checked) {
        DebugConfig.isDebug = checked;
        ReleaseTrigger.getInstance().debugEnabled = checked;
        DebugConfig.isDebug = checked;
    }

    private static final void openStepDebug(NewAppSettingActivity activity, View view) {
        DebugAddStepActivity.start(activity);
    }

    private static final void openTtsDebug(NewAppSettingActivity activity, View view) {
        TipsDebugActivity.Companion.start(activity);
    }

    private static final void openTestWorkout(NewAppSettingActivity activity, View view) {
        activity.startActivity(new Intent(activity, TestWorkoutActivity.class));
    }

    /**
     * Guarded by isShowing, so a second tap after dismissal does nothing.
     */
    private static final void dismissDialog(AlertDialog dialog, View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * AdHelper is initialised before the ad debug screen opens.
     */
    private static final void openAdDebug(NewAppSettingActivity activity, View view) {
        AdHelper.init(activity);
        activity.startActivity(new Intent(activity, DebugAdActivity.class));
    }

    /**
     * Static accessor used by the anonymous ad listener and callback in setupContent to reach the
     * private binding.
     */
    public static final ActivityNewAppSettingBinding getBinding(NewAppSettingActivity activity) {
        return activity.binding;
    }

    private static final void openWidgetDialog(NewAppSettingActivity activity, View view) {
        QueryWidgetDialogActivity.start(activity);
    }

    /**
     * Lets the popup select listeners in this package rebuild the list after saving a new value.
     */
    public static final void refreshList(NewAppSettingActivity activity) {
        activity.reloadList();
    }

    private static final void openWidgetActivity(NewAppSettingActivity activity, View view) {
        OtherWidgetQueryActivity.start(activity);
    }

    /**
     * Invokes each builder in order with the background shape for its place in the section, so
     * every section gets rounded ends without the builders knowing their neighbours.
     */
    private final void addItems(List<? extends Function1<? super BgType, ? extends SettingItem>> builders) {
        int size = builders.size();
        Iterator<? extends Function1<? super BgType, ? extends SettingItem>> iterator = builders.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Function1<? super BgType, ? extends SettingItem> builder = iterator.next();
            int nextIndex = index + 1;
            // The index passed is the builder's position among all builders of this call,
            // including only the rows whose conditions added them.
            items.add(builder.invoke(getItemPosition(index, size)));
            index = nextIndex;
        }
    }

    /**
     * Stored values run from -1 to 2 and map to option indexes 0 to 3, so the current choice is
     * pre-selected at state + 1.
     */
    private static final void showGdprPicker(String[] options, int state, NewAppSettingActivity activity, View view) {
        new AlertDialog.Builder(view.getContext())
                .setSingleChoiceItems(options, state + 1, (dialog, which) -> onGdprPicked(activity, dialog, which))
                .show();
    }

    // Rapid taps (each within 500 ms of the previous one) open the debug dialog.
    private final void handleDebugTap() {
        long currentTimeMillis = System.currentTimeMillis();
        long lastTap = lastTapTime;
        // A tap 500 ms or more after the last counted one resets the run and is itself not
        // counted; the next tap starts again at 1.
        if (lastTap != 0L && currentTimeMillis - lastTap >= 500L) {
            tapCount = 0;
            lastTapTime = 0L;
        } else {
            // The first tap ever, or any tap within 500 ms of the last, extends the run.
            tapCount++;
            lastTapTime = currentTimeMillis;
        }
        // In release mode every tap opens the dialog; otherwise the 51st rapid tap does, and
        // because the count is not reset afterwards, each further rapid tap opens it again.
        if (UnitPreference.releaseMode || tapCount > 50) {
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            showDebugDialog();
        }
    }

    /**
     * Reverses the +1 offset used when showing the picker: choosing option 0 stores -1, option 3
     * stores 2.
     */
    private static final void onGdprPicked(NewAppSettingActivity activity, DialogInterface dialog, int which) {
        SettingsStore.putInt(activity, StringDecoder.decode("", ""), which - 1);
        dialog.dismiss();
    }

    /**
     * An index of -1 from AppSettings is replaced by the system language's index, so the language
     * row always gets a real array position.
     */
    private final int getLanguageIndex() {
        int index = AppSettings.getLanguageIndex();
        return index == -1 ? AppSettings.getSystemLanguageIndex(this) : index;
    }

    /**
     * Opens the feedback screen with seven unselected reasons, using ActivityLocaleHelper as its
     * callback and FeedbackDialogHandler as its handler class, then applies the forward slide
     * transition and records tracking.
     */
    private final void openFeedback() {
        ArrayList<ReasonType> options = new ArrayList<>();
        String string = getString(2131821122);
        options.add(new ReasonType(string, false));
        String string1 = getString(2131821588);
        options.add(new ReasonType(string1, false));
        String string2 = getString(2131820781);
        options.add(new ReasonType(string2, false));
        String string3 = getString(2131820800);
        options.add(new ReasonType(string3, false));
        String string4 = getString(2131820679);
        options.add(new ReasonType(string4, false));
        String string5 = getString(2131820604);
        options.add(new ReasonType(string5, false));
        String string6 = getString(2131821685);
        options.add(new ReasonType(string6, false));
        FeedbackService.INSTANCE.open(this, false, options, new ActivityLocaleHelper(), app.ui.FeedbackDialogHandler.class, null);
        ViewUtils.overrideTransition(this, false, R.anim.slide_in_right, R.anim.slide_out_left);
        ShareText.MessageHelper.showMode(this, 1);
        TrackingManager.INSTANCE.track();
    }

    // Background shape of a row from its place inside its section.
    private final BgType getItemPosition(int index, int size) {
        // A section of one row is fully rounded; size 0 never reaches here because addItems does
        // not loop over an empty list.
        if (size <= 1) {
            return BgType.ROUND;
        }
        // For a section of 4 rows: index 0 is TOP, 1 and 2 are MIDDLE, 3 is BOTTOM.
        return index == 0 ? BgType.TOP : index == size - 1 ? BgType.BOTTOM : BgType.MIDDLE;
    }

    /**
     * Rebuilds every row and redraws the whole list; adapter is only set in setupContent, so this
     * must not run before it.
     */
    private final void reloadList() {
        buildItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds "Version " plus the package versionName plus an optional suffix read from a
     * properties file in the assets.
     */
    private final String getVersionText() {
        String s = "";
        try {
            Properties properties = new Properties();
            try {
                // A missing or unreadable asset only prints the error; the empty Properties then
                // simply lacks the key and no suffix is added.
                properties.load(getAssets().open(StringDecoder.decode("", "")));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // With versionName "1.2" and a suffix property of "-x", the result is "Version 1.2-x".
            if (properties.containsKey(StringDecoder.decode("", ""))) {
                String property = properties.getProperty(StringDecoder.decode("", ""));
                s = property;
            }
            // If getPackageInfo throws, s keeps the suffix alone or stays empty, because the
            // prefix is only assigned after the whole expression succeeds.
            s = "Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + s;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Order of the finished list: two cards, the workout section, the general section, the support
     * section, then the version footer; each section is a header followed by rows shaped by
     * addItems.
     */
    private final void buildItems() {
        items.clear();
        String profileId = StringDecoder.decode("", "");
        String profileTitle = getString(2131821403);
        String profileSummary = getString(2131821274);
        BgType none = BgType.NONE;
        // Cards and the footer use BgType.NONE because they are not part of any section's rounded
        // group.
        items.add(new SettingItem.CardItem(profileId, R.drawable.ic_setting_card_profile, profileTitle, profileSummary, none,
                false, 32, null));
        String reminderId = StringDecoder.decode("", "");
        String reminderTitle = getString(2131821548);
        String reminderSummary = getString(2131821612);
        items.add(new SettingItem.CardItem(reminderId, R.drawable.ic_setting_card_reminder, reminderTitle, reminderSummary,
                none, false, 32, null));
        String workoutHeaderId = StringDecoder.decode("", "");
        String workoutHeader = getString(2131821613);
        // Uppercasing with Locale.ROOT keeps header casing independent of the device's default
        // locale rules.
        Locale locale = Locale.ROOT;
        String workoutHeaderText = workoutHeader.toUpperCase(locale);
        items.add(new SettingItem.SectionHeaderItem(workoutHeaderId, workoutHeaderText));
        List<Function1<BgType, SettingItem>> workoutBuilders = new ArrayList<>();
        // The troubleshooting row is only added when ProtectPermissionUtils says its dialog should
        // be shown, so the workout section can begin with either this row or the units row.
        if (ProtectPermissionUtils.instance.needShowDialog(this)) {
            workoutBuilders.add(position -> createTroubleshootingItem(this, position));
        }
        // The unit type and alert state are read once here and captured by the builders, which
        // addItems runs right away.
        int unitType = NumberFormatter.getUnitType(this);
        workoutBuilders.add(position -> createUnitItem(this, unitType, position));
        if (RemoteConfig.isAutoPauseEnabled(this)) {
            workoutBuilders.add(position -> createAutoPauseItem(this, position));
        }
        boolean voiceEnabled = AlertSettings.isAlertsOn(this);
        workoutBuilders.add(position -> createVoiceFeedbackItem(this, voiceEnabled, position));
        workoutBuilders.add(position -> createIxviNixItem(this, position));
        addItems(workoutBuilders);
        String generalHeaderId = StringDecoder.decode("", "");
        String generalHeader = getString(2131821664);
        String generalHeaderText = generalHeader.toUpperCase(locale);
        items.add(new SettingItem.SectionHeaderItem(generalHeaderId, generalHeaderText));
        List<Function1<BgType, SettingItem>> generalBuilders = new ArrayList<>();
        // The add-widget row appears when pinning widgets is unsupported or when no widget is
        // placed yet; with pinning supported and at least one widget, it is left out.
        if (!AppWidgetHelper.isPinWidgetSupported(this) || AppWidgetHelper.countWidgets(this) <= 0) {
            StatusStore.getInstance().escalateTo12(this);
            generalBuilders.add(position -> createAddWidgetItem(this, R.drawable.ic_dark_setting_add_widget, position));
        }
        if (RemoteConfig.isStepTrackerEnabled(this)) {
            generalBuilders.add(position -> createStepTrackerItem(this, position));
        }
        generalBuilders.add(position -> createLanguageItem(this, position));
        int temperatureUnit = NumberFormatter.getTemperatureUnit(this);
        String[] temperatureNames = NumberFormatter.getTemperatureUnitLabels(this);
        generalBuilders.add(position -> createTemperatureItem(this, temperatureNames, temperatureUnit, position));
        generalBuilders.add(position -> createFirstDayItem(this, position));
        addItems(generalBuilders);
        String supportHeaderId = StringDecoder.decode("", "");
        String supportHeader = getString(2131821659);
        String supportHeaderText = supportHeader.toUpperCase(locale);
        items.add(new SettingItem.SectionHeaderItem(supportHeaderId, supportHeaderText));
        List<Function1<BgType, SettingItem>> supportBuilders = new ArrayList<>();
        supportBuilders.add(position -> createFeedbackItem(this, position));
        supportBuilders.add(position -> createHelpCenterItem(this, position));
        // The rate row is conditional, but the support section always keeps feedback, help centre
        // and privacy, so it has at least three rows.
        if (RatingPrompt.shouldShowRating(this)) {
            supportBuilders.add(position -> createRateItem(this, position));
        }
        supportBuilders.add(position -> createPrivacyItem(this, position));
        addItems(supportBuilders);
        // Reading the version here means every rebuild reloads the asset and package info.
        String versionText = getVersionText();
        String versionId = StringDecoder.decode("", "");
        items.add(new SettingItem.BottomTitleItem(versionId, versionText, none, false, 8, null));
    }

    private static final SettingItem createTroubleshootingItem(NewAppSettingActivity activity, BgType position) {
        String string = activity.getString(2131821817);
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, "", null, false,
                Integer.valueOf(R.drawable.ic_dark_setting_touble_shooting), position, false, null,
                null, true, false, 2968, null);
    }

    private static final SettingItem createFirstDayItem(NewAppSettingActivity activity, BgType position) {
        String string = activity.getString(2131820962);
        // The stored week-start value indexes the week labels array directly, so it must be within
        // that array's bounds.
        String s = CalendarUtil.getWeekLabels(activity)[CalendarUtil.getWeekStart()];
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, s, null, true,
                Integer.valueOf(R.drawable.ic_dark_setting_first_day), position, false, null, null,
                false, true, 1928, null);
    }

    private static final SettingItem createFeedbackItem(NewAppSettingActivity activity, BgType position) {
        String string = activity.getString(2131820945);
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, "", null, false,
                Integer.valueOf(R.drawable.ic_dark_setting_feedback), position, false, null, null,
                false, false, 2968, null);
    }

    private static final SettingItem createHelpCenterItem(NewAppSettingActivity activity, BgType position) {
        String string = activity.getString(2131821137);
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, "", null, false,
                Integer.valueOf(R.drawable.ic_dark_setting_help_center), position, false, null, null,
                false, false, 2968, null);
    }

    private static final SettingItem createRateItem(NewAppSettingActivity activity, BgType position) {
        String string = activity.getString(2131821535);
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, "", null, false,
                Integer.valueOf(R.drawable.ic_dark_setting_rate), position, false, null, null, false,
                false, 2968, null);
    }

    private static final SettingItem createPrivacyItem(NewAppSettingActivity activity, BgType position) {
        // The title string depends on RegionChecker, as does the screen opened from this row in
        // onIconClick.
        String string = activity.getString(RegionChecker.INSTANCE.isInRegion(activity) ? 2131821665 : 2131820590);
        // The passed position is not used; BOTTOM matches anyway, since privacy is always the last
        // of at least three support rows.
        BgType bottom = BgType.BOTTOM;
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, "", null, false,
                Integer.valueOf(R.drawable.ic_dark_setting_privacy), bottom, false, null, null,
                false, false, 2968, null);
    }

    private static final SettingItem createUnitItem(NewAppSettingActivity activity, int unitType, BgType position) {
        String string = activity.getString(2131821852);
        // Depends on setupContent having built unitOptions; a unit type other than 0 or 1 would
        // throw ArrayIndexOutOfBoundsException.
        String[] options = activity.unitOptions;
        String s = options[unitType];
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, s, null, true,
                Integer.valueOf(R.drawable.ic_dark_setting_units), position, false, null, null, false,
                true, 1928, null);
    }

    private static final SettingItem createAutoPauseItem(NewAppSettingActivity activity, BgType position) {
        // The stored flag defaults to false, so until a value is written the row shows the off
        // state.
        boolean enabled = SettingsStore.getBoolean(activity, StringDecoder.decode("", ""), false);
        String string = activity.getString(2131820624);
        String state = activity.getString(enabled ? 2131821625 : 2131821438);
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, state, null, enabled,
                Integer.valueOf(R.drawable.ic_dark_setting_auto_pause), position, false, null, null,
                true, false, 2952, null);
    }

    /**
     * The enabled state comes from the caller, which read AlertSettings.isAlertsOn once per
     * rebuild.
     */
    private static final SettingItem createVoiceFeedbackItem(NewAppSettingActivity activity, boolean enabled,
            BgType position) {
        String string = activity.getString(2131820620);
        String state = activity.getString(enabled ? 2131821625 : 2131821438);
        String hint = activity.getString(2131821537);
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, state, hint, enabled,
                Integer.valueOf(R.drawable.ic_dark_setting_voice_feedback), position, false, null,
                null, true, false, 2944, null);
    }

    /**
     * Launches MainActivity first when it is not already in the task, so closing settings never
     * leaves the user with no main screen; then finishes with the reverse slide.
     */
    private final void exitToMain() {
        if (!ActivityTaskManager.INSTANCE.hasActivity(MainActivity.class)) {
            MainActivity.launchMainWithAd(this, false, false, 2);
        }
        finish();
        ViewUtils.overrideTransition(this, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private static final SettingItem createIxviNixItem(NewAppSettingActivity activity, BgType position) {
        String string = activity.getString(2131820702);
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, "", null, false,
                Integer.valueOf(R.drawable.ic_dark_setting_coach_voice), position, false, null, null,
                true, false, 2968, null);
    }

    /**
     * The icon is passed in by buildItems rather than fixed here.
     */
    private static final SettingItem createAddWidgetItem(NewAppSettingActivity activity, int iconRes, BgType position) {
        String string = activity.getString(2131820601);
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, "", null, false, Integer.valueOf(iconRes),
                position, false, null, null, true, false, 2968, null);
    }

    private static final SettingItem createStepTrackerItem(NewAppSettingActivity activity, BgType position) {
        String string = activity.getString(2131821732);
        // StepController.isEnabled is queried twice, once for the label and once for the enabled
        // flag.
        String state = activity.getString(StepController.isEnabled(activity) ? 2131821625 : 2131821438);
        boolean enabled = StepController.isEnabled(activity);
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, state, null, enabled,
                Integer.valueOf(R.drawable.ic_dark_setting_step_tracker), position, false, null, null,
                true, false, 2952, null);
    }

    private static final SettingItem createLanguageItem(NewAppSettingActivity activity, BgType position) {
        String string = activity.getString(2131821655);
        // getLanguageIndex never returns -1, so this lookup uses either the saved choice or the
        // system language's position.
        String s = AppSettings.getLanguageNames()[activity.getLanguageIndex()];
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, s, null, true,
                Integer.valueOf(R.drawable.ic_dark_setting_language), position, false, null, null,
                true, false, 2952, null);
    }

    private static final SettingItem createTemperatureItem(NewAppSettingActivity activity, String[] units,
            int selectedIndex, BgType position) {
        String string = activity.getString(2131820695);
        // The selected index and labels come from the caller, which read them once per rebuild.
        String s = units[selectedIndex];
        return new SettingItem.ValueItem(StringDecoder.decode("", ""), string, s, null, true,
                Integer.valueOf(R.drawable.ic_dark_setting_temperature), position, false, null, null,
                false, true, 1928, null);
    }

    /**
     * The toolbar icon leaves the same way as the back key.
     */
    private static final void onBackClick(NewAppSettingActivity activity, View view) {
        activity.exitToMain();
    }

    /**
     * These three dismiss handlers each rotate a dropdown arrow back to its closed direction, and
     * only when the anchor view is an ImageView.
     */
    private static final void collapseUnitArrow(View view) {
        if (view instanceof ImageView) {
            ViewStyles.rotateArrow((ImageView) view, false);
        }
    }

    private static final void collapseTemperatureArrow(View view) {
        if (view instanceof ImageView) {
            ViewStyles.rotateArrow((ImageView) view, false);
        }
    }

    private static final void collapseFirstDayArrow(View view) {
        if (view instanceof ImageView) {
            ViewStyles.rotateArrow((ImageView) view, false);
        }
    }

    /**
     * Inflates the debug layout, sets each control from its current stored or static value, then
     * attaches listeners that write changes back immediately.
     */
    private final void showDebugDialog() {
        AlertDialog dialog = new ThemedAlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_debug, null);
        View debugLayout = (LinearLayout) view.findViewById(R.id.ly_debug);
        SwitchCompat debugSwitch = (SwitchCompat) view.findViewById(R.id.switch_debug);
        SwitchCompat iapSwitch = (SwitchCompat) view.findViewById(R.id.switch_iap);
        View adSwitchLayout = (LinearLayout) view.findViewById(R.id.ly_ad_switch);
        View testLayout = (LinearLayout) view.findViewById(R.id.ly_test);
        View stepTestLayout = (LinearLayout) view.findViewById(R.id.ly_step_test);
        View ttsDebugLayout = (LinearLayout) view.findViewById(R.id.ly_tts_debug);
        View widgetDialogLayout = (LinearLayout) view.findViewById(R.id.ly_show_widget_dialog);
        View widgetActivityLayout = (LinearLayout) view.findViewById(R.id.ly_show_widget_activity);
        View backupLayout = (LinearLayout) view.findViewById(R.id.ly_backup_ac);
        View restoreLayout = (LinearLayout) view.findViewById(R.id.ly_restore_dialog);
        View syncFailLayout = (LinearLayout) view.findViewById(R.id.ly_sync_fail);
        View googleLoginLayout = (LinearLayout) view.findViewById(R.id.ly_sign_google_dialog);
        CompoundButton alarmBox = (CheckBox) view.findViewById(R.id.cb_alarm);
        CompoundButton jobBox = (CheckBox) view.findViewById(R.id.cb_job);
        CompoundButton fcmBox = (CheckBox) view.findViewById(R.id.cb_fcm);
        TextView gdprText = (TextView) view.findViewById(R.id.tv_gdpr);
        CheckBox fridayBox = (CheckBox) view.findViewById(R.id.cb_iap_friday);
        CheckBox newYearBox = (CheckBox) view.findViewById(R.id.cb_iap_newyear);
        CheckBox defaultBox = (CheckBox) view.findViewById(R.id.cb_iap_default);
        View importDataText = (TextView) view.findViewById(R.id.import_data_tv);
        SwitchCompat auditSwitch = (SwitchCompat) view.findViewById(R.id.switch_audit);
        SwitchCompat subscribeSwitch = (SwitchCompat) view.findViewById(R.id.switch_subscribe);
        SwitchCompat simulationShareSwitch = (SwitchCompat) view.findViewById(R.id.switch_simulation_share);
        SwitchCompat resultSaveSwitch = (SwitchCompat) view.findViewById(R.id.switch_result_save);
        View stepDialogLayout = (LinearLayout) view.findViewById(R.id.ly_show_step_dialog);
        NewAppSettingActivity activity = this;
        stepDialogLayout.setOnClickListener(v -> showStepDialog(activity, v));
        ((LinearLayout) view.findViewById(R.id.ly_abtest))
                .setOnClickListener(v -> showAbTestDialog(activity, v));
        // The three purchase-offer checkboxes are wired together by UnitPreference rather than
        // here.
        UnitPreference.bindUnitCheckBoxes(fridayBox, newYearBox, defaultBox);
        backupLayout.setOnClickListener(v -> openChangeBackup(activity, v));
        restoreLayout.setOnClickListener(v -> showRestoreDialog(activity, v));
        syncFailLayout.setOnClickListener(v -> showSyncFailDialog(activity, v));
        googleLoginLayout.setOnClickListener(v -> showGoogleLoginDialog(activity, v));
        importDataText.setOnClickListener(v -> importData(activity, v));
        // Each switch and checkbox is set before its listener is attached, so loading the initial
        // state does not fire a write.
        iapSwitch.setChecked(PurchaseState.isPurchased(this));
        iapSwitch.setOnCheckedChangeListener((button, checked) -> setIapEnabled(button, checked));
        auditSwitch.setChecked(SettingsStore.getBoolean(view.getContext(), StringDecoder.decode("", ""), false));
        auditSwitch.setOnCheckedChangeListener((button, checked) -> setAuditEnabled(view, button, checked));
        subscribeSwitch.setChecked(SettingsStore.getBoolean(view.getContext(), StringDecoder.decode("", ""), false));
        subscribeSwitch.setOnCheckedChangeListener((button, checked) -> setSubscribeEnabled(view, button, checked));
        simulationShareSwitch.setChecked(SettingsStore.getBoolean(view.getContext(), StringDecoder.decode("", ""),
                false));
        simulationShareSwitch.setOnCheckedChangeListener(
                (button, checked) -> setSimulationShareEnabled(view, button, checked));
        resultSaveSwitch.setChecked(SettingsStore.getBoolean(view.getContext(), StringDecoder.decode("", ""), false));
        resultSaveSwitch.setOnCheckedChangeListener((button, checked) -> setResultSaveEnabled(view, button, checked));
        alarmBox.setChecked(DebugFlags.alarm);
        jobBox.setChecked(DebugFlags.job);
        fcmBox.setChecked(DebugFlags.fcm);
        alarmBox.setOnCheckedChangeListener((button, checked) -> setDebugAlarm(button, checked));
        jobBox.setOnCheckedChangeListener((button, checked) -> setDebugJob(button, checked));
        fcmBox.setOnCheckedChangeListener((button, checked) -> setDebugFcm(button, checked));
        View closeButton = (Button) view.findViewById(R.id.btn_close);
        boolean debugEnabled = DebugConfig.isDebug;
        debugSwitch.setChecked(debugEnabled);
        // Tapping the row toggles through toggleDebug, which in turn fires the switch listener
        // below.
        debugLayout.setOnClickListener(v -> toggleDebug(debugSwitch, v));
        debugSwitch.setOnCheckedChangeListener((button, checked) -> setDebugEnabled(button, checked));
        stepTestLayout.setOnClickListener(v -> openStepDebug(activity, v));
        ttsDebugLayout.setOnClickListener(v -> openTtsDebug(activity, v));
        testLayout.setOnClickListener(v -> openTestWorkout(activity, v));
        closeButton.setOnClickListener(v -> dismissDialog(dialog, v));
        adSwitchLayout.setOnClickListener(v -> openAdDebug(activity, v));
        widgetDialogLayout.setOnClickListener(v -> openWidgetDialog(activity, v));
        widgetActivityLayout.setOnClickListener(v -> openWidgetActivity(activity, v));
        // Defaults to -1 when unset, which shows option 0.
        int gdprState = SettingsStore.getInt(this, StringDecoder.decode("", ""), -1);
        String[] gdprOptions = {StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        // Shows the label for the stored state using the same +1 offset as the picker.
        gdprText.setText("" + gdprOptions[gdprState + 1]);
        gdprText.setOnClickListener(v -> showGdprPicker(gdprOptions, gdprState, activity, v));
        // Back presses and outside taps do not close the dialog; only the close button does.
        dialog.setCancelable(false);
        dialog.setView(view);
        dialog.show();
    }

    private static final void showStepDialog(NewAppSettingActivity activity, View view) {
        new DailyReportDialog(activity).show();
    }

    private static final void showAbTestDialog(NewAppSettingActivity activity, View view) {
        new AbTestDebugDialog(activity).show();
    }

    private static final void openChangeBackup(NewAppSettingActivity activity, View view) {
        activity.startActivity(new Intent(activity, ChangeBackupActivity.class));
    }

    private static final void showRestoreDialog(NewAppSettingActivity activity, View view) {
        // The restore, sync-failure and Google login dialogs are shown with result callbacks that
        // return Unit and do nothing else.
        FbRestoreSuccessDialog.Companion.create(activity, i -> onRestoreResult((int) i)).show();
    }

    private static final Unit onRestoreResult(int result) {
        return Unit.INSTANCE;
    }

    private static final void showSyncFailDialog(NewAppSettingActivity activity, View view) {
        RestoreFailedDialog.companion.create(activity, i -> onSyncFailResult((int) i)).show();
        // Duration 0 is Toast.LENGTH_SHORT; the toast appears together with the dialog.
        Toast.makeText(activity, activity.getString(2131821425), 0).show();
    }

    private static final Unit onSyncFailResult(int result) {
        return Unit.INSTANCE;
    }

    private static final void showGoogleLoginDialog(NewAppSettingActivity activity, View view) {
        GoogleLoginDialog.Companion.create(activity, () -> onGoogleLoginResult()).show();
    }

    private static final Unit onGoogleLoginResult() {
        return Unit.INSTANCE;
    }

    private static final void importData(NewAppSettingActivity activity, View view) {
        WorkoutRecords.showAssetPicker(activity);
    }

    /**
     * Builds the screen once: labels, toolbar, the first list, the adapter and the ad hooks, in
     * that order, because buildItems needs unitOptions and the adapter needs the filled list.
     */
    @Override
    public void setupContent() {
        initialized = true;
        // Index 0 and index 1 match the unit types NumberFormatter returns, each shown as two
        // strings joined by " / ".
        unitOptions = new String[]{getString(2131821857) + " / " + getString(2131821853),
                getString(2131821861) + " / " + getString(2131821854)};
        contentBinding.tvLabel.setText(getString(2131821663));
        NewAppSettingActivity activity = this;
        contentBinding.ivIcon.setOnClickListener(view -> onBackClick(activity, view));
        buildItems();
        // The adapter gets the items list object itself; later rebuilds refill that same object
        // and only notify.
        adapter = new SettingListAdapter(items, this, true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setAdapter(adapter);
        // When an ad view is ready the bottom area is shown, and the view, if any, is added to
        // llTop.
        setListener(new BaseActivity.OnAdReadyListener() {
            @Override
            public void onAdReady(View view) {
                ActivityNewAppSettingBinding viewBinding = NewAppSettingActivity.getBinding(NewAppSettingActivity.this);
                viewBinding.llBottom.setVisibility(View.VISIBLE);
                if (view != null) {
                    NewAppSettingActivity.getBinding(NewAppSettingActivity.this).llTop.addView(view);
                }
            }
        });
        // Hides the bottom area and removes every view from llTop, undoing the ad listener's
        // changes.
        addCallback(new BaseActivity.Callback() {
            @Override
            public void run() {
                ActivityNewAppSettingBinding viewBinding = NewAppSettingActivity.getBinding(NewAppSettingActivity.this);
                viewBinding.llBottom.setVisibility(View.GONE);
                NewAppSettingActivity.getBinding(NewAppSettingActivity.this).llTop.removeAllViews();
            }
        });
        NewAnalyticsHelper.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Primary coach-item clicks are ignored on this screen.
     */
    @Override
    public void onItemPrimary(IxviNixAdapter.CoachItem item) {
    }

    /**
     * Matches the dark theme set in onCreate.
     */
    public boolean isDarkTheme() {
        return true;
    }

    @Override
    public void onItemSecondary(IxviNixAdapter.CoachItem entry) {
        SettingAdapter.Listener.DefaultImpls.defaultItemSecondary(this, entry);
    }

    /**
     * Only one row id feeds the debug tap counter; tags on other rows are ignored.
     */
    @Override
    public void onTagClick(String id) {
        if (id.equals(StringDecoder.decode("", ""))) {
            handleDebugTap();
        }
    }

    @Override
    public void onSliderChanged(String id, int position) {
    }

    /**
     * Dispatches on the id's hash, and each case confirms with equals because different strings
     * can share a hash; a mismatch falls out with no action.
     */
    @Override
    public void onIconClick(String id, View view, int index) {
        switch (id.hashCode()) {
            case -2130962526:
                if (!id.equals(StringDecoder.decode("", ""))) {
                    break;
                }
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                StatusStore.getInstance().escalateTo13(this);
                // Where pinning is supported the widget is requested directly; otherwise the
                // manual widget instructions screen opens.
                if (AppWidgetHelper.isPinWidgetSupported(this)) {
                    AppWidgetHelper.requestPinWidget(this, false, "");
                    break;
                }
                OtherWidgetQueryActivity.start(this);
                break;
            case -1880067634:
                if (!id.equals(StringDecoder.decode("", ""))) {
                    break;
                }
                NewAnalyticsHelper.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                NewAnalyticsHelper.logEvent(this, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                NewWorkoutVoiceActivity.Companion.start(this, StringDecoder.decode("", ""), true, false);
                break;
            case -1613589672:
                if (!id.equals(StringDecoder.decode("", ""))) {
                    break;
                }
                LanguageSettingActivity.Companion.start(this);
                break;
            case -314498168:
                if (!id.equals(StringDecoder.decode("", ""))) {
                    break;
                }
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // Inside the checked region a built-in privacy screen opens; elsewhere a web page
                // opens with the primary colour and the same title string as the row.
                if (RegionChecker.INSTANCE.isInRegion(this)) {
                    PrivacyPolicyActivity.Companion.start(this);
                    break;
                }
                WebPageHelper.open(this, getString(2131820590),
                        ContextCompat.getColor(this, R.color.colorPrimary),
                        StringDecoder.decode("", ""));
                break;
            case -191501435:
                if (!id.equals(StringDecoder.decode("", ""))) {
                    break;
                }
                openFeedback();
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            case -43309210:
                if (!id.equals(StringDecoder.decode("", ""))) {
                    break;
                }
                NewAnalyticsHelper.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                NewAnalyticsHelper.logEvent(this, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                AutoPauseSettingActivity.Companion.start(this, StringDecoder.decode("", ""));
                break;
            case 10677581:
                if (!id.equals(StringDecoder.decode("", ""))) {
                    break;
                }
                IxviNixActivity.Companion.start(this, true);
                break;
            case 111433583:
                {
                    if (!id.equals(StringDecoder.decode("", ""))) {
                        break;
                    }
                    // The three dropdown cases read the current value, open a popup with it
                    // pre-selected, and give the select listener that value so re-picking it does
                    // nothing.
                    int unitType = NumberFormatter.getUnitType(this);
                    String[] options = unitOptions;
                    PopupHelper.createDropDownPopup(this, view, ArraysKt.toList(options), unitType,
                            new UnitSelectListener(unitType, this), () -> collapseUnitArrow(view));
                    break;
                }
            case 133344653:
                {
                    if (!id.equals(StringDecoder.decode("", ""))) {
                        break;
                    }
                    int weekStart = CalendarUtil.getWeekStart();
                    String[] options = CalendarUtil.getWeekLabels(this);
                    PopupHelper.createDropDownPopup(this, view, ArraysKt.toList(options), weekStart,
                            new FirstDaySelectListener(weekStart, this), () -> collapseFirstDayArrow(view));
                    break;
                }
            case 321701236:
                {
                    if (!id.equals(StringDecoder.decode("", ""))) {
                        break;
                    }
                    int temperatureUnit = NumberFormatter.getTemperatureUnit(this);
                    String[] options = NumberFormatter.getTemperatureUnitLabels(this);
                    PopupHelper.createDropDownPopup(this, view, ArraysKt.toList(options), temperatureUnit,
                            new TemperatureSelectListener(temperatureUnit, this), () -> collapseTemperatureArrow(view));
                    break;
                }
            case 761757459:
                if (!id.equals(StringDecoder.decode("", ""))) {
                    break;
                }
                FaqCategoryActivity.Companion.launch(this);
                NewAnalyticsHelper.logEvent(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            case 983464541:
                if (!id.equals(StringDecoder.decode("", ""))) {
                    break;
                }
                RatingPrompt.showRatingDialog(this);
                break;
            case 1059157163:
                if (!id.equals(StringDecoder.decode("", ""))) {
                    break;
                }
                // Returns without sharing once the activity is destroyed.
                if (isDestroyed()) {
                    return;
                }
                Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                ShareUtils.share(this, StringDecoder.decode("", ""));
                break;
            case 2018048197:
                if (!id.equals(StringDecoder.decode("", ""))) {
                    break;
                }
                StepSetActivity.start(this, false);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the two cards at the top of the list, each opening its own screen after logging; any
     * other id is ignored.
     */
    @Override
    public void onKeyAction(String id) {
        if (id.equals(StringDecoder.decode("", ""))) {
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            NewMyProfileActivity.Companion.launch(this, false);
        } else if (id.equals(StringDecoder.decode("", ""))) {
            Logger.log(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            AppAllReminderActivity.Companion.start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first passed to SyncHelper, whatever its request code.
        SyncHelper.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
        // Request codes 11 and 77 rebuild the list and skip super; all other codes go to the
        // superclass.
        if (requestCode != 11) {
            if (requestCode != 77) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            reloadList();
            return;
        }
        reloadList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that any views created during creation use
        // it.
        setTheme(R.style.Theme_Voice_Dark);
        super.onCreate(savedInstanceState);
        AdHelper.init(this);
        AdHelper.init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; the event is consumed so the default back handling
        // does not also finish the activity.
        if (keyCode == 4) {
            exitToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refreshes the purchase state and rebuilds every row on each resume, so values changed in
     * screens started from here appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PurchaseState.refresh(this);
        reloadList();
    }

    @Override
    public void onRefresh() {
        SettingAdapter.Listener.DefaultImpls.defaultRefresh(this);
    }

    @Override
    public void initData() {}

    /**
     * Creates binding and contentBinding, which setupContent later reads, so this has to run
     * first.
     */
    @Override
    public View getLayoutView() {
        binding = ActivityNewAppSettingBinding.inflate(getLayoutInflater());
        contentBinding = binding.appBar;
        return binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_app_setting;
    }

    /**
     * Check changes, slider changes and data loading are not handled here.
     */
    @Override
    public void onCheckChanged(String id, boolean checked, int position) {
    }

    @Override
    public void onItemRemove(IxviNixAdapter.CoachItem entry) {
        SettingAdapter.Listener.DefaultImpls.defaultItemRemove(this, entry);
    }

    /**
     * Private constructor: LAUNCHER is the only instance.
     */
    public static final class Launcher {
        private Launcher() {}

        /**
         * Starts this screen and applies the forward slide-in transition.
         */
        public final void start(Activity activity) {
            Intent intent = new Intent(activity, NewAppSettingActivity.class);
            if (activity != null) {
                activity.startActivity(intent);
            }
            if (activity != null) {
                ViewUtils.overrideTransition(activity, false, R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }
}
