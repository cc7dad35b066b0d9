package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import app.util.LocaleUtil;
import app.util.SettingsStore;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.activity.guide.NewStartActivity;

/** Job 13: the settings screens, reached from the profile tab of the main screen. */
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

    /** Opens the settings screen the way the profile tab's settings icon does (NewAppSettingActivity.LAUNCHER). */
    static NewAppSettingActivity openSettings() {
        StartTest.prepareDevice();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewAppSettingActivity.LAUNCHER.start(host);
        return Robolectric.buildActivity(NewAppSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void languageChosenInItsScreenIsShownBySettingsAndAppliedToTheApp() {
        NewAppSettingActivity settings = openSettings();
        String languageTitle = settings.getString(2131821655);
        assertEquals("English", rowValue(settings, languageTitle));

        LanguageSettingActivity.Companion.start(settings); // the settings list's language row
        LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = language.findViewById(R.id.rv_language_list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // Deutsch
        assertEquals(NewStartActivity.class.getName(),
                shadowOf(language).getNextStartedActivity().getComponent().getClassName());

        NewAppSettingActivity restarted = openSettings();
        assertEquals("Deutsch", rowValue(restarted, languageTitle));
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void voiceFeedbackSwitchedOffInItsScreenIsShownOffBySettings() {
        NewAppSettingActivity settings = openSettings();
        String voiceTitle = settings.getString(2131820620);
        assertEquals(settings.getString(2131821625), rowValue(settings, voiceTitle)); // on by default

        NewWorkoutVoiceActivity.Companion.start(settings, "", true, false); // the settings list's voice feedback row
        NewWorkoutVoiceActivity voice = Robolectric.buildActivity(NewWorkoutVoiceActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = voice.findViewById(R.id.rv_voice_settings);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_item).performClick();

        assertEquals(settings.getString(2131821438), rowValue(openSettings(), voiceTitle));
    }

    /** The value shown in the settings list's row of the given title (scrolled into view). */
    static String rowValue(Activity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.rv_setting_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView rowTitle = row.findViewById(R.id.tv_title);
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                return ((TextView) row.findViewById(R.id.tv_value)).getText().toString();
            }
        }
        throw new AssertionError("no row " + title);
    }
}
