/*
 * Sets up the application process at start: on API 28 and later it gives each non-main process its
 * own WebView data directory, then stores the static instance, installs crash and RxJava error
 * handlers, and registers step, water and host callbacks with shared helpers. Only in the main
 * process does it go on to startBackgroundInit, which runs independent setup steps on a worker
 * thread, registers activity tracking and the step widget listener, and then calls initSdk and the
 * initExtra hook. Each setup step catches and prints its own failures, so one failing step leaves
 * the rest running. On low memory or any trim request it drops the preload and home caches.
 */
package running.tracker.gps.map.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.util.CalendarUtil;
import app.util.CrashReportHandler;
import app.util.IdGenerator;
import app.util.LooperCrashHandler;
import app.util.PreloadManager;
import app.util.ProtectPermissionUtils;
import app.util.RunKeeperHelper;
import app.util.SafeUncaughtHandler;
import app.util.ServiceCrashHandler;
import app.util.SettingsStore;
import app.util.UnitPreference;
import app.util.WaterGoalStore;

import core.Analytics;
import core.CoreInitHelper;

import app.util2.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import build.BuildChecker;

import lifecycle.ActivityTracker;

import logging.LogWriter;


import kotlin.Unit;

import app.lorlavel.Logger;
import app.lorlavel.StepUtils;

import running.tracker.gps.map.activity.DebugAdActivity;
import running.tracker.gps.map.provider.MapRunnerStepWidget;

import sdk.InitCallback;
import sdk.SdkManager;

import app.water.Measure;
import app.water.WaterStore;

public class BaseApplication extends BaseApp implements InitCallback {
    /**
     * Set in onCreate before the rest of the setup reads it. initSdk passes it to SettingsStore,
     * so initSdk must not run before onCreate has assigned it.
     */
    public static Application instance;
    /**
     * Becomes true once startBackgroundInit runs. That happens only in the main process, so the
     * flag stays false in other processes.
     */
    public static boolean initStarted;

    /**
     * Logging and analytics are switched on only for non-release builds. The user id is generated
     * once, saved under key_user_id and read back on later starts, so it stays the same across
     * launches while the stored value remains. A failure inside CoreInitHelper.init is printed and
     * swallowed so startup carries on.
     */
    private void initSdk() {
        log.Logger.Config logger = new log.Logger.Config();
        logger.setDebug(false);
        logger.setTag("MapRunner");
        logger.setLevel(0);
        logger.setEnabled(!BuildChecker.isRelease());
        Analytics.Config analytics = new Analytics.Config();
        analytics.setEnabled(!BuildChecker.isRelease());
        LogWriter.Settings ui = new LogWriter.Settings().withLimit(-1);
        String uid = SettingsStore.getString(instance, "key_user_id", "");
        if (TextUtils.isEmpty(uid)) {
            uid = IdGenerator.generateId();
            SettingsStore.putString(instance, "key_user_id", uid);
        }
        try {
            CoreInitHelper.init(this, BuildChecker.isRelease(),
                    logger, analytics, ui, uid, false,
                    new app.northstar.NorthStarManager.NorthStarConfig(1, app.northstar.NorthStarManager.CycleUnit.DAY, 28));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes errors that RxJava cannot hand to any subscriber into logError, which only prints
     * them. Without this, RxJava would pass them to the thread's uncaught-exception handler.
     */
    private void installErrorHandler() {
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(error -> BaseApplication.logError(error));
    }

    private static void logError(Throwable error) throws Exception {
        error.printStackTrace();
    }

    /**
     * The worker thread named AppInitFirebase wraps each step in its own try block, so a failure
     * in one is printed and the next still runs. The calls after the thread start run on the
     * calling thread at once, without waiting for the worker, so they must not rely on the
     * worker's steps having finished.
     */
    private void startBackgroundInit() {
        initStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UnitPreference.initUnitSetting(BaseApplication.this);
                    Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                try {
                    DebugAdActivity.loadAdConfig(BaseApplication.this);
                    Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                try {
                    CalendarUtil.loadWeekStart(BaseApplication.this);
                    Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                try {
                    // The step service is started only when checkStepOpen reports the feature on.
                    if (app.init.StepController.checkStepOpen(BaseApplication.this, true)) {
                        app.init.StepController.startStepService(BaseApplication.this);
                        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                // This block and the next catch Throwable rather than Exception, so even an Error
                // thrown there stays inside the worker thread instead of ending it.
                try {
                    getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
                    // Explicitly enable Firebase Crashlytics collection
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
                    Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (Throwable ee) {
                    ee.printStackTrace();
                }
                try {
                    com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic(StringDecoder.decode("", ""));
                    Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (Throwable ee) {
                    ee.printStackTrace();
                }
                try {
                    RunKeeperHelper.initKeeper(BaseApplication.this);
                    Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                try {
                    ProtectPermissionUtils.instance.init(BaseApplication.this);
                    Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }, "AppInitFirebase").start();
        ActivityTracker.register(this);
        // Each step count reported by StepUtils is pushed to MapRunnerStepWidget with the
        // application context. A failure in one update is printed, and later updates still go
        // through.
        StepUtils.setStepListener(new StepUtils.StepListener() {
            @Override
            public void onStepChanged(int step) {
                try {
                    MapRunnerStepWidget.setSteps(getApplicationContext(), step);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initSdk();
        initExtra();
    }

    /**
     * Empty hook for subclasses. It runs last in startBackgroundInit, after initSdk, and so only
     * in the main process.
     */
    protected void initExtra() {
    }

    @Override
    public void onInit(SdkManager.Event event) {
    }

    /**
     * The WebView suffix block comes first because WebView.setDataDirectorySuffix only takes
     * effect before WebView is first used in the process and throws otherwise. The surrounding
     * catch keeps that from stopping onCreate.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // isolate WebView data directory per process
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // Qualified call to the platform method. The unqualified getProcessName in this
                // class resolves to the static /proc reader below, which hides
                // Application.getProcessName.
                String process = android.app.Application.getProcessName();
                if (process != null && !process.equals(getPackageName())) {
                    // Keeps only the part after the first colon, so "app:remote" becomes "remote".
                    // A name ending in a colon becomes "_main", and a name without a colon is kept
                    // whole.
                    int colon = process.indexOf(':');
                    if (colon >= 0 && colon+1 < process.length()) {
                        process = process.substring(colon+1);
                    }else if(colon>=0){
                        process="_main";
                    }


                    String suffix = process.toLowerCase(java.util.Locale.ROOT).replaceAll("", "_");
                    android.util.Log.e("BaseApp", "setDataDirectorySuffix: sanitized suffix = " + suffix );
                    if (!android.text.TextUtils.isEmpty(suffix)) {
                        android.webkit.WebView.setDataDirectorySuffix(suffix);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        instance = this;
        Logger.instance.setEnabled(!BuildChecker.isRelease());
        // Uncaught exception handler
        Thread.setDefaultUncaughtExceptionHandler(new LooperCrashHandler());
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        Thread.setDefaultUncaughtExceptionHandler(new SafeUncaughtHandler());
        Thread.setDefaultUncaughtExceptionHandler(new ServiceCrashHandler());
        installErrorHandler();
        // logging hooks with an empty callback
        try {
            hooks.Hooks.install(new hooks.Callback() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }



        // Runs in every process, unlike startBackgroundInit.
        RunKeeperHelper.resetKeeper(this);
        // Progress is the summed volume divided by the goal volume: 1000 against a goal of 2000
        // gives the text "1000" and 0.5. The division is on floats, so a zero goal yields Infinity
        // (or NaN for 0/0) instead of reaching the catch. Any exception returns a Measure with
        // zero progress.
        StepUtils.setResultProvider(new StepUtils.StepResultProvider() {
            @Override
            public Measure provide(WaterStore.WaterInfo info) {
                try {
                    int volume = WaterGoalStore.getInstance().sumVolume(info.unitType, info.drinkList);
                    float goalVoluem = WaterGoalStore.getInstance().getVolume(info.unitType, info.goalPosition);
                    return new Measure(String.valueOf(volume), info.unitString, (float) volume / goalVoluem);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new Measure(StringDecoder.decode("", ""), StringDecoder.decode("", ""), 0.0F);
                }
            }
        });
        // Refreshes the keeper only when enabled is true. The unboxing in !enabled throws
        // NullPointerException if null is passed.
        StepUtils.setConfigListener(new StepUtils.ConfigListener() {
            @Override
            public void onConfig(Context context, Boolean enabled) {
                if (!enabled) {
                    return;
                }
                RunKeeperHelper.refreshKeeper(context);
            }
        });
        // Start background init on the main app process only
        if ("running.tracker.gps.map".equals(getProcessName())) {
            startBackgroundInit();
        }
        // isEnabled is true only when releaseMode is set and the stored flag, which defaults to
        // false, is true. isActive always reports false.
        host.HostRegistry.INSTANCE.setCallback(new hostapi.HostCallback() {
            @Override
            public boolean isEnabled(Context context) {
                if (UnitPreference.releaseMode) {
                    return SettingsStore.getBoolean(context, StringDecoder.decode("", ""), false);
                }
                return false;
            }

            @Override
            public boolean isActive(Context context) {
                return false;
            }

            @Override
            public void onEvent(Context context, String event) {
                if (UnitPreference.releaseMode) {
                    StringDecoder.decode("", "");
                }
            }
        });
        // Each host change posts a new AppEvent on the default EventBus.
        hostui.HostNotifier.INSTANCE.setOnChange(new kotlin.jvm.functions.Function0<Unit>() {
            @Override
            public Unit invoke() {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                org.greenrobot.eventbus.EventBus.getDefault().post(new event.AppEvent());
                return null;
            }
        });
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim also drops the trailing NUL bytes, because
     * String.trim removes every character at or below a space. Any failure, including readLine
     * returning null, is printed and yields null.
     */
    public static String getProcessName() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String processName = reader.readLine().trim();
            reader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both memory callbacks clear the same two caches. onTrimMemory does so for every level
     * without checking its value.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            PreloadManager.Companion.getOrCreate().clear();
            app.home.HomeFragment.Companion.clearAll();
            Logger.logError("App onLowMemory: cleared preload & home cache", "BaseApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            PreloadManager.Companion.getOrCreate().clear();
            app.home.HomeFragment.Companion.clearAll();
            Logger.logError("App onTrimMemory: cleared preload & home cache, level=" + level, "BaseApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
