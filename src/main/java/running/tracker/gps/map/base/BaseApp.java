/*
 * Sets up the app process: wraps the base context through AppSettings, installs a crash handler,
 * and registers water-goal and switch callbacks on ModuleHooks. Library setup runs only when the
 * process name read from /proc equals the package name, while AppInitializer.init runs in every
 * process. Library setup goes through configs, the step service, Crashlytics collection, a
 * messaging topic, the keeper, the ad library and a step-widget listener, and ends by setting a
 * user id on a background thread.
 */
package running.tracker.gps.map.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import running.tracker.gps.map.activity.DebugAdActivity;
import running.tracker.gps.map.provider.MapRunnerStepWidget;
import running.tracker.gps.map.provider.MyFileProvider;
import config.AppConfig;
import init.AppInitializer;
import app.util.CrashReportHandler;
import config.DebugConfig;
import settings.AppSettings;
import app.util.SettingsStore;
import app.util.RunKeeperHelper;
import app.util.IdGenerator;
import app.util.WaterGoalStore;

import unnamed.LogLevel;
import unnamed.LogSettings;
import unnamed.ModuleHooks;
import unnamed.WaterConfig;
import unnamed.WaterGoal;

public class BaseApp extends MultiDexApplication {

    /**
     * Assigned in onCreate and read by initUserTracking and its "SetUserId" thread; it is null
     * until onCreate runs.
     */
    public static Application instance;


    @Override
    protected void attachBaseContext(Context base) {
        // AppSettings wraps the context before the superclass stores it, so the application
        // context resolves resources through the wrapped one.
        base = AppSettings.update(base, false);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Installed before the rest of startup so failures in the later init steps also reach
        // CrashReportHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        RunKeeperHelper.resetKeeper(this);
        ModuleHooks.setWaterGoalProvider(new ModuleHooks.WaterGoalProvider() {
            @Override
            public WaterGoal getWaterGoal(WaterConfig.Info userInfo) {
                try {
                    // The goal and the cup size are each converted by the unit type. The cup count
                    // is float division, for example 2000 / 250f = 8.0 cups.
                    int goalMl = WaterGoalStore.getInstance().calcVolume(userInfo.unitType, userInfo.goal);
                    float cupMl = WaterGoalStore.getInstance().getVolume(userInfo.unitType, userInfo.cupSize);
                    return new WaterGoal(String.valueOf(goalMl), userInfo.unitName, goalMl / cupMl);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in the conversion falls back to a zero goal in ml with zero cups
                    // instead of throwing into the caller.
                    return new WaterGoal("0", "ml", 0);
                }
            }
        });
        ModuleHooks.setSwitchListener(new ModuleHooks.SwitchListener() {
            @Override
            public void onSwitch(Context context, Boolean enable) {
                // Only enabling refreshes the keeper; a false value is ignored here.
                if (!enable) {
                    return;
                }
                RunKeeperHelper.refreshKeeper(context);
            }
        });
        // getProcessName returns null on failure, and equals(null) is false, so any process other
        // than the main one (or an unreadable name) skips library setup.
        if ("running.tracker.gps.map".equals(getProcessName())) {
            initLibraries();
        }
        AppInitializer.init(this);
    }

    private void initLibraries() {
        DebugConfig.init(this);
        DebugAdActivity.loadAdConfig(this);
        AppConfig.init(this);
        if (app.init.StepController.checkStepOpen(this, true)) {
            app.init.StepController.startStepService(this);
        }
        try {
            getSharedPreferences("Global", Context.MODE_PRIVATE);
            // Crashlytics collection is turned on only when the ad library reports non-debug for
            // the device-protected context. Any Throwable is swallowed so startup goes on.
            boolean is = !com.obrobex.baseadlib.AdLibConfig.isDebug(MyFileProvider.getDeviceProtectedContext(this));
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(is);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Caught on its own, so a messaging failure does not stop the keeper, ad library and
            // tracking setup below.
            FirebaseMessaging.getInstance().subscribeToTopic("map-runner_daychange");
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        RunKeeperHelper.initKeeper(this);
        com.obrobex.baseadlib.AdLibConfig.init(this);
        LogSettings.getInstance().setLogLevel(LogLevel.FULL);
        ModuleHooks.setStepListener(new ModuleHooks.StepListener() {
            @Override
            public void onStepChanged(int stepCount) {
                try {
                    // Each step update is pushed to the home-screen widget, and one failed update
                    // is only logged.
                    MapRunnerStepWidget.setSteps(getApplicationContext(), stepCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initUserTracking();
    }

    private void initUserTracking() {
        try {
            // FirebaseApp.getInstance throws when the default app is not yet initialized; that
            // case falls through to an explicit initializeApp.
            FirebaseApp.getInstance();
        } catch (Exception e) {
            try {
                FirebaseApp.initializeApp(instance);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A user id is generated once and persisted, so later launches reuse the same
                    // id for Crashlytics and Analytics. This runs off the main thread.
                    String userId = SettingsStore.getString(instance, "key_user_id", "");
                    if (TextUtils.isEmpty(userId)) {
                        userId = IdGenerator.generateId();
                        SettingsStore.putString(instance, "key_user_id", userId);
                    }
                    // set user id
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(userId);
                    FirebaseAnalytics.getInstance(instance).setUserId(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "SetUserId");
        th.start();
    }


    public static String getProcessName() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // cmdline holds NUL-separated arguments; trim() strips characters up to U+0020,
            // including trailing NULs. An empty file makes readLine return null, and the NPE is
            // caught and yields null.
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
