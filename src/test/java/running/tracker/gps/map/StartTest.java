package running.tracker.gps.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.airbnb.lottie.LottieTask;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import app.home.HomeFragment;
import app.util.LooperCrashHandler;
import app.util.SettingsStore;
import app.home.MyProfileFragment;
import app.home.NewScrollPlanFragment;
import app.home.ProfileRouteFragment;
import rm.aa.adremover.RMApplication;
import running.tracker.gps.map.activity.StartActivity;
import running.tracker.gps.map.activity.welcome.GuideActivity;

/** The manifest's application and launcher, the splash, and where a first and a later run go. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the app's stores keep their preferences in static fields across tests
@Config(shadows = HiddenColorShadow.class)
public class StartTest {

    /**
     * The app's crash handler (LooperCrashHandler) keeps the main thread alive after a failure by looping it again,
     * which under Robolectric blocks the test thread for good; this keeps it going the same way without the loop.
     */
    public static void keepMainThreadAfterFailures() {
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failure.printStackTrace());
        // Lottie parses on a pool thread, so a failed parse (hidden asset names) reaches the screen either later on the
        // main thread or, when it wins the race, inside the fragment's start; here it always comes later.
        LottieTask.EXECUTOR = task -> new Handler(Looper.getMainLooper()).post(task);
    }

    /** Runs the main looper's tasks due within the given time, going on after a task that fails (as above). */
    public static void idleMainThread(long seconds) {
        for (int i = 0; i < 20; i++) {
            try {
                ShadowLooper.idleMainLooper(i == 0 ? seconds : 0, TimeUnit.SECONDS);
                return;
            } catch (RuntimeException failure) {
                failure.printStackTrace();
            }
        }
    }

    /** A device with free storage and with Google Play able to open the app's store page (the splash checks both). */
    public static void prepareDevice() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataAuthority("play.google.com", null);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);
    }

    /** Runs the main looper, as above, a second at a time, until the background work it waits for has come back. */
    public static void idleMainThreadUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idleMainThread(1);
        }
    }

    /** Launches the manifest's launcher activity and returns the activity it went on to, or null. */
    public static Intent launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        splash.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherGoesToOnboardingFirstThenToTheMainTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RMApplication);
        SettingsStore.clearAll(RuntimeEnvironment.getApplication()); // a first install: kept across test classes
        prepareDevice();
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
        Intent main = launch();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        keepMainThreadAfterFailures();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        boolean[] ran = {false};
        activity.runWhenReady(() -> ran[0] = true); // waits for the startup checks, which open the welcome dialog
        idleMainThread(2);
        assertTrue(ran[0]);
        assertTabShows(activity, HomeFragment.class);
        int[] tabs = {R.id.tab_plan, R.id.tab_analysis, R.id.tab_mine, R.id.tab_home};
        Class<?>[] fragments = {NewScrollPlanFragment.class, ProfileRouteFragment.class, MyProfileFragment.class,
                HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            idleMainThread(2);
            assertTabShows(activity, fragments[i]);
        }
    }

    private static void assertTabShows(MainActivity activity, Class<?> type) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isDetached()) {
                shown = fragment;
            }
        }
        assertNotNull(shown);
        assertEquals(type, shown.getClass());
        assertTrue(shown.isResumed());
        assertTrue(shown.getView().isShown());
    }

    @Test
    public void withoutGooglePlayTheSplashGoesNowhere() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
        assertNull(launch());
    }

    /**
     * After a failure on the main thread the crash handler loops its looper again (with the hidden names, a failure
     * with a message is of that kind); a later failure of another kind goes on to the handler it replaced. The
     * looping runs on a thread of its own here, as the main looper's loop is not run under Robolectric.
     */
    @Test
    public void aLaterFailureOfAnotherKindInTheLoopReachesThePreviousHandler() throws InterruptedException {
        List<Throwable> reported = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> reported.add(failure));
        LooperCrashHandler handler = new LooperCrashHandler();
        IllegalStateException later = new IllegalStateException(); // no message
        Thread looping = new Thread(() -> {
            Looper.prepare();
            new Handler(Looper.myLooper()).post(() -> {
                throw later;
            });
            try {
                handler.uncaughtException(Looper.getMainLooper().getThread(), new RuntimeException("first"));
            } catch (IllegalStateException escaped) {
                // left the handler unreported
            }
        });
        looping.start();
        looping.join(10_000);
        Thread.setDefaultUncaughtExceptionHandler(previous);
        assertEquals(List.of(later), reported);
    }
}
