/*
 * Drives the settings screen into its debug dialog by tapping the version row's tag repeatedly. It
 * then checks that each dialog row starts its own debug screen, and that the auto-suspend debug
 * screen writes the grace value typed into it to AutoSuspendSettings. Each screen is built from
 * the intent the one before it recorded, so every step relies on the shadow holding the last
 * started intent.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import autosuspend.AutoSuspendSettings;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.autosuspend.AutoSuspendDebugActivity;

/** The settings screen's debug dialog opens the debug screens; the auto-suspend screen saves its values. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /**
     * A dialog counts as the debug one only if it holds the ad-switch row. A null dialog, when
     * none has been shown yet, gives false, so the loop below can poll before any dialog exists.
     */
    private static boolean isDebugDialog(Dialog dialog) {
        return dialog != null && dialog.findViewById(R.id.ly_ad_switch) != null;
    }

    @Test
    public void debugDialogOpensTheDebugScreensAndAutoSuspendSavesItsValues() {
        StartTest.prepareDevice();
        NewAppSettingActivity settings = Robolectric.buildActivity(NewAppSettingActivity.class).setup().get();
        // Tapping stops as soon as the debug dialog appears. The cap of 60 taps ends the loop even
        // if it never appears, and the assertion below then reports the failure.
        for (int tap = 0; tap < 60 && !isDebugDialog(ShadowDialog.getLatestDialog()); tap++) {
            settings.onTagClick(""); // the version row's tag, tapped quickly
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("rapid taps open the debug dialog", isDebugDialog(dialog));

        // rows and screens are parallel arrays: tapping row i must start screens[i], so their
        // order and lengths must match.
        int[] rows = {R.id.ly_ad_switch, R.id.ly_tts_debug, R.id.ly_test};
        Class<?>[] screens = {DebugAdActivity.class, TipsDebugActivity.class, TestWorkoutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            dialog.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each click's intent is read
            // once, before the next row is tapped.
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // asSubclass lets the Class<?> element be passed to buildActivity. setup then runs
            // each screen through create to resume, so a screen that cannot start fails the test.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }

        AutoSuspendDebugActivity.launcher.start(settings);
        Intent next = shadowOf(settings).getNextStartedActivity();
        AutoSuspendDebugActivity autoSuspend = Robolectric.buildActivity(AutoSuspendDebugActivity.class, next).setup().get();
        ((EditText) autoSuspend.findViewById(R.id.et_bg_grace)).setText("42");
        autoSuspend.findViewById(R.id.btn_apply).performClick();
        // Work posted by the apply click runs first, and the stored grace read back must then
        // equal the 42 typed above.
        ShadowLooper.idleMainLooper();
        assertEquals(42, AutoSuspendSettings.INSTANCE.getBgGrace(settings));
    }
}
