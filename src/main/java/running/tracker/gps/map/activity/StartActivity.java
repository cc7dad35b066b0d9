/*
 * Runs the launch splash screen and decides when and where to leave it. interceptCreate sorts out
 * early exits (duplicate launcher start, active workout, water reminder) and first-install state
 * before setupContent runs the storage check and starts the splash-ad, ad-load and data-repair
 * work. Each piece of work raises pendingWorkCount and lowers it through onWorkCompleted. When the
 * count is back to zero, scheduleNavigate posts the navigate message. The handler only acts on
 * that message once window focus and the readyRunnable timer also agree, and then navigateNext
 * opens exactly one next screen and finishes.
 */
package running.tracker.gps.map.activity;

import helper.SplashAdHelper;

import fullscreen.FullScreenAdManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.math.BigDecimal;

import app.util.NewAnalyticsHelper;
import utils.FunnelLogger;
import utils.LaunchCounter;
import utils.WorkoutStateUtils;
import app.util.SettingsStore;
import utils.RemoteConfigUtils;
import app.util.LogUtils;
import utils.StartupUtils;
import utils.DataRepairUtils;
import utils.AppStatusUtils;
import utils.NewUserUtils;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.welcome.GuideActivity;
import running.tracker.gps.map.views.StepAndWaterAnalysisChart;

import window.WindowHelper;

import app.home.WorkoutFragment;

public class StartActivity extends app.base2.BaseActivity {

    /**
     * Minimum time in milliseconds the splash stays visible, counted from launchTime.
     * MIN_FREE_STORAGE_MB is the free-space limit below which the app refuses to start.
     */
    private static final int SPLASH_DELAY = 2000;
    private static final int MSG_NAVIGATE_NEXT = 0;
    private static final float MIN_FREE_STORAGE_MB = 10.0f;

    /**
     * Gate flags, all read and written on the main thread through handler. navigating makes
     * navigation one-shot; windowFocused, timerExpired and messageReceived must all be true before
     * handleMessage navigates.
     */
    private boolean navigating = false;
    private boolean showStepDialog = false;
    private boolean showGuide = false;
    private boolean windowFocused = false;
    private boolean messageReceived = false;
    private boolean timerExpired = false;

    private long launchTime;
    /**
     * Units of unfinished startup work (shown splash ad, ad load, repair thread).
     * scheduleNavigate(true) does nothing while this is above zero. maxStayMillis caches the
     * result of getMaxStayTime, with 0 meaning not yet fetched.
     */
    private int pendingWorkCount;
    private long maxStayMillis;

    private ImageView title1Image;
    private ImageView title2Image;
    private View dividerLine;
    private ImageView splashBackground;
    private ImageView leapFitnessImage;

    private SplashAdHelper splashAdHelper = new SplashAdHelper();
    private DelayedWorkCompleter completeWorkTask;
    private fullscreen.FullScreenAd adSession;
    private floating.FloatingWindow floatingView;

    // Navigates only once the navigate message has arrived and the window focus delay has passed.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NAVIGATE_NEXT) {
                messageReceived = true;
                if (windowFocused && timerExpired) {
                    // The navigate message can arrive more than once, from scheduleNavigate and
                    // again from readyRunnable, so this guard keeps a second arrival from opening
                    // a second screen.
                    if (navigating) {
                        return;
                    }
                    navigating = true;
                    navigateNext();
                }
            }
        }
    };

    /**
     * Closes the other half of the gate. If the navigate message came while timerExpired was
     * false, handleMessage only recorded it, so the message is resent here to retry.
     */
    private final Runnable readyRunnable = new Runnable() {
        @Override
        public void run() {
            timerExpired = true;
            if (messageReceived) {
                handler.sendEmptyMessage(MSG_NAVIGATE_NEXT);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void initData() {
        title1Image = (ImageView) findViewById(R.id.iv_Title1);
        title2Image = (ImageView) findViewById(R.id.iv_Title2);
        dividerLine = findViewById(R.id.view_line);
        splashBackground = (ImageView) findViewById(R.id.splash_bg_iv);
        leapFitnessImage = (ImageView) findViewById(R.id.leap_fitness_iv);
    }

    @Override
    public void onAfterCreate() {
    }

    @Override
    public void setupContent() {
        // If the install check returns false or throws, setup stops here: no work is started and
        // no navigate message is ever sent.
        boolean hasGooglePlay = false;
        try {
            hasGooglePlay = verify.InstallVerifier.verify(this, "https://play.google.com/store/apps/details?id=running.tracker.gps.map");
        } catch (Throwable th) {
            th.printStackTrace();
            return;
        }
        if (!hasGooglePlay) {
            return;
        }
            // A failed size lookup reports 0 MB, which is below the limit, so it also leads to the
            // dialog and an exit.
            float availableStorage = getAvailableStorageMb();
            if (availableStorage < MIN_FREE_STORAGE_MB) {
                try {
                    showLowStorageDialog(availableStorage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            boolean started = false;
            tabletMode = false;
            init.AppInitializer.INSTANCE.initialize(this);
            // A shown splash ad counts as one pending unit, and it is only released through
            // onWorkCompleted.
            boolean showingSplashAd = splashAdHelper.show(this);
            if (showingSplashAd) {
                incrementWorkCount();
            }
            if (ads.SplashAdManager.getInstance().isEnabled(this)) {
                if (ads.SplashAdManager.getInstance().hasAd(this)) {
                    Log.e("splash ads", "StartActivity check has ad");
                    // With an ad shown, scheduleNavigate(true) waits on the pending count. With
                    // none shown, scheduleNavigate(false) sends the message after 1000 ms
                    // regardless of the count.
                    scheduleNavigate(showingSplashAd);
                } else {
                    Log.e("splash ads", "check no ad - load");
                    if (ads.SplashAdManager.getInstance().canLoad(this)) {
                        // The load counts as one unit, and completeWorkTask releases it either
                        // after the maximum stay time or when the load callback posts it,
                        // whichever comes first.
                        incrementWorkCount();
                        if (completeWorkTask == null) {
                            completeWorkTask = new DelayedWorkCompleter();
                        }
                        handler.postDelayed(completeWorkTask, getMaxStayTime());
                        ads.SplashAdManager.getInstance().load(this, splashAdLoaded -> onSplashAdFinished(splashAdLoaded));
                    }
                    // started is true only when a repair thread was launched. If no repair is
                    // needed, tryStartRepairWork schedules navigation itself.
                    started = tryStartRepairWork();
                }
            } else {
                started = tryStartRepairWork();
            }
            // The full-screen ad is only preloaded when no repair thread is running. Its listener
            // ignores every callback, and closeAndFinish destroys the session.
            if (!started && fullscreen.FullScreenAdConfig.isEnabled(this)) {
                adSession = FullScreenAdManager.getInstance().load(this, true);
                adSession.setListener(new FullScreenAdManager.Listener() {
                    @Override
                    public void onMessage(String msg) {
                    }

                    @Override
                    public void onError(String reason) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onStateChanged(int phase, int adType) {
                    }
                });
            }
            title1Image.setVisibility(View.INVISIBLE);
            title2Image.setVisibility(View.INVISIBLE);
            dividerLine.setVisibility(View.INVISIBLE);
            leapFitnessImage.setAlpha(0.0f);
            // The logo starts fully transparent, then fades in over 1500 ms after a 600 ms wait.
            // The null check skips the fade if the view is gone.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (leapFitnessImage == null) {
                        return;
                    }
                    leapFitnessImage.animate().alpha(1.0f).setDuration(1500L).start();
                }
            }, 600L);
            // The floating window is created at most once per activity instance and released in
            // onDestroy.
            if (floatingView == null && floating.FloatingWindow.isEnabled(this)) {
                floatingView = new floating.FloatingWindow(this);
            }
    }

    @Override
    public boolean interceptCreate(Bundle savedInstanceState) {
        logging.LogWriter.logActivity("StartActivity:onCreateed");

        // Returns true on each path that has already called closeAndFinish, and false when setup
        // should continue.
        showStepDialog = getIntent().getBooleanExtra("isShowStepDialog", false);
        if (getIntent().getBooleanExtra("from_reminder", false)) {
            NewAnalyticsHelper.logEvent(this, "reminder", "reminder_click");
        }

        launchTime = System.currentTimeMillis();
        LogUtils.debug("dev 启动页面开启时间 = " + launchTime);

        // Posted so that this init runs after interceptCreate returns, on the same main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                StartupUtils.init(getApplicationContext());
                AppStatusUtils.init(getApplicationContext());
            }
        });

        if (!iap.purchase.ConsentHelper.hasReachedLevel(this)) {
            iap.purchase.ConsentHelper.dismiss(this);
        }

        WindowHelper.setup(this, true);

        LaunchCounter.count(this);
        // A MAIN/LAUNCHER start arriving when this activity is not the root of its task just
        // closes, leaving the existing task in front.
        if (!isTaskRoot()) {
            Intent launchIntent = getIntent();
            if (launchIntent != null) {
                String action = launchIntent.getAction();
                if (launchIntent.hasCategory("android.intent.category.LAUNCHER") && "android.intent.action.MAIN".equals(action)) {
                    closeAndFinish();
                    return true;
                }
            }
        }

        boolean isFirstInstall = !AppStatusUtils.hasLaunched(this);
        // A stored value of -1 is replaced once, with 0 on a first install and 1 otherwise, so
        // later launches keep the first answer.
        if (StepAndWaterAnalysisChart.readStoredValue(this, false) == -1) {
            StepAndWaterAnalysisChart.saveStoredValue(this, false, isFirstInstall ? 0 : 1);
        }

        // First install returns before the workout and reminder checks. showGuide later sends
        // navigateNext to the guide screen.
        if (isFirstInstall) {
            SettingsStore.putBoolean(this, "key_show_plannewuser_guide_page", true);
            NewUserUtils.setup(this);
            showGuide = true;
            AppStatusUtils.markLaunched(this);
            FunnelLogger.log(this, "splash");
            return false;
        }

        showGuide = false;
        AppStatusUtils.setNewUser(isFirstInstall);

        // Any sign of a running or pending workout skips the splash and resumes the workout
        // screen.
        if (WorkoutStateUtils.getInstance().hasActiveWorkout(this) || WorkoutFragment.keepServiceAlive || AppStatusUtils.hasPendingWorkout()) {
            ContinueWorkoutActivity.start(this);
            closeAndFinish();
            return true;
        }

        if (getIntent().getBooleanExtra("from_reminder_water", false)) {
            MainActivity.launchMainFull(this, showStepDialog, true, false, 5, -1);
            org.greenrobot.eventbus.EventBus.getDefault().post(new app.event.Counter(1004));
            closeAndFinish();
            return true;
        }

        AppStatusUtils.markLaunched(this);
        ads.AdHelper.init(this);
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    private void navigateNext() {
        if (showGuide) {
            GuideActivity.start(this);
        } else if (!FreeForLimitedTimeActivity.start(this, Boolean.TRUE, showStepDialog)) {
            MainActivity.launchMainFull(this, showStepDialog, false, true, 5, -1);
        }
        closeAndFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        floating.FloatingWindow floatingViewRef = floatingView;
        if (floatingViewRef != null) {
            floatingViewRef.release();
        }
    }

    private boolean isProblematicManufacturer() {
        // Only API levels 30 to 32 from the listed makers count. On these devices focus changes go
        // through delayed readyRunnable timing instead of an immediate post.
        if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.SDK_INT <= 32) {
            String m = Build.MANUFACTURER;
            if (m.toLowerCase().equals("oppo") || m.toLowerCase().equals("vivo") || m.toLowerCase().equals("realme")
                    || m.toLowerCase().equals("oneplus") || m.toLowerCase().equals("meizu")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isProblematicManufacturer()) {
            windowFocused = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission result releases one pending unit, just as finished work does, and then
        // retries navigation.
        handler.post(() -> onWorkCompleted());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Every focus change closes the timer gate again. For listed makers, gaining focus reopens
        // it after 2500 ms or 1000 ms and losing focus cancels the pending reopen. Other devices
        // reopen it on the next loop turn.
        timerExpired = false;
        if (isProblematicManufacturer()) {
            super.onWindowFocusChanged(hasFocus);
            windowFocused = hasFocus;
            if (hasFocus) {
                if (Build.MANUFACTURER.toLowerCase().equals("vivo")) {
                    handler.postDelayed(readyRunnable, 2500L);
                } else {
                    handler.postDelayed(readyRunnable, 1000L);
                }
            } else {
                handler.removeCallbacks(readyRunnable);
            }
        } else {
            windowFocused = hasFocus;
            handler.post(readyRunnable);
        }
    }

    public static void launch(Activity activity, boolean showStep) {
        Intent intent = new Intent(activity, StartActivity.class);
        if (showStep) {
            intent.putExtra("isShowStepDialog", true);
        }
        activity.startActivity(intent);
    }

    private void onSplashAdFinished(boolean result) {
        LogUtils.debug("dev completeWork，启动页面开屏广告加载任务完成结果 = " + result);
        // Posts the same completer used for the timeout, so whichever of load-finished or timeout
        // runs first releases the unit.
        handler.post(completeWorkTask);
    }

    /**
     * Runs on the worker thread from tryStartRepairWork. The count update is posted to the main
     * thread so pendingWorkCount is only changed there.
     */
    private void onRepairComplete() {
        DataRepairUtils.repair(this);
        LogUtils.debug("completeWork，数据修复完成... ");
        handler.post(() -> onWorkCompleted());
    }

    private long getMaxStayTime() {
        if (maxStayMillis > 0L) {
            return maxStayMillis;
        }
        // A remote value of 0 or less falls back to 10000 ms. For example -1 gives a 10 second
        // maximum stay, cached for later calls.
        long remoteTime = RemoteConfigUtils.getSplashMaxStayTime(this);
        LogUtils.debug("dev 远端配置的启动页面最大停留时长 = " + remoteTime);
        if (remoteTime <= 0L) {
            remoteTime = 10000L;
        }
        maxStayMillis = remoteTime;
        return remoteTime;
    }

    public static void start2(Activity activity) {
        launch(activity, false);
    }

    private void showLowStorageDialog(float freeSpace) {
        // Rounding mode 4 is half-up to two places. For example 9.876 MB is shown as 9.88.
        String formattedSpace = new BigDecimal(freeSpace).setScale(2, 4).toString();
        String message = getString(R.string.space_less_10_lite, formattedSpace);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.got_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                closeAndFinish();
                AppStatusUtils.exitApp(StartActivity.this);
            }
        });
        // Any dismissal, not only the button, finishes the activity and exits the app, since the
        // app cannot start with too little space.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeAndFinish();
                AppStatusUtils.exitApp(StartActivity.this);
            }
        });
        builder.show();
    }

    private boolean tryStartRepairWork() {
        if (!DataRepairUtils.needRepair(this)) {
            scheduleNavigate(true);
            return false;
        }
        incrementWorkCount();
        new Thread(() -> onRepairComplete()).start();
        return true;
    }

    // With immediate set, waits for pending work and keeps the splash shown for SPLASH_DELAY since launch.
    private void scheduleNavigate(boolean immediate) {
        long delay;
        // Example with immediate set, no pending work and launch 500 ms ago: delay = 2000 - 500 =
        // 1500 ms. After more than 2000 ms the delay goes negative, and Handler treats a negative
        // delay as 0.
        if (!immediate) {
            delay = 1000L;
        } else {
            if (pendingWorkCount > 0) {
                LogUtils.debug("StartActivity 当前remainWorkCount = " + pendingWorkCount);
                return;
            }
            delay = 0L;
        }
        if (delay <= 0) {
            delay = SPLASH_DELAY - (System.currentTimeMillis() - launchTime);
        }
        LogUtils.debug("" + delay);
        handler.sendEmptyMessageDelayed(MSG_NAVIGATE_NEXT, delay);
    }

    private void closeAndFinish() {
        // Nulled after destroy so that repeated calls, such as from both dialog callbacks, destroy
        // the session only once.
        if (adSession != null) {
            adSession.destroy();
            adSession = null;
        }
        finish();
    }

    private void incrementWorkCount() {
        pendingWorkCount++;
        LogUtils.debug("StartActivity addStartedWorkCount..." + pendingWorkCount);
    }

    private void onWorkCompleted() {
        // This can fall below zero if more units are released than were added. scheduleNavigate
        // only checks for a count above zero, so it still navigates.
        pendingWorkCount--;
        LogUtils.debug("StartActivity completeWork..." + pendingWorkCount);
        scheduleNavigate(true);
    }

    private float getAvailableStorageMb() {
        float freeMb = 0.0f;
        try {
            File dataDir = Environment.getDataDirectory();
            StatFs stats = new StatFs(dataDir.getPath());
            long freeBytes = stats.getAvailableBytes();
            // Converts bytes to megabytes. For example 5,242,880 available bytes gives 5.0 MB,
            // which is below the 10 MB limit.
            freeMb = ((float) freeBytes) / 1024.0f / 1024.0f;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return freeMb;
    }

    // Completes the splash ad work once, either when the ad load finishes or when the maximum stay time runs out.
    private class DelayedWorkCompleter implements Runnable {
        private int attempts = 0;

        @Override
        public void run() {
            // Only the first run releases the unit. Later runs, such as the timeout firing after
            // the load finished, only log.
            if (attempts >= 1) {
                Log.e(app.util2.StringDecoder.decode("", ""), app.util2.StringDecoder.decode("", ""));
                return;
            }
            LogUtils.debug(app.util2.StringDecoder.decode("", ""));
            attempts++;
            StartActivity.this.onWorkCompleted();
            // Cancels the still-pending delayed timeout post once the load result has released the
            // unit.
            StartActivity.this.handler.removeCallbacks(this);
        }
    }
}
