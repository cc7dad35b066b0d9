package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import app.callback.SpeechCallback;
import app.dialog2.CustomAlertDialog;
import app.track.WorkoutSession;
import app.util.AlertSettings;
import app.util.SettingsStore;
import app.util.TrackingManager;
import app.view.BaseMapView;
import app.workout.ui.BaseOverlayFragment;
import com.google.android.gms.maps.model.LatLng;
import core.Analytics;
import download.BatchDownloader;
import listener.BunchDownloadListener;
import model.DownloadMission;
import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.services.MusicControllerService;
import running.tracker.gps.map.plan.view.ProgressRectFrameLayout;
import running.tracker.gps.map.plan.view.ProgressSegmentView;
import running.tracker.gps.map.services.WorkOutService;
import speaker.SpeakerManager;

/**
 * The main screen's workout tab opens the run screen, which starts its service and offers the start button.
 * The service itself can't be created here: it asks for the power, sensor and location services by hidden names
 * (null), and the start button's location check reads location as off, so a run is not reached.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    /** Opens the workout screen from the main screen's workout tab. */
    private static Activity openRunScreen() {
        Application app = RuntimeEnvironment.getApplication();
        StartTest.prepareDevice();
        StartTest.launch();
        Intent main = StartTest.launch();
        // the permission checks name the permission by a hidden string, which passes through as ""
        shadowOf(app).grantPermissions("", Manifest.permission.ACCESS_FINE_LOCATION);
        StartTest.keepMainThreadAfterFailures(); // the home tab's coroutines fail on hidden service names
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        home.findViewById(R.id.tab_workout).performClick();
        Intent workout = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), workout.getComponent().getClassName());
        return Robolectric.buildActivity(WorkoutActivity.class, workout).setup().get();
    }

    @Test
    public void theWorkoutTabOpensTheRunScreenWhichStartsItsServiceAndShowsTheStartButton() {
        Activity screen = openRunScreen();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WorkOutService.class.getName(), service.getComponent().getClassName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cv_start).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cv_pause).getVisibility());
        assertEquals("0.00", ((TextView) screen.findViewById(R.id.title_num_2)).getText().toString()); // distance
    }

    @Test
    public void closingTheRunScreenBeforeAStartGoesBackToTheMainScreen() {
        Activity screen = openRunScreen();
        screen.findViewById(R.id.left_iv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resumingAPausedRunTakesAwayThePauseLayer() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<WorkOutService> service = Robolectric.buildService(WorkOutService.class);
        assertThrows(NullPointerException.class, service::create); // the power manager's hidden name, after its binder
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WorkOutService.class),
                service.get().onBind(new Intent()));
        Activity screen = openRunScreen(); // it binds to the service and listens to its session
        StartTest.idleMainThread(2);
        WorkoutSession session = service.get().getSession();

        session.onShowPause(); // as the pause button or the notification asks
        View pauseLayer = screen.findViewById(R.id.pause_up_cl);
        assertEquals(View.VISIBLE, pauseLayer.getVisibility());
        screen.findViewById(R.id.resume_tv).performClick();
        assertEquals(View.GONE, pauseLayer.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cv_pause).getVisibility());
    }

    /** The location dialog's builder, also where its caller shows the dialog itself. */
    @Test
    public void aBuiltAlertDialogShowsItsTextsAndAnswersItsButtons() {
        Activity host = Robolectric.buildActivity(WorkoutActivity.class).get();
        List<Integer> taps = new ArrayList<>();
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(host).setTitle("Location is off")
                .setNegativeButton("Later", (shown, which) -> taps.add(which)).build(host);
        dialog.show();
        assertEquals("Location is off", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.tv_negative).performClick();
        assertEquals(List.of(-2), taps);
    }

    /** The voice feedback of a run past an hour says the hours and the minutes past them. */
    @Test
    public void theVoiceFeedbackPastAnHourSaysTheMinutesPastIt() {
        List<String> said = new ArrayList<>();
        SpeakerManager.setSpeaker(new BaseMapView() {
            @Override
            public void speak(Context context, String text, boolean isFemale, SpeechCallback callback, boolean workout) {
                said.add(text);
            }
        });
        AlertSettings.announceProgress(RuntimeEnvironment.getApplication(), 0, (90 * 60 + 5) * 1000L, 12000f, 0f);
        assertTrue(said.toString(), said.get(0).startsWith("1 hour 30 minutes"));
    }

    /** A voice pack's download batch that failed starts again when it is asked for again. */
    @Test
    public void aFailedVoiceDownloadBatchRunsAgainWhenAskedAgain() {
        List<String> errors = new ArrayList<>();
        BunchDownloadListener listener = new BunchDownloadListener() {
            @Override
            public void onSuccess(long tag) {
            }

            @Override
            public void onProgress(long tag, String url, String filePath, int now, int max) {
            }

            @Override
            public void onError(long tag, String error) {
                errors.add(error);
            }
        };
        List<DownloadMission> missions = new ArrayList<>();
        missions.add(new DownloadMission("https://example.com/voice.zip", new File("voice.zip"), "", "voice.zip", 0)); // no folder to download into
        BatchDownloader.Companion.getInstance().startBatch(42L, missions, listener, "Audio");
        StartTest.idleMainThreadUntil(() -> errors.size() == 1);
        BatchDownloader.Companion.getInstance().startBatch(42L, missions, listener, "Audio");
        StartTest.idleMainThreadUntil(() -> errors.size() == 2);
        assertEquals(2, errors.size());
    }

    /** The workout content's map gets the route that the plan workout's controller holds. */
    @Test
    public void theOverlayForwarderGivesTheControllersRoute() {
        List<LatLng> route = List.of(new LatLng(40.0, 116.0));
        BaseOverlayFragment.Forwarder forwarder = new BaseOverlayFragment.Forwarder();
        forwarder.setController((BaseOverlayFragment.Controller) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BaseOverlayFragment.Controller.class}, (proxy, method, args) -> route));
        assertEquals(route, forwarder.getPath());
    }

    /** During a workout the running event goes out once GPS is ready, then again each 10 minutes. */
    @Test
    @Config(instrumentedPackages = "app.util") // its clock reads follow the test's clock
    public void theRunningEventIsSentAgainTenMinutesAfterTheFirst() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Analytics.Config events = new Analytics.Config();
        events.setEnabled(true); // each event is written to the log
        Analytics.init(events);
        TrackingManager.INSTANCE.init(false, false); // a new workout
        TrackingManager.INSTANCE.refreshStatus();
        StartTest.idleMainThreadUntil(() -> runningEvents() == 1);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        TrackingManager.INSTANCE.refreshStatus();
        StartTest.idleMainThreadUntil(() -> runningEvents() == 2);
        assertEquals(2, runningEvents());
    }

    /** The run screen's music controls let go of the chosen player's session once that session has gone. */
    @Test
    public void theMusicControlsLetGoOfAPlayerSessionThatHasGone() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MusicControllerService.class).flattenToString());
        SettingsStore.getPreferences(app).edit().putString("", "com.example.player").commit(); // the chosen player, under its hidden key
        MediaController player = new MediaController(app, new MediaSession(app, "player").getSessionToken());
        shadowOf(player).setPackageName("com.example.player");
        MediaSessionManager sessions = (MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE);
        shadowOf(sessions).addController(player);
        ServiceController<MusicControllerService> music = Robolectric.buildService(MusicControllerService.class).create();
        try {
            assertTrue(music.get().connectSession());
            assertEquals(1, shadowOf(player).getCallbacks().size());

            shadowOf(sessions).clearControllers(); // the player closes its session; the service reconnects half a second on
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertTrue(shadowOf(player).getCallbacks().isEmpty());
            assertFalse(music.get().handleMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        } finally { // the store and the listener setting would stay for the later tests
            music.destroy();
            SettingsStore.getPreferences(app).edit().remove("").commit();
            Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
            NotificationManagerCompat.getEnabledListenerPackages(app); // its static copy of the setting, too
        }
    }

    /** The ready-run screen's progress frame, on screen, is redrawn when its progress moves on. */
    @Test
    public void theProgressFrameIsRedrawnWhenItsProgressMovesOn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressRectFrameLayout frame = new ProgressRectFrameLayout(host, null);
        host.setContentView(frame);
        StartTest.idleMainThread(1);
        shadowOf(frame).clearWasInvalidated();
        frame.setProgressPercent(0.5f); // as the screen does each second
        StartTest.idleMainThread(1);
        assertTrue(shadowOf(frame).wasInvalidated());
    }

    /** The segment bar, a later segment selected, still draws its progress over a shorter list of segments. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSegmentBarDrawsItsProgressAfterAShorterListOfSegments() {
        ProgressSegmentView bar = new ProgressSegmentView(RuntimeEnvironment.getApplication(), null);
        bar.setFrontColor(Color.RED);
        bar.setSegments(new ArrayList<>(List.of(1, 1, 1)));
        bar.selectSegment(2, 1);
        bar.setSegments(new ArrayList<>(List.of(1, 1)));
        Bitmap picture = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(picture));
        assertEquals(Color.RED, picture.getPixel(50, 10)); // the first segment, passed
    }

    private static long runningEvents() {
        return ShadowLog.getLogsForTag("Analytics").stream().filter(log -> log.msg.contains("running_")).count();
    }
}
