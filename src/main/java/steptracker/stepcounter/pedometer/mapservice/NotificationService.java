/*
 * Runs a service that mirrors step and calorie totals into one ongoing notification (id 1) and
 * reacts to the app's step-counter broadcasts. onCreate sets up a main-thread handler, the
 * notification manager and a receiver for a fixed set of app actions. Totals arrive either as
 * onStartCommand extras or as status broadcasts; updateState stores them and, unless told to only
 * record, builds the notification through CounterService.getNotification and posts it on the main
 * thread. Start/pause toggles the counter service. A destroy while still running broadcasts
 * UNEXPECTED_CLOSE, the action handleUnexpectedClose answers by restarting the counter service
 * when StepUtils.shouldAlive allows.
 */
package steptracker.stepcounter.pedometer.mapservice;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import running.tracker.gps.map.R;

import steptracker.stepcounter.pedometer.helpers.ActBroadCastReceiver;
import app.music.WeakHandler;

import app.lorlavel.Logger;
import app.lorlavel.RandomHolder;
import app.lorlavel.RunMetrics;
import app.lorlavel.StepUtils;
import app.lorlavel.TaskAsyncManager;

import app.pedometer.DateUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Updates the notification with the steps taken
 */
public class NotificationService extends Service implements WeakHandler.MessageListener, ActBroadCastReceiver.ActionCallback {
    /**
     * Last recorded totals, compared with incoming values to skip redundant updates.
     */
    int steps;
    double calories;
    /**
     * True from onCreate until stopIfInactive stops the service. Once it is false, onStartCommand
     * ignores intents, and onDestroy treats a true value as an unexpected close.
     */
    boolean running;

    NotificationManager notificationManager = null;
    ActBroadCastReceiver<NotificationService> statusReceiver = null;
    PendingIntent contentIntent = null;
    PendingIntent closeIntent = null;
    /**
     * Elapsed-realtime of the last updateState call. Updates with unchanged totals still go
     * through once more than 500 ms have passed.
     */
    long lastUpdateTime = 0;

    WeakHandler<NotificationService> postHelper = null;
    boolean keepAlive = false;

    /**
     * Cached after the first lookup or creation so later updates skip the channel calls.
     */
    NotificationChannel channel = null;
    private Handler mainHandler = null;

    public NotificationService() {
        super();
    }

    /** 若不应继续运行，则停止服务 */
    private boolean stopIfInactive() {
        // Clears running before stopSelf so onDestroy does not broadcast an unexpected close for
        // this deliberate stop.
        if (!StepUtils.shouldAlive(this)) {
            running = false;
            stopSelf();
            return true;
        }
        return false;
    }

    /** 关闭系统对话框并将应用主界面提到前台，弹出通知页来源 */
    private void closeDialogsAndShow() {
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        startActivityWithAction("ACTION_SHOW_NOTIFICATION");
    }

    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }

    /**
     * @param action 非 null 时写入 Intent extra
     */
    private void startActivityWithAction(String action) {
        Intent intent = StepUtils.getMainIntent(this);
        if (action != null) {
            intent.putExtra("extra", action);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StepUtils.startActivitySafely(this, intent);
    }

    /**
     * silent is true from onStartCommand and false from the broadcast path; only the broadcast
     * path also closes system dialogs such as the notification shade.
     */
    private void toggleCounting(boolean silent) {
        // If the counter services run, this acts as a pause and returns at once. Otherwise it
        // starts counting, opens the main screen without an extra, and records the current totals
        // without rebuilding the notification.
        if (StepUtils.isServicesRunning(this)) {
            StepUtils.stopCount(this);
            return;
        }
        if (!silent) {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        StepUtils.startCounterService(this);
        startActivityWithAction(null);
        updateState(steps, calories, true);
    }

    private void handleUnexpectedClose() {
        if (!StepUtils.shouldAlive(this)) {
            return;
        }
        StepUtils.startCounterService(this);
    }

    /**
     * 更新常驻通知。
     *
     * @param isQuit 为 true 时仅记录步数与卡路里，不刷新通知
     */
    @SuppressLint("LaunchActivityFromNotification")
    private void updateState(int steps, double calories, boolean isQuit) {
        // Stamped before the notification check, so even a record-only or cancelled update resets
        // the 500 ms throttle.
        lastUpdateTime = SystemClock.elapsedRealtime();

        this.steps = steps;
        this.calories = calories;

        // With notifications turned off, the existing one is cancelled and nothing is built,
        // whatever isQuit is.
        if (!StepUtils.isNotificationOn(this)) {
            cancelNotification();
            return;
        }

        if (isQuit) {
            return;
        }

        Intent intent = StepUtils.getMainIntent(this);
        intent.setPackage(getPackageName());

        // A random request code makes a distinct PendingIntent on each rebuild instead of matching
        // the previous one.
        contentIntent = PendingIntent.getActivity(this, RandomHolder.getRandom().nextInt(), intent,
                        PendingIntent.FLAG_IMMUTABLE);

        // The close action uses the fixed request code 2 and is built once per service instance.
        if (closeIntent == null) {
            Intent intentClose = new Intent("steptracker.stepcounter.pedometer.ACTION_BROADCAST_GUIDE_CLOSE_NOTIFICATION");
            closeIntent = PendingIntent.getBroadcast(this,
                            2,
                            intentClose,
                            PendingIntent.FLAG_IMMUTABLE);
        }

        // Reuses a channel already registered under this id and creates it only when the manager
        // has none.
        if (channel == null) {
            channel = notificationManager.getNotificationChannel("step_counter_channel");
            if (channel == null) {
                channel = new NotificationChannel("step_counter_channel",
                                getString(R.string.step_counter_description),
                                NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }

        final Notification notification = CounterService.getNotification(
                        this,
                        "step_counter_channel",
                        steps,
                        StepUtils.getGoal(this),
                        calories,
                        contentIntent,
                        closeIntent);

        // The notify call runs on the main thread whichever thread built the notification.
        if (notification != null && mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (notification != null) {
                        notificationManager.notify(1, notification);
                    }
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mainHandler = new Handler(Looper.getMainLooper());
        postHelper = new WeakHandler<NotificationService>(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // 注册广播接收者
        statusReceiver = new ActBroadCastReceiver<NotificationService>(this);
        IntentFilter filter = new IntentFilter("steptracker.stepcounter.pedometer.BROADCAST_STATUS");
        filter.addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_START_PAUSE");
        filter.addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_GUIDE_CLOSE_NOTIFICATION");
        filter.addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_UNEXPECTED_CLOSE");
        filter.addAction("steptracker.stepcounter.pedometer.BROADCAST_CONFIG");
        filter.addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_LANGUAGE_CHANGED");
        filter.addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_CHECK_CLOSE_NOTIFY");
        filter.addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_CLICK_ALARM_TYPE1");
        filter.addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_CLICK_ALARM_TYPE2");
        filter.addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_CLICK_REMINDER");
        filter.addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_CLICK_GOAL");
        filter.addAction("steptracker.stepcounter.pedometer.ACTION_BROADCAST_CLICK_NEW_RECORD");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Not exported: Android 13+ by the flag; before it, only senders holding the app's signature permission get in
                this.registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.registerReceiver(statusReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops queued main-thread notify posts before the manager is set to null below.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        // 移除 postHelper 中所有未完成的任务
        postHelper.removeCallbacksAndMessages(null);

        CounterService.releaseBuilder();

        try {
            // 注销广播接收者
            if (statusReceiver != null) {
                unregisterReceiver(statusReceiver);
                statusReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cancelNotification();

        this.notificationManager = null;

        // running is still true only when stopIfInactive did not end the service, so only those
        // closes are announced.
        if (running) {
            Intent intent = new Intent("steptracker.stepcounter.pedometer.ACTION_BROADCAST_UNEXPECTED_CLOSE");
            // Restricted to this package so only the app's own receivers get it.
            intent.setPackage(this.getPackageName());
            this.sendBroadcast(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);

        if (!running) {
            return result;
        }

        if (intent != null) {
            String action = intent.getAction();
            // Totals extras take precedence over the action, and both extras must be present.
            if (intent.hasExtra("bundle_key_steps") && intent.hasExtra("bundle_key_calorie")) {
                int steps = intent.getIntExtra("bundle_key_steps", 0);
                double calories = intent.getDoubleExtra("bundle_key_calorie", 0);

                // isQuit holds the negation of the quit extra, read with default true. Without the
                // extra, isQuit stays false and the notification is fully refreshed; for example,
                // an extra of false gives isQuit true, so updateState only records the totals.
                Boolean isQuit = false;
                if (intent.hasExtra("bundle_key_counter_is_quit")) {
                    isQuit = !intent.getBooleanExtra("bundle_key_counter_is_quit", true);
                }

                // minimize updates
                if (steps != this.steps || calories != this.calories || SystemClock.elapsedRealtime() > lastUpdateTime + 500 || !isQuit) {
                    // Runs when the totals change, when over 500 ms have passed since the last
                    // update, or whenever isQuit is false. For example, unchanged totals 300 ms
                    // after the last update with isQuit true are skipped.
                    updateState(steps, calories, isQuit);
                }

            } else if ("steptracker.stepcounter.pedometer.ACTION_BROADCAST_START_PAUSE".equals(action)) {
                // Loads today's totals into StepUtils first so the stored values are current
                // before toggling.
                StepUtils.refreshTodayRecord(this);
                this.steps = StepUtils.dailySteps;
                this.calories = StepUtils.dailyCalories;

                toggleCounting(true);
            }
        }

        // Unless keepAlive is set, every start command ends with the liveness check, which may
        // stop the service right after handling the intent.
        if (!keepAlive) {
            stopIfInactive();
        }

        return result;
    }

    @Override
    public void processMsg(Message msg) {
    }

    @Override
    public void onAction(final Context context, String action, final Intent intent) {
        // Extras may be null; only the status case reads them, and it checks for null first.
        final Bundle extras = intent.getExtras();

        switch (action) {
            case "steptracker.stepcounter.pedometer.ACTION_BROADCAST_START_PAUSE":
                toggleCounting(false);
                break;
            case "steptracker.stepcounter.pedometer.ACTION_BROADCAST_GUIDE_CLOSE_NOTIFICATION":
                closeDialogsAndShow();
                break;
            case "steptracker.stepcounter.pedometer.ACTION_BROADCAST_UNEXPECTED_CLOSE":
                handleUnexpectedClose();
                break;
            case "steptracker.stepcounter.pedometer.ACTION_BROADCAST_CHECK_CLOSE_NOTIFY":
                stopIfInactive();
                break;
            case "steptracker.stepcounter.pedometer.BROADCAST_CONFIG":
                updateState(steps, calories, false);
                break;
            case "steptracker.stepcounter.pedometer.BROADCAST_STATUS":
                // Status work runs on an IO thread. It copies the extras into StepUtils' shared
                // daily fields and recomputes goal state, then records the totals through
                // updateState without rebuilding the notification. Finally it notifies the step
                // listener on the main thread and sends a local update broadcast.
                if (extras != null) {
                    TaskAsyncManager.executeOnIO(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                String fullProcessName = Application.getProcessName();
                                Logger.logError("NotificationService processAction: " + fullProcessName, "ProcessLog");
                            }

                            int steps = extras.getInt("bundle_key_steps", 0);
                            int seconds = extras.getInt("bundle_key_seconds", 0);
                            double calories = extras.getDouble("bundle_key_calorie", 0);
                            double nowSpeed = extras.getDouble("bundle_key_now_speed", 0.0);

                            // 在IO线程中更新数据
                            StepUtils.dailySteps = steps;
                            StepUtils.dailySeconds = seconds;
                            StepUtils.dailyCalories = calories;
                            StepUtils.nowSpeed = nowSpeed;

                            RunMetrics metrics = RunMetrics.getInstance(context);
                            StepUtils.dailyCalorieRate = metrics.stepsToDistance(steps);
                            // goalReached is 1 once steps meet or exceed the goal; for example,
                            // 10,000 steps with a goal of 10,000 gives 1.
                            StepUtils.goalReached = steps >= StepUtils.getGoal(context) ? 1 : 0;

                            long todayDate = DateUtils.todayDateInt();
                            if (StepUtils.lastDate != todayDate) {
                                StepUtils.lastDate = todayDate;
                            }

                            // 在IO线程中更新通知
                            if (steps != NotificationService.this.steps || calories != NotificationService.this.calories
                                    || SystemClock.elapsedRealtime() > lastUpdateTime + 500) {
                                // Same 500 ms throttle as onStartCommand. With isQuit true, only
                                // the stored totals and timestamp change, or the notification is
                                // cancelled if notifications are off.
                                NotificationService.this.updateState(steps, calories, true);
                            }

                            // 在主线程中更新UI
                            if (mainHandler != null) {
                                // The listener is called on the main thread. If mainHandler is
                                // null the listener is skipped, but the local broadcast below
                                // still goes out.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (StepUtils.getStepListener() != null) {
                                            StepUtils.getStepListener().onStepChanged(steps);
                                        }
                                    }
                                });
                            }

                            // 发送本地广播通知UI更新
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_LOCAL_BROADCAST_STEP_UPDATE"));

                            // A date-change flag in the status extras clears StepUtils' cached
                            // dates after the update is published.
                            boolean isCross = extras.getBoolean("bundle_key_date_changed", false);

                            if (isCross) {
                                StepUtils.clearCachedDates(context);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
