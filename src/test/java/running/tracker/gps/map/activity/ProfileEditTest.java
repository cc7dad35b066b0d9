package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.dialog2.ValuePickerDialog;
import app.util.NumberFormatter;
import app.util.TemperatureStore;
import bike.power.UserProfile;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;

/** The "me" tab opens the profile screen, which saves the weight entered in its dialog for the calorie figures. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /** The weight store keeps its preferences in a static field that can outlive an earlier test's application. */
    @Before
    public void freshWeightStore() throws ReflectiveOperationException {
        Field cached = TemperatureStore.class.getDeclaredField("prefsRef");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void weightEnteredInTheProfileIsSavedAndReadByTheCalorieProfile() {
        ActivityController<MainActivity> tabs = meTabOnALaterStart();
        MainActivity main = tabs.get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main tabs start on their own
        }
        main.findViewById(R.id.v_cover_top_profile).performClick(); // the "me" tab's profile header
        Intent intent = shadowOf(main).getNextStartedActivity();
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
        tabs.pause().stop().destroy(); // off the app's event bus for the test classes that follow
    }

    /** On a dense screen the "me" tab's premium title takes its 18sp size once, not scaled a second time. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void premiumTitleOnTheMeTabIsEighteenSpOnADenseScreen() {
        ActivityController<MainActivity> tabs = meTabOnALaterStart();
        MainActivity main = tabs.get();
        TextView title = main.findViewById(R.id.tv_upgrade_pro);
        assertEquals(main.getResources().getDimension(R.dimen.sp_18), title.getTextSize(), 0.01f);
        tabs.pause().stop().destroy();
    }

    /** A stored weight whose tenth rounds up opens the picker on the next whole number, not on its cut-down part. */
    @Test
    public void aWeightWhoseTenthRoundsUpOpensOnTheNextWholeNumber() {
        StartTest.prepareDevice();
        NewMyProfileActivity profile = Robolectric.buildActivity(NewMyProfileActivity.class).setup().get();
        TemperatureStore.saveReading(profile, NumberFormatter.getUnitType(profile), 170.96f);
        ValuePickerDialog dialog = new ValuePickerDialog(profile); // as the weight row opens it
        assertEquals(171.0f, dialog.getPickedValue(), 0.01f);
    }

    /** The main tabs on a start after the onboarding, with the "me" tab shown. */
    private static ActivityController<MainActivity> meTabOnALaterStart() {
        StartTest.prepareDevice();
        StartTest.launch(); // first run: onboarding
        Intent later = StartTest.launch();
        StartTest.keepMainThreadAfterFailures();
        ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class, later).setup();
        idle();
        tabs.get().findViewById(R.id.tab_mine).performClick();
        idle();
        return tabs;
    }

    private static void idle() {
        StartTest.idleMainThread(2);
    }
}
