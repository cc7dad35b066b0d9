package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.activity.IapActivity;

/**
 * Job 6: the report tab of the main screen. With no workout in the store (the store's hidden column names keep
 * the program from saving one) it shows its empty "similar workouts" header, whose button asks an unpaid user to buy.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTabTest {

    @Test
    public void reportTabShowsItsEmptyHeaderAndSendsUnpaidUsersToThePurchase() {
        StartTest.prepareDevice();
        StartTest.launch(); // first run: onboarding
        Intent main = StartTest.launch();
        StartTest.keepMainThreadAfterFailures();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        StartTest.idleMainThread(2);
        activity.findViewById(R.id.tab_analysis).performClick();
        StartTest.idleMainThread(2);

        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileRouteFragment) {
                tab = fragment;
            }
        }
        assertTrue(tab instanceof ProfileRouteFragment && tab.isResumed());
        TextView header = tab.getView().findViewById(R.id.btn_check_my_routes);
        assertTrue(header.isShown());
        assertEquals(activity.getString(R.string.similar_workouts), header.getText().toString());

        header.performClick();
        StartTest.idleMainThread(1);
        assertEquals(IapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
