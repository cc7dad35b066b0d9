package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.SettingsStore;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.activity.IapActivity;
import running.tracker.gps.map.views.PaceBarView;

/**
 * The report tab of the main screen. With no workout in the store (the store's hidden column names keep
 * the program from saving one) it shows its empty "similar workouts" header, whose button asks an unpaid user to buy.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTabTest {

    @Test
    public void reportTabShowsItsEmptyHeaderAndSendsUnpaidUsersToThePurchase() {
        SettingsStore.clearAll(RuntimeEnvironment.getApplication()); // a first install (the store outlives test classes)
        StartTest.prepareDevice();
        StartTest.launch(); // first run: onboarding
        Intent main = StartTest.launch();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        StartTest.keepMainThreadAfterFailures();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        StartTest.idleMainThread(2);
        activity.findViewById(R.id.tab_analysis).performClick();
        // the tab shows once the main looper has run the queued work, which a busy machine may stretch
        StartTest.idleMainThreadUntil(() -> header(activity) != null && header(activity).isShown());
        TextView header = header(activity);
        assertTrue("tab shown: " + activity.getSupportFragmentManager().getFragments(), header != null && header.isShown());
        assertEquals(activity.getString(R.string.similar_workouts), header.getText().toString());

        header.performClick();
        StartTest.idleMainThread(1);
        assertEquals(IapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A bar of the split chart (SplitChartFragment's pace chart) that its adapter leaves unbound, as for a missing split, is laid out. */
    @Test
    public void paceBarWithNoSplitBoundIsLaidOut() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PaceBarView bar = new PaceBarView(host); // as the pace chart's adapter makes it
        bar.bind("min/km", 0, true, null, 0, 0, false); // no split: nothing is bound
        bar.layout(0, 0, 120, 600);
        assertEquals(120, bar.getWidth());
    }

    /** The report tab's header button, once the tab shows. */
    private static TextView header(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileRouteFragment && fragment.isResumed() && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.btn_check_my_routes);
            }
        }
        return null;
    }
}
