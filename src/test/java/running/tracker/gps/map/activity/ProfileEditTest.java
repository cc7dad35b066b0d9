package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.util.TemperatureStore;
import bike.power.UserProfile;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import app.util.SettingsStore;
import running.tracker.gps.map.R;

/**
 * Job 12: the profile screen (opened as the "me" tab and the settings open it) saves the weight entered in its dialog,
 * and the calorie figures (UserProfile) read it. Plain application: the app's start leaves values of other types
 * under the shared hidden preference key that the profile's stores read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileEditTest {

    @Test
    public void weightEnteredInTheProfileIsSavedAndReadByTheCalorieProfile() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The store keeps its preferences across tests; earlier tests leave other types under the hidden key "".
        SettingsStore.clearAll(host);
        NewMyProfileActivity.Companion.launch(host, false); // the "me" tab's and the settings' link
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NewMyProfileActivity.class.getName(), intent.getComponent().getClassName());

        NewMyProfileActivity profile = Robolectric.buildActivity(NewMyProfileActivity.class, intent).setup().get();
        idle();
        RecyclerView rows = profile.findViewById(R.id.rv_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        float before = TemperatureStore.getCurrent(profile);
        rows.getChildAt(3).performClick(); // weight
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPickerView whole = dialog.findViewById(R.id.value_picker_left);
        int picked = whole.getValue();
        float y = Math.max(whole.getHeight(), 10) - 1f; // a tap on the lowest row moves the choice down
        whole.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, y, 0));
        whole.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, y, 0));
        int steps = whole.getValue() - picked;
        dialog.findViewById(R.id.iv_save).performClick();
        idle();

        float after = TemperatureStore.getCurrent(profile);
        assertNotEquals(0, steps);
        assertEquals(before + steps, after, 0.01f);
        UserProfile.clearInstance();
        assertEquals(TemperatureStore.getLatest(profile, false), UserProfile.getInstance(profile).getWeight(), 0.01f);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }
}
