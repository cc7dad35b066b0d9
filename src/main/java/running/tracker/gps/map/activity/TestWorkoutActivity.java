/*
 * Builds a debug screen whose switches, buttons and panels change static flags in SettingsFlags
 * and other classes, write preference values, and open dialogs, activities and background jobs.
 * getLayoutView inflates the binding, and setupContent then reads it, setting most switches from
 * their current source before attaching a listener that writes changes back. Long jobs (data
 * generation, clearing, event recording, batch reporting) run on a new Thread and return with
 * runOnUiThread to post a Counter(101) event on the default EventBus and show a short toast.
 * selectedMode and flagEnabled are static, so they outlive any one instance and are read through
 * the static getters or Companion.
 */
package running.tracker.gps.map.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.util.AlertSettings;
import app.util.SettingsStore;
import app.util.AppContexts;
import app.util.ViewUtils;
import app.util.ReminderNotifier;
import app.util.RemoteConfig;
import app.util.FakeLocationHelper;
import app.util.TemperatureStore;
import app.util.WaterGoalStore;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.RequestConfiguration;

import app.util2.StringDecoder;

import java.util.List;

import kotlin.text.StringsKt;

import kotlin.Unit;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import org.json.JSONException;

import app.lorlavel.Logger;
import app.lorlavel.StepUtils;

import running.tracker.gps.map.activity.welcome.WelcomeUserDialogActivity;
import running.tracker.gps.map.dialog.FixKillIssueDialog;
import running.tracker.gps.map.maps.views.LocationTrackerLineView;
import running.tracker.gps.map.plan.activity.PlanNewUserGuideActivity;

import app.databinding.TestWorkoutBinding;

import app.dialog2.OnboardingDialog;
import app.dialog2.TrainingTipDialog;

import app.base2.BaseActivity;

import app.debug.DebugDataGenerator;

import app.event.Counter;

import app.function.Function1;

import init.AppInitializer;

import window.WindowHelper;

import iap.purchase.ConsentHelper;

import build.BuildChecker;

import config.SettingsFlags;

import app.state.DebugState;

public final class TestWorkoutActivity extends BaseActivity {
    /**
     * Mode picked by button5, button4 and button6 (0, 1 and 2) and shown in textView1; static, so
     * a recreated activity shows the last pick.
     */
    private static int selectedMode;
    /**
     * Mirrors switch9; setupContent reads it back when the screen is built again.
     */
    private static boolean flagEnabled;
    /**
     * Instance-style access to the two static values above, for callers that go through Companion.
     */
    public static final StateHolder Companion = new StateHolder(null);
    /**
     * Assigned in getLayoutView; while it is null, setupContent and resetTextFields do nothing.
     */
    private TestWorkoutBinding binding;

    public static final int getSelectedMode() {
        return selectedMode;
    }

    public static final boolean isFlagEnabled() {
        return flagEnabled;
    }

    /**
     * The isDestroyed guard keeps a dialog from being shown on a window that is already gone.
     */
    private static final void showGenerateDataDialog(TestWorkoutActivity activity, View it) {
        if (activity.isDestroyed()) {
            return;
        }

        String str = StringDecoder.decode("", "");
        String str2 = StringDecoder.decode("", "");
        String str3 = StringDecoder.decode("", "");
        String str4 = StringDecoder.decode("", "");
        String str5 = StringDecoder.decode("", "");
        // options and counts are parallel arrays: the label at options[i] stands for counts[i].
        String[] options = {str, str2, str3, str4, str5};
        int[] counts = {1, 5, 10, 20, 30};

        // Index 2 is preselected, so the default entry maps to 10. Tapping any entry opens the
        // confirmation dialog right away, with no separate OK step.
        new AlertDialog.Builder(activity)
            .setTitle(StringDecoder.decode("", ""))
            .setSingleChoiceItems((CharSequence[]) options, 2, (dialog, which) -> confirmGenerate(counts, activity, options, dialog, which))
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    /**
     * Dismisses the chooser first so only the confirmation dialog stays on screen. For example,
     * which = 3 gives label = counts[3] = 20, which is later passed on as the years argument.
     */
    private static final void confirmGenerate(int[] counts, TestWorkoutActivity activity, String[] options, DialogInterface dialog, int which) {
        dialog.dismiss();
        int label = counts[which];

        // The title comes from the chosen option and the message starts with the numeric label, so
        // both dialogs name the same choice.
        new AlertDialog.Builder(activity)
            .setTitle("" + options[which] + "")
            .setMessage("" + label + "\u5e74\u5185\u7a00\u758f\u5206\u5e03\u7684\u8ba1\u5212\u8bad\u7ec3\uff08\u542bHIIT\uff09+\u81ea\u7531\u8dd1+\u559d\u6c34\u5386\u53f2\uff0c\u64cd\u4f5c\u8017\u65f6\u4e14\u4e0d\u53ef\u64a4\u9500\uff0c\u4ec5\u7528\u4e8eDebug\u3002")
            .setPositiveButton(android.R.string.ok, (dialogInterface, pos) -> startGenerateThread(activity, label, dialogInterface, pos))
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    /**
     * Generation runs on a new Thread so the main thread stays responsive. The dialog and button
     * arguments are not used.
     */
    private static final void startGenerateThread(TestWorkoutActivity activity, int years, DialogInterface dialogInterface, int pos) {
        new Thread(() -> TestWorkoutActivity.generateData(activity, years)).start();
    }

    /**
     * Fills the three numeric fields that onRunStressClick reads: editText5, editText4 and
     * editText3.
     */
    private final void resetTextFields() {
        TestWorkoutBinding testWorkoutBinding = this.binding;
        if (testWorkoutBinding != null) {
            testWorkoutBinding.editText5.setText(StringDecoder.decode("", ""));
            testWorkoutBinding.editText4.setText(StringDecoder.decode("", ""));
            testWorkoutBinding.editText3.setText(StringDecoder.decode("", ""));
        }
    }

    /**
     * Runs on the worker thread. checkNotNullExpressionValue throws if the application context is
     * null, so generation never starts without one. Only the final callback is sent back to the UI
     * thread.
     */
    private static final void generateData(TestWorkoutActivity activity, int years) {
        DebugDataGenerator debugDataGenerator = DebugDataGenerator.INSTANCE;
        Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, StringDecoder.decode("", ""));
        debugDataGenerator.generateYearsData(applicationContext, years);
        activity.runOnUiThread(() -> TestWorkoutActivity.onDataGenerated(activity, years));
    }

    /**
     * Runs on the main thread after generation ends. The 0 duration is Toast.LENGTH_SHORT, and the
     * toast prefixes the year count.
     */
    private static final void onDataGenerated(TestWorkoutActivity activity, int years) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new Counter(101));
        Toast.makeText(activity, years + "\u5e74\u6570\u636e\u751f\u6210\u5b8c\u6210", 0).show();
    }

    /**
     * Same destroyed-activity guard as the generate dialog. Clearing starts only from the positive
     * button.
     */
    private static final void showClearDataDialog(TestWorkoutActivity activity, View it) {
        if (activity.isDestroyed()) {
            return;
        }

        new AlertDialog.Builder(activity)
            .setTitle(StringDecoder.decode("", ""))
            .setMessage(StringDecoder.decode("", ""))
            .setPositiveButton(android.R.string.ok, (dialogInterface, pos) -> startClearThread(activity, dialogInterface, pos))
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    private static final void startClearThread(TestWorkoutActivity activity, DialogInterface dialogInterface, int pos) {
        new Thread(() -> TestWorkoutActivity.clearData(activity)).start();
    }

    /**
     * Mirrors generateData: it clears on the worker thread, then posts the same Counter(101) event
     * from the UI thread.
     */
    private static final void clearData(TestWorkoutActivity activity) {
        DebugDataGenerator debugDataGenerator = DebugDataGenerator.INSTANCE;
        Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, StringDecoder.decode("", ""));
        debugDataGenerator.clear(applicationContext);
        activity.runOnUiThread(() -> TestWorkoutActivity.onDataCleared(activity));
    }

    private static final void onDataCleared(TestWorkoutActivity activity) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new Counter(101));
        Toast.makeText(activity, StringDecoder.decode("", ""), 0).show();
    }

    /**
     * Records an event under FakeLocationHelper.encodedKeyOne with the value 0.8, off the main
     * thread, then reports completion on the UI thread.
     */
    private static final void runAsyncTask(TestWorkoutActivity activity) {
        FakeLocationHelper.recordEvent(activity, FakeLocationHelper.encodedKeyOne, 0.8d);
        activity.runOnUiThread(() -> TestWorkoutActivity.onAsyncTaskDone(activity));
    }

    private static final void onAsyncTaskDone(TestWorkoutActivity activity) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new Counter(101));
        Toast.makeText(activity, StringDecoder.decode("", ""), 0).show();
    }

    /**
     * Same flow as runAsyncTask, but it uses encodedKeyTwo.
     */
    private static final void runAsyncTaskAlt(TestWorkoutActivity activity) {
        FakeLocationHelper.recordEvent(activity, FakeLocationHelper.encodedKeyTwo, 0.8d);
        activity.runOnUiThread(() -> TestWorkoutActivity.onAsyncTaskAltDone(activity));
    }

    private static final void onAsyncTaskAltDone(TestWorkoutActivity activity) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new Counter(101));
        Toast.makeText(activity, StringDecoder.decode("", ""), 0).show();
    }

    /**
     * Calls reportCounts batchSize times with the same retryCount and limit. For example, fields
     * 3, 2 and 5 give two calls, each with (3, 5).
     */
    private static final void runBatchGeneration(int batchSize, TestWorkoutActivity activity, int retryCount, int limit) {
        for (int j = 0; j < batchSize; j++) {
            try {
                FakeLocationHelper.reportCounts(activity, retryCount, limit);
            } catch (JSONException e) {
                e.printStackTrace();
                StackTraceElement[] stackTraceElements = e.getStackTrace();
                Intrinsics.checkNotNullExpressionValue(stackTraceElements, StringDecoder.decode("", ""));
                // Formats each stack frame with formatStackElement and joins them with newlines. A
                // limit of -1 means no frame is cut.
                ArraysKt.joinToString(stackTraceElements, "\n", "", "", -1, "...", (Function1<StackTraceElement, CharSequence>) element -> formatStackElement(element));
            }
        }
        // Reached after the loop however many iterations failed, so the done event and toast
        // appear even if every call threw.
        activity.runOnUiThread(() -> TestWorkoutActivity.onBatchDone(activity));
    }

    private static final CharSequence formatStackElement(StackTraceElement element) {
        return "File:" + element.getClassName() + ", Line: " + element.getLineNumber() + ", MethodName:"
                + element.getMethodName();
    }

    /**
     * Starts runAsyncTask on a new Thread. Nothing stops repeated taps from starting several
     * threads.
     */
    private static final void onRunAsyncClick(TestWorkoutActivity activity, View it) {
        new Thread(() -> TestWorkoutActivity.runAsyncTask(activity)).start();
    }

    /**
     * Starts runAsyncTaskAlt on a new Thread, like onRunAsyncClick.
     */
    private static final void onRunAsyncAltClick(TestWorkoutActivity activity, View it) {
        new Thread(() -> TestWorkoutActivity.runAsyncTaskAlt(activity)).start();
    }

    /**
     * Parses the trimmed text of the three fields. parseInt throws NumberFormatException for empty
     * or non-numeric text, and this method does not catch it.
     */
    private static final void onRunStressClick(TestWorkoutBinding binding, TestWorkoutActivity activity, View view) {
        int retryCount = Integer.parseInt(StringsKt.trim(binding.editText5.getText().toString()).toString());
        int batchSize = Integer.parseInt(StringsKt.trim(binding.editText4.getText().toString()).toString());
        int limit = Integer.parseInt(StringsKt.trim(binding.editText3.getText().toString()).toString());
        // All three values must be positive. For example, 3, 0 and 5 fails on batchSize, so no
        // thread starts and the toast is shown instead.
        if (retryCount > 0 && batchSize > 0 && limit > 0) {
            new Thread(() -> TestWorkoutActivity.runBatchGeneration(batchSize, activity, retryCount, limit)).start();
            return;
        }
        Toast.makeText(activity, StringDecoder.decode("", ""), 0).show();
    }

    private static final void onBatchDone(TestWorkoutActivity activity) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new Counter(101));
        Toast.makeText(activity, StringDecoder.decode("", ""), 0).show();
    }

    /**
     * Each setFlag listener copies the switch state straight into one static SettingsFlags field,
     * and setupContent reads the same field back as that switch's starting state.
     */
    private static final void setFlagW(CompoundButton compoundButton, boolean checked) {
        SettingsFlags.switch19Enabled = checked;
    }

    private static final void setFlagL(CompoundButton compoundButton, boolean checked) {
        SettingsFlags.switch10Enabled = checked;
    }

    /**
     * Besides the SettingsFlags field, this also sets DebugState's enabled field, so both hold the
     * same value.
     */
    private static final void setFlagJ(CompoundButton compoundButton, boolean checked) {
        SettingsFlags.switch2Enabled = checked;
        DebugState.getInstance().enabled = checked;
    }

    private static final void setFlagS(CompoundButton compoundButton, boolean checked) {
        SettingsFlags.switch8Enabled = checked;
    }

    private static final void setFlagT(CompoundButton compoundButton, boolean checked) {
        SettingsFlags.switch17Enabled = checked;
    }

    private static final void setFlagX(CompoundButton compoundButton, boolean checked) {
        SettingsFlags.switch20Enabled = checked;
    }

    private static final void setFlagU(CompoundButton compoundButton, boolean checked) {
        SettingsFlags.switch14Enabled = checked;
    }

    /**
     * Passes false and the new state to ConsentHelper.saveFlags. setupContent sets switch18 from
     * ConsentHelper.shouldPromptFirst.
     */
    private static final void onServiceToggled(TestWorkoutActivity activity, CompoundButton compoundButton, boolean checked) {
        ConsentHelper.saveFlags(activity, false, checked);
    }

    /**
     * Checks isDestroyed again because the click can arrive as the activity is closing.
     */
    private static final void onShowFixDialogClick(TestWorkoutActivity activity, View it) {
        if (activity.isDestroyed()) {
            return;
        }
        activity.showFixIssueDialog();
    }

    /**
     * Shows the dialog, then stores true and 2 under two SettingsStore keys. The writes happen
     * right after show, not when the dialog closes.
     */
    private final void showFixIssueDialog() {
        new FixKillIssueDialog(this).show();
        SettingsStore.putBoolean(this, StringDecoder.decode("", ""), true);
        SettingsStore.putInt(this, StringDecoder.decode("", ""), 2);
    }

    /**
     * Writes a fixed decoded string as the water history through WaterGoalStore, then confirms
     * with a toast.
     */
    private static final void onInvokeWClick(TestWorkoutActivity activity, View view) {
        WaterGoalStore.getInstance().setHistory(activity,
            StringDecoder.decode("", ""));
        Toast.makeText(activity, StringDecoder.decode("", ""), 0).show();
    }

    /**
     * Saves a fixed decoded string through TemperatureStore.saveJson, then confirms with a toast.
     */
    private static final void onInvokeYClick(TestWorkoutActivity activity, View view) {
        TemperatureStore.saveJson(activity,
            StringDecoder.decode("", ""));
        Toast.makeText(activity, StringDecoder.decode("", ""), 0).show();
    }

    /**
     * The mode buttons set the static value and update textView1 together, so the label always
     * matches the last pick.
     */
    private static final void selectModeZero(TestWorkoutBinding binding, View view) {
        selectedMode = 0;
        binding.textView1.setText(String.valueOf(0));
    }

    private static final void selectModeOne(TestWorkoutBinding binding, View view) {
        selectedMode = 1;
        binding.textView1.setText(String.valueOf(1));
    }

    private static final void selectModeTwo(TestWorkoutBinding binding, View view) {
        selectedMode = 2;
        binding.textView1.setText(String.valueOf(2));
    }

    private static final void setFlagFToggle(CompoundButton compoundButton, boolean checked) {
        flagEnabled = checked;
    }

    /**
     * Sets the static flag for the current process and also writes the state to SettingsStore.
     * setupContent sets switch7 from the static field.
     */
    private static final void onDebugToggleChanged(TestWorkoutActivity activity, CompoundButton compoundButton, boolean checked) {
        SettingsFlags.switch7Enabled = checked;
        SettingsStore.putBoolean(activity, StringDecoder.decode("", ""), checked);
    }

    /**
     * Opens WelcomeUserDialogActivity with the fixed arguments 2, 60 and 60.
     */
    private static final void openWelcomeDialog(TestWorkoutActivity activity, View it) {
        WelcomeUserDialogActivity.start(activity, 2, 60, 60);
    }

    /**
     * Sets the static fallbackBounds field on LocationTrackerLineView, which also gives switch11
     * its starting state.
     */
    private static final void setLineViewFlag(CompoundButton compoundButton, boolean checked) {
        LocationTrackerLineView.fallbackBounds = checked;
    }

    private static final void setFlagO(CompoundButton compoundButton, boolean checked) {
        SettingsFlags.switch12Enabled = checked;
    }

    /**
     * onPrefToggleQ, onPrefToggleR and onPrefToggleS back switch5, switch1 and switch13. Each
     * writes its state to SettingsStore, and setupContent reads it back with a default of false.
     */
    private static final void onPrefToggleQ(TestWorkoutActivity activity, CompoundButton compoundButton, boolean checked) {
        SettingsStore.putBoolean(activity, StringDecoder.decode("", ""), checked);
    }

    private static final void onPrefToggleR(TestWorkoutActivity activity, CompoundButton compoundButton, boolean checked) {
        SettingsStore.putBoolean(activity, StringDecoder.decode("", ""), checked);
    }

    private static final void onPrefToggleS(TestWorkoutActivity activity, CompoundButton compoundButton, boolean checked) {
        SettingsStore.putBoolean(activity, StringDecoder.decode("", ""), checked);
    }

    private static final void setFlagR(CompoundButton compoundButton, boolean checked) {
        SettingsFlags.switch15Enabled = checked;
    }

    private static final void setFlagQ(CompoundButton compoundButton, boolean checked) {
        SettingsFlags.switch16Enabled = checked;
    }

    /**
     * Stores the opposite of the switch: checked true sets switch4Off to false. switch4 is given
     * no starting state in setupContent.
     */
    private static final void setFlagPInverted(CompoundButton compoundButton, boolean checked) {
        SettingsFlags.switch4Off = !checked;
    }

    /**
     * Writes to shared preferences of the device-protected context that setupContent reads for
     * switch6, then logs and toasts the new value.
     */
    private static final void onForceForegroundExceptionToggled(TestWorkoutActivity activity, CompoundButton compoundButton, boolean checked) {
        try {
            StepUtils.deviceProtectedContext(activity, StringDecoder.decode("", ""))
                .getSharedPreferences(StringDecoder.decode("", ""), 4).edit()
                .putBoolean(StringDecoder.decode("", ""), checked)
                .apply();
            Logger.logError("TestWorkoutActivity: debug_force_foreground_service_exception set to: " + checked, StringDecoder.decode("", ""));
            Toast.makeText(activity, checked ?
                StringDecoder.decode("", "") : StringDecoder.decode("", ""), 0).show();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is caught and shown as a toast. A null message shows as the text
            // "null".
            Toast.makeText(activity, "" + e.getMessage(), 0).show();
        }
    }

    /**
     * Kotlin Intrinsics.checkNotNullParameter throws if the view is null. The Unit return fits the
     * Function1 click handler.
     */
    private static final Unit onShowHelpClick(TestWorkoutActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        new TrainingTipDialog(activity).show();
        return Unit.INSTANCE;
    }

    /**
     * Only shows the water reminder notification through ReminderNotifier.
     */
    private static final void launchDebugPage(TestWorkoutActivity activity, View it) {
        ReminderNotifier.showWaterNotification(activity);
    }

    private static final Unit onOpenGuideClick(TestWorkoutActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        PlanNewUserGuideActivity.openExplanStretchWithFlag(activity, true);
        return Unit.INSTANCE;
    }

    /**
     * Each click on panel9 opens BrireViaActivity with the next of three variants. The index of
     * the next variant is kept in panel9's tag.
     */
    private static final Unit onAchievementClick(TestWorkoutBinding binding, TestWorkoutActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        String[] variants = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        Object tag = binding.panel9.getTag();
        Integer idx = tag instanceof Integer ? (Integer) tag : null;
        // Tag null gives index 0 and tag 1; then index 1 and tag 2; then index 2 and tag 3; then 3
        // % 3 = 0 again, so the cycle repeats.
        int index = ((idx != null ? idx.intValue() : 0) % 3);
        binding.panel9.setTag(Integer.valueOf(index + 1));
        String param = variants[index];
        int hash = param.hashCode();
        Intent intent = null;
        // Matches hashCode first and equals second. A variant with hash 288459765 gets one float
        // 100 extra; one with hash 3076183 gets two int extras of 5.
        if (hash != 3076183) {
            if (hash == 288459765 && param.equals(StringDecoder.decode("", ""))) {
                intent = new Intent(activity, BrireViaActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                intent.putExtra(StringDecoder.decode("", ""), 100.0f);
                activity.startActivity(intent);
                return Unit.INSTANCE;
            }
        } else if (param.equals(StringDecoder.decode("", ""))) {
            intent = new Intent(activity, BrireViaActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), 5);
            intent.putExtra(StringDecoder.decode("", ""), 5);
            activity.startActivity(intent);
            return Unit.INSTANCE;
        }
        // Any variant that matches neither check ends up here, with a float 100 and two 0.5 float
        // extras.
        intent = new Intent(activity, BrireViaActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        intent.putExtra(StringDecoder.decode("", ""), 100.0f);
        intent.putExtra(StringDecoder.decode("", ""), 0.5f);
        intent.putExtra(StringDecoder.decode("", ""), 0.5f);
        activity.startActivity(intent);
        return Unit.INSTANCE;
    }

    /**
     * Does nothing in a release build. Otherwise it registers test devices and starts the ads SDK.
     */
    private static final Unit onLoadAdsClick(TestWorkoutBinding binding, TestWorkoutActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        if (BuildChecker.isReleaseBuild()) {
            return Unit.INSTANCE;
        }

        List list = CollectionsKt.listOf(StringDecoder.decode("", ""));
        RequestConfiguration build = new RequestConfiguration.Builder().setTestDeviceIds(list).build();
        Intrinsics.checkNotNullExpressionValue(build, StringDecoder.decode("", ""));
        MobileAds.setRequestConfiguration(build);
        // Adds the raw text of editText1, untrimmed, as a test device on the Facebook AdSettings
        // side.
        AdSettings.addTestDevice(binding.editText1.getText().toString());
        // openAdInspector can run only after MobileAds.initialize reports back, so the inspector
        // is opened from that callback.
        MobileAds.initialize(activity, status -> onAdsInitialized(activity, status));
        return Unit.INSTANCE;
    }

    private static final void onAdsInitialized(TestWorkoutActivity activity, com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
        Intrinsics.checkNotNullParameter(initializationStatus, StringDecoder.decode("", ""));
        MobileAds.openAdInspector(activity, result -> logAdResult(result));
    }

    /**
     * A null result, or one with no message, is logged as an empty string.
     */
    private static final void logAdResult(com.google.android.gms.ads.AdInspectorError result) {
        String message;
        if (result == null || (message = result.getMessage()) == null) {
            message = "";
        }
        Logger.logError(message, StringDecoder.decode("", ""));
    }

    /**
     * Opens TipsDebugActivity through its Companion.start.
     */
    private static final Unit onOpenTipsClick(TestWorkoutActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        TipsDebugActivity.Companion.start(activity);
        return Unit.INSTANCE;
    }

    /**
     * Shows FixKillIssueDialog without the SettingsStore writes that showFixIssueDialog adds.
     */
    private static final Unit onFixKillClick(TestWorkoutActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        new FixKillIssueDialog(activity).show();
        return Unit.INSTANCE;
    }

    /**
     * Shows OnboardingDialog.
     */
    private static final Unit onOpenInfoClick(TestWorkoutActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        new OnboardingDialog(activity).show();
        return Unit.INSTANCE;
    }

    /**
     * Launches ExplanStretchActivity through its LAUNCHER with true.
     */
    private static final Unit onOpenStretchClick(TestWorkoutActivity activity, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        ExplanStretchActivity.LAUNCHER.launch(activity, true);
        return Unit.INSTANCE;
    }

    /**
     * Same write, log and toast pattern as onForceForegroundExceptionToggled, for the preference
     * read into switch3.
     */
    private static final void onKeyActivityResetToggled(TestWorkoutActivity activity, CompoundButton compoundButton, boolean checked) {
        try {
            StepUtils.deviceProtectedContext(activity, StringDecoder.decode("", ""))
                .getSharedPreferences(StringDecoder.decode("", ""), 4).edit()
                .putBoolean(StringDecoder.decode("", ""), checked).apply();
            Logger.logError("TestWorkoutActivity: debug_enable_key_activity_service_reset set to: " + checked, StringDecoder.decode("", ""));
            Toast.makeText(activity, checked ?
                StringDecoder.decode("", "") : StringDecoder.decode("", ""), 0).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "" + e.getMessage(), 0).show();
        }
    }

    /**
     * Wires every control from the binding. Each switch gets its starting state before its
     * listener is attached, so setting it here does not fire a write-back.
     */
    @Override
    public void setupContent() {
        boolean forceServiceException;
        boolean keyActivityReset;
        resetTextFields();
        TestWorkoutBinding testWorkoutBinding = this.binding;
        if (testWorkoutBinding != null) {
            testWorkoutBinding.switch2.setChecked(SettingsFlags.switch2Enabled);
            testWorkoutBinding.switch2.setOnCheckedChangeListener((button, checked) -> setFlagJ(button, checked));
            testWorkoutBinding.switch7.setChecked(SettingsFlags.switch7Enabled);
            testWorkoutBinding.switch10.setChecked(SettingsFlags.switch10Enabled);
            testWorkoutBinding.switch11.setChecked(LocationTrackerLineView.fallbackBounds);
            SwitchCompat switchCompat = testWorkoutBinding.switch12;
            Boolean bool6 = SettingsFlags.switch12Enabled;
            // switch12Enabled is a nullable Boolean; null shows as off. switch17 and switch14 fall
            // back the same way.
            switchCompat.setChecked(bool6 != null ? bool6.booleanValue() : false);
            testWorkoutBinding.switch5.setChecked(SettingsStore.getBoolean(this, StringDecoder.decode("", ""), false));
            SwitchCompat switchCompat2 = testWorkoutBinding.switch8;
            Boolean bool7 = SettingsFlags.switch8Enabled;
            // For switch8, and for switch20 below, a null flag shows as on instead.
            switchCompat2.setChecked(bool7 != null ? bool7.booleanValue() : true);
            testWorkoutBinding.switch8.setOnCheckedChangeListener((button, checked) -> setFlagS(button, checked));
            SwitchCompat switchCompat3 = testWorkoutBinding.switch17;
            Boolean bool8 = SettingsFlags.switch17Enabled;
            switchCompat3.setChecked(bool8 != null ? bool8.booleanValue() : false);
            testWorkoutBinding.switch17.setOnCheckedChangeListener((button, checked) -> setFlagT(button, checked));
            SwitchCompat switchCompat4 = testWorkoutBinding.switch14;
            Boolean bool9 = SettingsFlags.switch14Enabled;
            switchCompat4.setChecked(bool9 != null ? bool9.booleanValue() : false);
            testWorkoutBinding.switch14.setOnCheckedChangeListener((button, checked) -> setFlagU(button, checked));
            testWorkoutBinding.switch7.setOnCheckedChangeListener((button, checked) -> onDebugToggleChanged(this, button, checked));
            testWorkoutBinding.switch19.setChecked(SettingsFlags.switch19Enabled);
            testWorkoutBinding.switch19.setOnCheckedChangeListener((button, checked) -> setFlagW(button, checked));
            SwitchCompat switchCompat5 = testWorkoutBinding.switch20;
            Boolean bool10 = SettingsFlags.switch20Enabled;
            switchCompat5.setChecked(bool10 != null ? bool10.booleanValue() : true);
            testWorkoutBinding.switch20.setOnCheckedChangeListener((button, checked) -> setFlagX(button, checked));
            testWorkoutBinding.switch10.setOnCheckedChangeListener((button, checked) -> setFlagL(button, checked));
            testWorkoutBinding.switch4.setOnCheckedChangeListener((button, checked) -> setFlagPInverted(button, checked));
            testWorkoutBinding.switch15.setChecked(SettingsFlags.switch15Enabled);
            testWorkoutBinding.switch15.setOnCheckedChangeListener((button, checked) -> setFlagR(button, checked));
            // button1 gets the binding itself so onRunStressClick can read the three numeric
            // fields at click time.
            testWorkoutBinding.button1.setOnClickListener(it -> onRunStressClick(testWorkoutBinding, this, it));
            testWorkoutBinding.button2.setOnClickListener(it -> onRunAsyncClick(this, it));
            testWorkoutBinding.button3.setOnClickListener(it -> onRunAsyncAltClick(this, it));
            // Shows the static mode on entry, so a value picked earlier reappears.
            testWorkoutBinding.textView1.setText(String.valueOf(selectedMode));
            testWorkoutBinding.button5.setOnClickListener(it -> selectModeZero(testWorkoutBinding, it));
            testWorkoutBinding.button4.setOnClickListener(it -> selectModeOne(testWorkoutBinding, it));
            testWorkoutBinding.button6.setOnClickListener(it -> selectModeTwo(testWorkoutBinding, it));
            testWorkoutBinding.switch9.setChecked(flagEnabled);
            testWorkoutBinding.switch9.setOnCheckedChangeListener((button, checked) -> setFlagFToggle(button, checked));
            // switch18's starting state comes from ConsentHelper.shouldPromptFirst, not from a
            // stored switch value.
            testWorkoutBinding.switch18.setChecked(ConsentHelper.shouldPromptFirst(this));
            testWorkoutBinding.switch18.setOnCheckedChangeListener((button, checked) -> onServiceToggled(this, button, checked));
            testWorkoutBinding.textView2.setOnClickListener(it -> onShowFixDialogClick(this, it));
            testWorkoutBinding.panel1.setOnClickListener(it -> onInvokeWClick(this, it));
            testWorkoutBinding.panel2.setOnClickListener(it -> onInvokeYClick(this, it));
            testWorkoutBinding.panel3.setOnClickListener(it -> showGenerateDataDialog(this, it));
            testWorkoutBinding.panel4.setOnClickListener(it -> showClearDataDialog(this, it));
            testWorkoutBinding.panel19.setOnClickListener(it -> showResetDialog(this, it));
            testWorkoutBinding.panel18.setOnClickListener(it -> launchDebugPage(this, it));
            testWorkoutBinding.panel17.setOnClickListener(it -> openWelcomeDialog(this, it));
            testWorkoutBinding.switch11.setOnCheckedChangeListener((button, checked) -> setLineViewFlag(button, checked));
            testWorkoutBinding.switch12.setOnCheckedChangeListener((button, checked) -> setFlagO(button, checked));
            testWorkoutBinding.switch5.setOnCheckedChangeListener((button, checked) -> onPrefToggleQ(this, button, checked));
            testWorkoutBinding.switch1.setChecked(SettingsStore.getBoolean(this, StringDecoder.decode("", ""), false));
            testWorkoutBinding.switch1.setOnCheckedChangeListener((button, checked) -> onPrefToggleR(this, button, checked));
            testWorkoutBinding.switch13.setChecked(SettingsStore.getBoolean(this, StringDecoder.decode("", ""), false));
            testWorkoutBinding.switch13.setOnCheckedChangeListener((button, checked) -> onPrefToggleS(this, button, checked));
            // If the preferences can't be opened or read, the exception is printed and switch6
            // starts unchecked.
            try {
                // mode 4 is Context.MODE_MULTI_PROCESS
                SharedPreferences deviceProtectedPrefs = StepUtils.deviceProtectedContext(this, StringDecoder.decode("", ""))
                    .getSharedPreferences(StringDecoder.decode("", ""), 4);
                forceServiceException = deviceProtectedPrefs.getBoolean(StringDecoder.decode("", ""), false);
            } catch (Exception e) {
                e.printStackTrace();
                forceServiceException = false;
            }
            testWorkoutBinding.switch6.setChecked(forceServiceException);
            testWorkoutBinding.switch6.setOnCheckedChangeListener((button, checked) -> onForceForegroundExceptionToggled(this, button, checked));
            LinearLayout panel14 = testWorkoutBinding.panel14;
            Intrinsics.checkNotNullExpressionValue(panel14, StringDecoder.decode("", ""));
            // The panels use ViewUtils.setDebouncedClickListener$default. Their handlers return
            // Unit, which is why the on...Click methods used here return Unit.INSTANCE.
            ViewUtils.setDebouncedClickListener$default(panel14, 0, (Function1<View, Unit>) view -> onShowHelpClick(this, view), 1, null);
            LinearLayout panel5 = testWorkoutBinding.panel5;
            Intrinsics.checkNotNullExpressionValue(panel5, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(panel5, 0, (Function1<View, Unit>) view -> onOpenGuideClick(this, view), 1, null);
            LinearLayout panel9 = testWorkoutBinding.panel9;
            Intrinsics.checkNotNullExpressionValue(panel9, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(panel9, 0, (Function1<View, Unit>) view -> onAchievementClick(testWorkoutBinding, this, view), 1, null);
            // Shows AlertSettings.overrideIndex as it is when the screen is set up.
            testWorkoutBinding.textView4.setText("\u5f53\u524d\u8bed\u97f3\u7d22\u5f15:" + AlertSettings.overrideIndex);
            // InputTextWatcher updates the override on every edit of editText2.
            testWorkoutBinding.editText2.addTextChangedListener(new InputTextWatcher());
            LinearLayout panel16 = testWorkoutBinding.panel16;
            Intrinsics.checkNotNullExpressionValue(panel16, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(panel16, 0, (Function1<View, Unit>) view -> onLoadAdsClick(testWorkoutBinding, this, view), 1, null);
            // The starting state comes from RemoteConfig.isFlagQEnabled, while changes go to
            // SettingsFlags.switch16Enabled.
            testWorkoutBinding.switch16.setChecked(RemoteConfig.isFlagQEnabled(this));
            testWorkoutBinding.switch16.setOnCheckedChangeListener((button, checked) -> setFlagQ(button, checked));
            LinearLayout panel13 = testWorkoutBinding.panel13;
            Intrinsics.checkNotNullExpressionValue(panel13, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(panel13, 0, (Function1<View, Unit>) view -> onOpenInfoClick(this, view), 1, null);
            LinearLayout panel12 = testWorkoutBinding.panel12;
            Intrinsics.checkNotNullExpressionValue(panel12, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(panel12, 0, (Function1<View, Unit>) view -> onFixKillClick(this, view), 1, null);
            LinearLayout panel15 = testWorkoutBinding.panel15;
            Intrinsics.checkNotNullExpressionValue(panel15, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(panel15, 0, (Function1<View, Unit>) view -> onOpenTipsClick(this, view), 1, null);
            LinearLayout panel6 = testWorkoutBinding.panel6;
            Intrinsics.checkNotNullExpressionValue(panel6, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(panel6, 0, (Function1<View, Unit>) view -> onOpenStretchClick(this, view), 1, null);
            // Unlike switch6, this preference defaults to true, and a read failure also leaves
            // switch3 checked.
            try {
                SharedPreferences deviceProtectedPrefs2 = StepUtils.deviceProtectedContext(this, StringDecoder.decode("", ""))
                    .getSharedPreferences(StringDecoder.decode("", ""), 4);
                keyActivityReset = deviceProtectedPrefs2.getBoolean(StringDecoder.decode("", ""), true);
            } catch (Exception e2) {
                e2.printStackTrace();
                keyActivityReset = true;
            }
            testWorkoutBinding.switch3.setChecked(keyActivityReset);
            testWorkoutBinding.switch3.setOnCheckedChangeListener((button, checked) -> onKeyActivityResetToggled(this, button, checked));
        }
    }

    /**
     * Builds the chooser on the clicked view's context. The -1 leaves nothing preselected, and a
     * tap applies the choice at once.
     */
    private static final void showResetDialog(TestWorkoutActivity activity, View it) {
        String[] options = {StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        Context context = it.getContext();

        new AlertDialog.Builder(context)
            .setSingleChoiceItems((CharSequence[]) options, -1, (dialogInterface, which) -> applyResetChoice(context, activity, dialogInterface, which))
            .show();
    }

    /**
     * which 0 sets both values false; 1 resets analytics and sets only reset01; 2 sets only
     * reset02; 3 does both.
     */
    private static final void applyResetChoice(Context context, TestWorkoutActivity activity, DialogInterface dialogInterface, int which) {
        boolean reset01 = (which == 1 || which == 3);
        boolean reset02 = (which == 2 || which == 3);

        if (reset01) {
            FirebaseAnalytics.getInstance(context).resetAnalyticsData();
        }
        // SettingsStore is initialized before getPreferences so the editor writes to a prepared
        // store.
        SettingsStore.init(context);
        SettingsStore.getPreferences(context).edit()
            .putBoolean(StringDecoder.decode("", ""), reset02)
            .putBoolean(StringDecoder.decode("", ""), reset01)
            .commit();
        // Restarts the app with the new values. The dialog is not dismissed first.
        AppContexts.restartApp(activity);
    }

    /**
     * Nothing to load; all setup happens in setupContent.
     */
    @Override
    public void initData() {
    }

    @Override
    public boolean isNavBarTransparent() {
        return true;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    @Override
    public void onAfterCreate() {
        // The title is set only when an action bar exists.
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(StringDecoder.decode("", ""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WindowHelper.apply and AppInitializer.init run after super.onCreate, in that order.
        super.onCreate(savedInstanceState);
        WindowHelper.apply(this);
        AppInitializer.init(this);
    }

    @Override
    public View getLayoutView() {
        // Keeps the binding so setupContent can reach the views. The root view becomes the
        // content.
        TestWorkoutBinding inflate = TestWorkoutBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        return inflate != null ? inflate.getRoot() : null;
    }

    @Override
    public int getLayoutId() {
        // Layout resource id for BaseActivity, alongside getLayoutView's inflated binding.
        return running.tracker.gps.map.R.layout.activity_testworkout;
    }

    /** Takes the voice prompt index typed in the debug field; an empty or non-numeric field clears the override. */
    private final class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // "7" sets the override to 7 and "-2" sets it to -2; toIntOrNull returns null for ""
            // or "abc", which stores -1.
            Integer index = StringsKt.toIntOrNull(s.toString());
            AlertSettings.overrideIndex = index != null ? index : -1;
        }
    }

    /**
     * Hands out selectedMode and flagEnabled through instance methods that call the static
     * getters, so both paths return the same values.
     */
    public static final class StateHolder {
        private StateHolder() {
        }

        public StateHolder(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final boolean isFlagEnabled() {
            return TestWorkoutActivity.isFlagEnabled();
        }

        public final int getSelectedMode() {
            return TestWorkoutActivity.getSelectedMode();
        }
    }
}
