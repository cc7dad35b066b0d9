/*
 * Calls launchSimple twice. The first time no permission is granted, so it must start
 * GetPermissionActivity for result 101; that screen's allow button requests permissions with code
 * 1 and, on a granted result, finishes with result 102. After the grant, the second call must
 * start WorkoutActivity directly.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.util.SettingsStore;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;

/** Starting a workout without the location permission goes through the permission guide. */
@RunWith(RobolectricTestRunner.class)
public class GetPermissionTest {

    @Test
    public void workoutWithoutPermissionAsksForItAndGoesOnOnceGranted() {
        StartTest.prepareDevice();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsStore.clearAll(host); // a first request (other test classes leave the shared store behind)
        WorkoutActivity.launchSimple(host, false, true, "");
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(GetPermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(101, asked.requestCode);

        GetPermissionActivity guide = Robolectric.buildActivity(GetPermissionActivity.class, asked.intent).setup().get();
        guide.findViewById(R.id.allow_tv).performClick();
        // The allow tap must issue the platform permission request with code 1, and the same
        // permission list is fed back in the next line.
        assertEquals(1, shadowOf(guide).getLastRequestedPermission().requestCode);
        // 0 is PackageManager.PERMISSION_GRANTED, so the guide sees a grant and closes with result
        // 102.
        guide.onRequestPermissionsResult(1, shadowOf(guide).getLastRequestedPermission().requestedPermissions, new int[]{0});
        assertTrue(guide.isFinishing());
        assertEquals(102, shadowOf(guide).getResultCode());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(""); // the permission's name is a hidden string
        WorkoutActivity.launchSimple(host, false, true, "");
        // This time a plain start, not a for-result one, must be recorded, and it must target the
        // workout screen.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), next.getComponent().getClassName());
    }
}
