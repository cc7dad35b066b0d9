/*
 * Reaches NewAppSettingActivity through a double launch, the profile tab and its settings icon. It
 * checks that a language picked in its screen shows in the settings row and sets the app locale
 * after a restart. It also checks that a Celsius pick overrides the Fahrenheit default of a US
 * SIM, and that the last row shows the version. openSettings and rowValue are also used by other
 * test classes. Static state that outlives an application is reset before and after each test, so
 * the tests do not depend on their order.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.lorlavel.TaskAsyncManager;
import app.util.LocaleUtil;
import app.util.NumberFormatter;
import app.util.SettingsStore;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.activity.guide.NewStartActivity;

/**
 * The settings screens, reached from the profile tab of the main screen. The settings list's rows report
 * their hidden (empty) ids, which match none of the list's cases, so a sub-screen is opened by the call its row's
 * case makes.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** A first install: the app's main store is a static field that can outlive an earlier test's application. */
    @Before
    public void freshStore() {
        SettingsStore.clearAll(RuntimeEnvironment.getApplication());
    }

    /** The chosen language is cached in a static field that outlives this test's application: back to the system's. */
    @After
    public void followTheSystemLanguageAgain() {
        LocaleUtil.setLanguageIndex(RuntimeEnvironment.getApplication(), -1);
    }

    /** Starts the app to its main tabs, opens the profile tab and taps its settings icon. */
    static NewAppSettingActivity openSettings() {
        StartTest.prepareDevice();
        StartTest.launch(); // a first run goes through the onboarding, later runs to the main tabs
        Intent mainIntent = StartTest.launch();
        StartTest.keepMainThreadAfterFailures();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        StartTest.idleMainThread(2);
        main.findViewById(R.id.tab_mine).performClick();
        StartTest.idleMainThread(2);
        // Clears what the tabs started on their own, so the next intent read is the settings
        // icon's.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.iv_profile_bar_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewAppSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewAppSettingActivity.class, intent).setup().get();
    }

    @Test
    public void languageChosenInItsScreenIsShownBySettingsAndAppliedToTheApp() throws Exception {
        NewAppSettingActivity settings = openSettings();
        // The language row is found by the title text that this resource id resolves to, which is
        // the same text the list shows.
        String languageTitle = settings.getString(2131821655);
        // With the store cleared and no language cached, the row shows English.
        assertEquals("English", rowValue(settings, languageTitle));

        LanguageSettingActivity.Companion.start(settings); // the settings list's language row
        LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = language.findViewById(R.id.rv_language_list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // Deutsch
        // Picking a language restarts the app at its start screen.
        assertEquals(NewStartActivity.class.getName(),
                shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        CountDownLatch stored = new CountDownLatch(1);
        // The test waits up to 2 seconds for a task queued on the same IO executor, so background
        // work from the pick can run before settings are reopened.
        TaskAsyncManager.executeOnIO(stored::countDown); // the app's background work goes on after the switch
        assertTrue(stored.await(2, TimeUnit.SECONDS));

        // A second openSettings relaunches the app, which must now read Deutsch from the store.
        NewAppSettingActivity restarted = openSettings();
        assertEquals("Deutsch", rowValue(restarted, languageTitle));
        // The restarted activity's configuration must carry the chosen locale, de.
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void celsiusPickedOnAFirstRunInAFahrenheitCountryIsKept() {
        NewAppSettingActivity settings = openSettings();
        // The SIM country is set after settings open, so it is in place by the getTemperatureUnit
        // call below.
        shadowOf(settings.getSystemService(TelephonyManager.class)).setSimCountryIso("us");
        assertEquals(1, NumberFormatter.getTemperatureUnit(settings)); // nothing stored: the country's Fahrenheit
        // The pick must be stored, so the explicit 0 wins over the country's 1.
        new TemperatureSelectListener(1, settings).onItemPicked(0); // the temperature row's pick: Celsius
        assertEquals(0, NumberFormatter.getTemperatureUnit(settings));
    }

    @Test
    public void theVersionRowShowsTheAppsVersion() {
        RecyclerView list = openSettings().findViewById(R.id.rv_setting_list);
        // Index of the last row. Scrolling there first makes the RecyclerView bind that row's view
        // holder.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        ShadowLooper.idleMainLooper();
        TextView version = (TextView) list.findViewHolderForAdapterPosition(last).itemView; // the list's last row
        // The last row is itself a TextView, so its text is read directly.
        assertEquals("Version 1.0", version.getText().toString());
    }

    /** The value shown in the settings list's row of the given title (scrolled into view). */
    static String rowValue(Activity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.rv_setting_list);
        // Rows are bound only when on screen, so each position is scrolled to and the looper
        // drained before its holder is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView rowTitle = row.findViewById(R.id.tv_title);
            // contentEquals compares the title as a CharSequence, so styled text still matches,
            // and rows without a title view are skipped.
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                return ((TextView) row.findViewById(R.id.tv_value)).getText().toString();
            }
        }
        // If no row matches, the calling test fails with the title in the message.
        throw new AssertionError("no row " + title);
    }
}
