/*
 * Opens settings, shows the reminder offer dialog and follows its confirm button to
 * ReminderActivity. A touch on the hour picker's top edge moves the hour back by one. Confirming
 * the picker must then change the shown time and reveal the save button, which stays hidden while
 * nothing has changed.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.util.AppContexts;
import running.tracker.gps.map.R;

/**
 * Up to where the code's own path goes: the reminder offer opens the reminder screen, which takes a new
 * time from its picker. The path stops there: the code asks for the alarm service by its hidden (empty) name and
 * gets none, so the settings' reminder list (AppAllReminderActivity.onCreate), the step settings
 * (StepSetActivity.onResume) and saving (ReminderActivity.checkAlarmThenSave) dereference null.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void reminderOfferOpensTheReminderScreenWhichShowsThePickedTime() {
        NewAppSettingActivity settings = SettingsTest.openSettings();
        // True means the dialog was shown, so the confirm button read next belongs to it.
        assertTrue(AppContexts.showReminderDialog(settings)); // as a workout's result screen offers it
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_button).performClick();
        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView time = reminder.findViewById(R.id.iv_reminder_time_content);
        String before = time.getText().toString();
        // The save button stays hidden until the time differs from the loaded one.
        assertEquals(View.GONE, reminder.findViewById(R.id.tv_save_button).getVisibility());

        reminder.findViewById(R.id.rl_reminder_time_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View hour = picker.findViewById(R.id.value_picker_hour);
        // Both events share one uptime stamp, so the down and up events form a single quick tap.
        long now = SystemClock.uptimeMillis();
        // y = 0 is the picker's top edge, which holds the row above the current selection.
        hour.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 0, 0));
        hour.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 0, 0)); // the row above: an hour back
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the confirm icon ignores taps in its first moments
        picker.findViewById(R.id.iv_save).performClick();

        // Comparing with the text read before the picker opened shows that confirming wrote the
        // new hour back to the screen.
        assertNotEquals(before, time.getText().toString());
        assertEquals(View.VISIBLE, reminder.findViewById(R.id.tv_save_button).getVisibility());
    }
}
