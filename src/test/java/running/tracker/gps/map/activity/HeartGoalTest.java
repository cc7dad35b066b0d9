package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.util.GoalPrefs;
import running.tracker.gps.map.R;
import running.tracker.gps.map.views.WaterProgressView;

/**
 * The heart-health screen shows the week's goal; its settings open the goal screen, whose weekly
 * heart goal is saved and read back by the heart-health screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartGoalTest {

    @Test
    public void weeklyHeartGoalSetInGoalProgressIsShownByHeartHealth() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GoalPrefs.setStepLength(host, 150); // a weekly goal of 150 heart points (the one hidden key holds any int)
        HeartHealthInfoActivity.startWithSlide(host, 1, 0, 0); // the welcome dialog's link
        ActivityController<HeartHealthInfoActivity> info =
                Robolectric.buildActivity(HeartHealthInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        idle();
        int goal = 150;
        assertTrue(text(info.get(), R.id.walk_content_tv).contains(String.valueOf(goal)));

        info.get().findViewById(R.id.setting_iv).performClick();
        Intent intent = shadowOf(info.get()).getNextStartedActivity();
        assertEquals(GoalProgressActivity.class.getName(), intent.getComponent().getClassName());
        GoalProgressActivity goalScreen = Robolectric.buildActivity(GoalProgressActivity.class, intent).setup().get();
        goalScreen.findViewById(R.id.ic_add).performClick();
        assertEquals(String.valueOf(goal + 50), text(goalScreen, R.id.walk_goal_tv));
        goalScreen.findViewById(R.id.button_next).performClick();
        assertTrue(goalScreen.isFinishing());

        assertEquals(goal + 50, GoalPrefs.getStepLength(info.get()));
        info.pause().resume();
        idle();
        assertTrue(text(info.get(), R.id.walk_content_tv).contains(String.valueOf(goal + 50)));
        assertTrue(text(info.get(), R.id.running_content_tv).contains(String.valueOf((goal + 50) / 2)));
    }

    /** The goal screens' progress rings draw before their screen gives them colours, as on their first frame. */
    @Test
    public void progressRingDrawsWithItsDefaultColours() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WaterProgressView ring = new WaterProgressView(host, null); // as the layouts inflate it
        ring.setProgress(50);
        ring.layout(0, 0, 100, 100);
        ring.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))); // its gradient takes the colours it has
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }
}
