/*
 * Schedules, shows and tracks health reminders. rescheduleAll cancels earlier alarms and jobs,
 * rebuilds the default, morning, evening and interval schedules from stored settings, and passes
 * each future trigger time to scheduleAlarm, which registers it with AlarmManager, JobScheduler or
 * PushStore depending on DebugFlags. Request codes and job ids come from an action plus an offset,
 * and cancelAlarm and cancelJob rebuild the same numbers to remove them. The show methods post
 * notifications whose tap intents carry extras that handleNotificationIntent turns into throttled
 * analytics events. The record and is...NotRecorded methods keep per-day lists of second-based
 * timestamps in SettingsStore.
 */
package app.util;

import util.DebugFlags;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.music.PermissionHelper;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.WidgetOpenActivity;
import running.tracker.gps.map.activity.guide.NewStartActivity;
import running.tracker.gps.map.provider.RunningWidgetProvider;
import running.tracker.gps.map.receiver.WorkOutReceiver;
import running.tracker.gps.map.services.CheckJobService;

import app.push.PushRegistrar;
import app.push.PushStore;
import app.push.StoredEntry;

import app.media.PrefsHelper;

import app.init.StepController;

import app.model.PaceAlertSettings;

/**
 * Holds only static members, so the cached channel and the throttle map are shared across the
 * whole process.
 */
public class ReminderNotifier {
    /**
     * Intent extra key that marks an activity start from a notification; buildNotification and
     * postWaterNotification set it, and handleNotificationIntent needs it or EXTRA_OPEN_FROM_ALARM
     * before it does anything.
     */
    public static final String EXTRA_OPEN_FROM_NOTIFY = StringDecoder.decode("", "");
    /**
     * Set only by postWaterNotification, together with EXTRA_OPEN_FROM_NOTIFY.
     */
    public static final String EXTRA_OPEN_FROM_ALARM = StringDecoder.decode("", "");

    /**
     * Carries the action string that handleNotificationIntent reports; buildNotification adds it
     * only for a non-empty action.
     */
    public static final String EXTRA_NOTIFY_ACTION = StringDecoder.decode("", "");
    // 默认通知渠道ID
    public static final String channelId = StringDecoder.decode("", "");
    /**
     * Water notifications use this channel, created through NotificationHelper.createChannel with
     * the chosen sound URI.
     */
    public static final String waterChannelId = StringDecoder.decode("", "");
    /**
     * Channel used by postStepNotification for the step count notification.
     */
    public static final String stepChannelId = StringDecoder.decode("", "");
    public static final String generalChannelId = StringDecoder.decode("", "");

    /**
     * Job id bases: scheduleAlarm uses base + offset + 15 and cancelJob cancels base + 15 (plus i
     * for MULTI_JOB_BASE), so both sides must change together. Interval ids start at 415, and
     * offset 600 would reach 1015, the first sleep id.
     */
    public static int STEP_JOB_BASE = 110;
    public static int WATER_JOB_BASE = 310;
    public static int MULTI_JOB_BASE = 400;
    public static int SLEEP_JOB_BASE = 1000;

    /**
     * No initial delay, then 500 ms of vibration; used for both the default channel and the
     * notifications built on it.
     */
    public static final long[] VIBRATE_PATTERN = {0L, 500L};
    /**
     * Cached default channel, filled on first use by ensureNotificationChannel and reused after
     * that; it stays null while no NotificationManager is available.
     */
    public static NotificationChannel notificationChannel = null;

    /**
     * Last accepted time per analytics key for isNotThrottled, guarded by lock; each distinct key
     * adds one entry.
     */
    private static final Map<String, Long> lastShownTimes = new HashMap<>();

    /**
     * 发送统计事件（同一key在2秒内只发送一次）
     */
    private static void broadcastToReceivers(Context context, String action, boolean isManualTrigger) {
        // The prefix depends on the trigger kind: the show methods pass false, while
        // sendReminderAction and handleNotificationIntent pass true. Both event keys below start
        // with it.
        String prefix = isManualTrigger ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        String keyWithAction = prefix + action;
        String keyDefault = prefix + StringDecoder.decode("", "");

        // The two keys are throttled independently, an action-specific one and a prefix-wide one
        // with a fixed suffix, so a burst of different actions within 2 s still sends each
        // action's event but only one general event.
        if (isNotThrottled(keyWithAction)) {
            NewAnalyticsHelper.sendEvent(context, StringDecoder.decode("", ""), keyWithAction);
        }
        if (isNotThrottled(keyDefault)) {
            NewAnalyticsHelper.sendEvent(context, StringDecoder.decode("", ""), keyDefault);
        }
    }

    /**
     * 安排指定时间的闹钟
     *
     * @param context    上下文
     * @param action     闹钟动作标识符
     * @param timeMillis 目标时间戳（毫秒）；为11或23时表示在当天该整点的随机分钟触发
     * @param now        当前时间戳（毫秒）
     */
    public static void scheduleAlarm(Context context, String action, int offsettime, long timeMillis, long now) {
        // Stays 0 for a real timestamp and becomes 11 or 23 for the two randomised daily slots;
        // the push branch uses it as the entry id.
        int addHours = 0;
        Calendar calendar = CalendarUtil.newCalendar();
        // The values 11 and 23 are sentinels, not timestamps: they choose a random minute 0-59 in
        // that hour, today or tomorrow. Example at 14:00 with random minute 37: 11:37 today has
        // passed, so 86,400,000 ms are added, giving 11:37 tomorrow; at 09:00 the same minute
        // stays today.
        if (timeMillis == 11) {
            int nextminute = AppContexts.randomInt(60);
            // A call made during the 11 o'clock hour schedules nothing for this slot, and the slot
            // stays unset until a later call.
            if (calendar.get(Calendar.HOUR_OF_DAY) == 11) return;
            Calendar target = CalendarUtil.newCalendar();
            target.set(Calendar.HOUR_OF_DAY, 11);
            target.set(Calendar.MINUTE, nextminute);
            target.set(Calendar.SECOND, 0);
            target.set(Calendar.MILLISECOND, 0);
            timeMillis = target.getTimeInMillis();
            if (timeMillis < System.currentTimeMillis() || calendar.get(Calendar.HOUR_OF_DAY) == 11) {
                timeMillis += 24 * 60 * 60 * 1000;
            }
            addHours = 11;
        } else if (timeMillis == 23) {
            int nextminute = AppContexts.randomInt(60);
            // The same early return applies to calls made during the 23 o'clock hour.
            if (calendar.get(Calendar.HOUR_OF_DAY) == 23) return;
            Calendar target = CalendarUtil.newCalendar();
            target.set(Calendar.HOUR_OF_DAY, 23);
            target.set(Calendar.MINUTE, nextminute);
            target.set(Calendar.SECOND, 0);
            target.set(Calendar.MILLISECOND, 0);
            timeMillis = target.getTimeInMillis();
            // Checked against the caller's now; a target before now moves to the same minute
            // tomorrow.
            if (timeMillis < now || calendar.get(Calendar.HOUR_OF_DAY) == 23) {
                timeMillis += 24 * 60 * 60 * 1000;
            }
            addHours = 23;
        }
        // Past times are dropped without notice, so callers such as scheduleForDay must already
        // have moved a passed time to tomorrow; a time equal to now is still scheduled.
        if (timeMillis < now) {
            return;
        }
        // Each delivery path has its own DebugFlags switch, and any combination of them can run
        // for the same trigger.
        if (DebugFlags.alarm) {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + timeMillis);
            // Request codes split the PendingIntent space by action: 15, 16, 100 or 1000 plus the
            // offset. The +100 branch pairs with cancelAlarm's loop over 100 + i, so the interval
            // entry at offset 2 gets 102.
            int requestCode = offsettime + 15;
            if (StringDecoder.decode("", "").equals(action)) {
                requestCode = offsettime + 16;
            } else if (StringDecoder.decode("", "").equals(action)) {
                requestCode = offsettime + 100;
            } else if (StringDecoder.decode("", "").equals(action)) {
                requestCode = offsettime + 1000;
            }
            Intent intent = new Intent(context, WorkOutReceiver.class);
            intent.setPackage(StringDecoder.decode("", ""));
            intent.setAction(action);
            intent.putExtra(StringDecoder.decode("", ""), timeMillis);
            intent.putExtra(StringDecoder.decode("", ""), requestCode);

            // When the request code and intent are equal to an earlier one, FLAG_UPDATE_CURRENT
            // refreshes the extras and AlarmManager replaces the earlier alarm, so rescheduling a
            // slot overwrites it and does not add a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode("", ""));
            try {
                // Exact wake-up alarm that also fires while the device is idle; any exception is
                // only printed, so the job and push paths below still run.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (DebugFlags.job) {
            // 使用JobScheduler调度任务
            ComponentName componentName = new ComponentName(context, CheckJobService.class);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(StringDecoder.decode("", ""));

            PersistableBundle extras = new PersistableBundle();
            extras.putString(StringDecoder.decode("", ""), action);
            extras.putLong(StringDecoder.decode("", ""), timeMillis);

            // Job ids follow base + offset + 15, so interval entry 2 gets 400 + 2 + 15 = 417;
            // cancelJob rebuilds these numbers, and scheduling an id that is already in use
            // replaces that job.
            int jobId = STEP_JOB_BASE + offsettime;
            if (StringDecoder.decode("", "").equals(action)) {
                jobId = WATER_JOB_BASE + offsettime;
            } else if (StringDecoder.decode("", "").equals(action)) {
                jobId = MULTI_JOB_BASE + offsettime;
            } else if (StringDecoder.decode("", "").equals(action)) {
                jobId = SLEEP_JOB_BASE + offsettime;
            }
            jobId += 15;

            JobInfo.Builder builder = new JobInfo.Builder(jobId, componentName)
                    .setExtras(extras)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

            // Never negative, because past times returned earlier. Example: a target 30 minutes
            // away gives a minimum latency of 1,800,000 ms and a deadline 10 s later, at 1,810,000
            // ms.
            long delayMillis = timeMillis - now;
            builder.setMinimumLatency(delayMillis);
            builder.setOverrideDeadline(delayMillis + 10 * 1000L);
            JobInfo jobInfo = builder.build();

            try {
                jobScheduler.schedule(jobInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (DebugFlags.fcm) {
            // Records the same trigger in PushStore: expiresAt keeps the full millisecond target,
            // payload holds the action, and status starts at 0; the 11 and 23 slots always get ids
            // 11 and 23.
            StoredEntry entry = new StoredEntry();
            entry.expiresAt = timeMillis;
            // addHours为0时使用目标时间的秒数
            entry.id = (int) (addHours == 0 ? timeMillis / 1000 : addHours);
            entry.payload = action;
            entry.status = 0;
            // 通过PushStore单例存储条目
            PushStore.getInstance().upsertEntry(context, entry);
        }

    }

    /**
     * 记录时间戳（秒）到对应列表
     **/
    public static void recordDrinkTime(Context context, long timeMillis) {
        // Adds the time to this key's per-day list; recordSleepTime, recordWeightTime and
        // recordOtherTime follow the same pattern with their own keys, and the matching
        // is...NotRecorded method reads the list back.
        String key = StringDecoder.decode("", "");
        String existing = SettingsStore.getString(context, key, "");
        appendTimestamp(context, key, existing, timeMillis);
    }

    /**
     * Rewrites the list as today's entries plus the new one, all in seconds. A list with one entry
     * from yesterday and one from today becomes [today's entry, timeMillis / 1000]; duplicates are
     * not removed, so recording the same time twice keeps both.
     */
    private static void appendTimestamp(Context context, String key, String existing, long timeMillis) {
        JSONArray array = null;
        if (TextUtils.isEmpty(existing)) {
            array = new JSONArray();
        } else {
            try {
                array = new JSONArray(existing);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If the stored JSON cannot be parsed, array stays null and nothing is written, so the
        // stored value is left as it was.
        if (array != null) {
            JSONArray filtered = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                long ts = array.optLong(i);
                // Stored values are seconds, so they are scaled back to milliseconds for the
                // same-day test, which compares against the current clock and not against
                // timeMillis.
                if (AppContexts.isSameDay(ts * 1000L, System.currentTimeMillis())) {
                    filtered.put(ts);
                }
            }
            filtered.put(timeMillis / 1000);
            SettingsStore.putString(context, key, filtered.toString());
        }
    }

    public static void recordSleepTime(Context context, long timeMillis) {
        String key = StringDecoder.decode("", "");
        String existing = SettingsStore.getString(context, key, "");
        appendTimestamp(context, key, existing, timeMillis);
    }

    public static void recordWeightTime(Context context, long timeMillis) {
        String key = StringDecoder.decode("", "");
        String existing = SettingsStore.getString(context, key, "");
        appendTimestamp(context, key, existing, timeMillis);
    }

    public static void recordOtherTime(Context context, long timeMillis) {
        String key = StringDecoder.decode("", "");
        String existing = SettingsStore.getString(context, key, "");
        appendTimestamp(context, key, existing, timeMillis);
    }

    /**
     * Schedules a single occurrence: today at the schedule's hour and minute if that is still
     * ahead, otherwise tomorrow. With useRepeatDays the chosen day must be enabled in repeatDays,
     * checked through PrefsHelper.isDayEnabled with Calendar's day numbers 1-7; interval entries
     * pass false and fire on every day.
     */
    private static void scheduleForDay(Context context, String action, int offsettime, long now, ReminderSchedule schedule, boolean useRepeatDays) {
        Calendar calendar = CalendarUtil.newCalendar();
        // Read before the time fields change; setting hour and minute keeps the date, so this is
        // still today's weekday.
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);

        calendar.set(Calendar.HOUR_OF_DAY, schedule.hour);
        calendar.set(Calendar.MINUTE, schedule.minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long timeMillis = calendar.getTimeInMillis();

        if (timeMillis < now) {
            // Next weekday in Calendar numbering, wrapping Saturday (7) to Sunday (1); Monday (2)
            // gives 3.
            int nextDay = currentDay % 7 + 1;
            if (!useRepeatDays || PrefsHelper.isDayEnabled(context, nextDay, schedule.repeatDays)) {
                // Adding a calendar day instead of 86,400,000 ms keeps the same wall-clock time
                // across daylight-saving changes.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                timeMillis = calendar.getTimeInMillis();
                scheduleAlarm(context, action, offsettime, timeMillis, now);
            }
        } else {
            // When today is not enabled, nothing is scheduled and no later day is searched, so the
            // next occurrence waits for a later rescheduleAll.
            if (!useRepeatDays || PrefsHelper.isDayEnabled(context, currentDay, schedule.repeatDays)) {
                scheduleAlarm(context, action, offsettime, timeMillis, now);
            }
        }
    }

    /**
     * 显示默认频道的通知（普通提醒）
     */
    public static void showReminderNotification(Context context) {
        // Uses the given context when getApplicationContext returns null; the other show and post
        // methods use the same fallback.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NotificationManager notificationManager = (NotificationManager) appContext
                .getSystemService(StringDecoder.decode("", ""));
        if (notificationManager == null)
            return;

        // 确保默认频道存在
        notificationChannel = ensureNotificationChannel(appContext, notificationChannel, channelId, VIBRATE_PATTERN);

        // The formatted reminder message is passed as the title argument and becomes the body
        // text; buildNotification sets the app name as the title.
        Notification notification = buildNotification(appContext, channelId, VIBRATE_PATTERN,
                appContext.getString(R.string.notification_message_reminder, appContext.getString(R.string.app_name)),
                StringDecoder.decode("", ""));
        // 发送分析事件
        broadcastToReceivers(appContext, StringDecoder.decode("", ""), false);
        // Notification id 11 is shared with showGeneralNotification, so each replaces the other's
        // notification if it is still shown.
        notificationManager.notify(11, notification);
    }

    /**
     * 显示步数通知
     *
     * @param context 上下文
     * @param steps   当前步数
     */
    public static void showStepNotification(Context context, int steps) {
        // 优先使用Application Context
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        // 格式化步数信息并显示通知
        String stepMessage = appContext.getString(R.string.step_text) + " " + steps + new String(Character.toChars(0x1F45F));
        // Id 14 keeps this apart from the reminder (11) and water (10) notifications; the message
        // ends with the emoji built from code point 0x1F45F.
        postStepNotification(appContext, 14, stepChannelId, stepMessage);

        // 发送分析事件
        broadcastToReceivers(appContext, StringDecoder.decode("", ""), false);
    }

    /**
     * 发送步数通知
     *
     * @param context   上下文
     * @param id        通知ID
     * @param channelId 通知渠道ID
     * @param message   通知消息
     */
    private static void postStepNotification(Context context, int id, String channelId, String message) {
        // Exceptions and Errors are both caught and printed, so a failure in the layout or in
        // posting does not reach the caller.
        try {
            // 优先使用Application Context
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

            // 根据Android版本选择不同的布局
            RemoteViews views;
            // Android 12 and later usually get the small layout; only API 31 on a device that
            // CommonUtil.INSTANCE.isTargetDevice accepts keeps the full layout, which is also used
            // below API 31.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12+ 一般使用小尺寸布局
                if (Build.VERSION.SDK_INT == 31 && CommonUtil.INSTANCE.isTargetDevice()) {
                    views = new RemoteViews(appContext.getPackageName(), R.layout.widget_step_notification);
                } else {
                    views = new RemoteViews(appContext.getPackageName(), R.layout.widget_step_small_notification);
                }
            } else {
                // 低版本使用步数通知布局
                views = new RemoteViews(appContext.getPackageName(), R.layout.widget_step_notification);
            }
            // The same string fills the body text and names the channel created below.
            String str = appContext.getString(R.string.health_keep_message);
            views.setTextViewText(R.id.content_tv, str);
            views.setTextViewText(R.id.title_tv, message);

            // 点击通知打开WidgetOpenActivity
            PendingIntent intent = RunningWidgetProvider.createActivityIntent(appContext, WidgetOpenActivity.class, 9, 6);
            // 确保通知渠道存在
            NotificationHelper.createChannel(appContext, channelId, str, null);

            // The custom view fills both the collapsed and the expanded form, and setContentText
            // keeps a plain-text copy of the message; setLights requests a green light blinking 1
            // s on and 1 s off.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(getNotificationIcon())
                    .setTicker(appContext.getString(R.string.app_name))
                    .setContentText(message)
                    .setCustomContentView(views)
                    .setCustomBigContentView(views)
                    .setContentIntent(intent)
                    .setLights(Color.GREEN, 1000, 1000);
            try {
                NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(StringDecoder.decode("", ""));
                // Calling notify with the same id replaces an earlier step notification instead of
                // adding another.
                notificationManager.notify(id, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示喝水提醒通知
     *
     * @param context 上下文
     */
    public static void showWaterNotification(Context context) {
        // 优先使用Application Context
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        // Reads the stored water reminder config through PaceAlertSettings; an empty title falls
        // back to the default water title string.
        PaceAlertSettings config = PaceAlertSettings.fromJson(WaterGoalStore.getInstance().getReminderConfig(appContext));
        String messageTitle = config.title;
        if (TextUtils.isEmpty(messageTitle)) {
            messageTitle = appContext.getString(R.string.water_reminder_default_title);
        }

        // Derived from the config's message and ringtone fields; null means the builder gets no
        // explicit sound.
        Uri soundUri = NotificationHelper.resolveSoundUri(config.message, config.ringtoneUri);

        // Posted with id 10, so a new water reminder replaces one that is still visible.
        postWaterNotification(appContext, 10, waterChannelId, messageTitle, soundUri);

        // 发送分析事件
        broadcastToReceivers(appContext, StringDecoder.decode("", ""), false);
    }

    /**
     * Same flow as showReminderNotification, except that the text comes from a StepPrefs value
     * with the default reminder title as fallback; it also uses id 11.
     */
    public static void showGeneralNotification(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NotificationManager notificationManager = (NotificationManager) appContext
                .getSystemService(StringDecoder.decode("", ""));
        if (notificationManager == null)
            return;

        // 确保默认频道存在
        notificationChannel = ensureNotificationChannel(appContext, notificationChannel, channelId, VIBRATE_PATTERN);

        String message = StepController.StepPrefs.getString6(appContext, StringDecoder.decode("", ""), appContext.getString(R.string.default_reminder_title));
        Notification notification = buildNotification(appContext, channelId, VIBRATE_PATTERN,
                message,
                StringDecoder.decode("", ""));
        // 发送分析事件
        broadcastToReceivers(appContext, StringDecoder.decode("", ""), false);
        notificationManager.notify(11, notification);
    }

    /**
     * 发送喝水提醒通知
     *
     * @param context         上下文
     * @param id              通知ID
     * @param channelId       渠道ID
     * @param title           通知标题
     * @param notificationUri 通知铃声URI
     */
    private static void postWaterNotification(Context context, int id, String channelId, String title, Uri notificationUri) {
        // A null context returns before any work; every other failure is caught below.
        if (context == null) {
            return;
        }
        try {
            // 优先使用Application Context
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

            Calendar calendar = CalendarUtil.newCalendar();
            calendar.setTimeInMillis(System.currentTimeMillis());
            RemoteViews views;
            // Same layout rule as postStepNotification: full layout below API 31 or on API 31
            // target devices, small layout otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12+ 一般使用小尺寸布局
                if (Build.VERSION.SDK_INT == 31 && CommonUtil.INSTANCE.isTargetDevice()) {
                    views = new RemoteViews(appContext.getPackageName(), R.layout.widget_water_notification);
                } else {
                    views = new RemoteViews(appContext.getPackageName(), R.layout.widget_water_small_notification);
                }
            } else {
                views = new RemoteViews(appContext.getPackageName(), R.layout.widget_water_notification);
            }
            views.setTextViewText(R.id.water_notification_title, title);
            views.setTextViewText(R.id.water_action_btn, appContext.getString(R.string.Open));
            // 确保通知渠道存在
            NotificationHelper.createChannel(appContext, channelId, appContext.getString(R.string.water_reminder_channel_name), notificationUri);

            // 构建通知
            // 使用显式Intent打开启动页
            Intent intent = new Intent(appContext, NewStartActivity.class);
            intent.setPackage(StringDecoder.decode("", ""));
            // Both flags are set, so handleNotificationIntent accepts this intent through either
            // check and reports the fixed action extra when the notification is tapped.
            intent.putExtra(EXTRA_OPEN_FROM_ALARM, true);
            intent.putExtra(EXTRA_OPEN_FROM_NOTIFY, true);
            intent.putExtra(EXTRA_NOTIFY_ACTION, StringDecoder.decode("", ""));
            // Request code 13 keeps this PendingIntent apart from buildNotification's 12;
            // FLAG_UPDATE_CURRENT refreshes the extras whenever the code is reused.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    appContext,
                    13,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(getNotificationIcon())
                    .setTicker(appContext.getString(R.string.app_name))
                    .setContentText(title)
                    .setCustomContentView(views)
                    .setCustomBigContentView(views)
                    .setContentIntent(pendingIntent)
                    .setLights(Color.GREEN, 1000, 1000);
            // 有铃声URI时设置声音
            if (notificationUri != null) {
                // The builder's sound applies on versions without channels; from Android 8.0 the
                // channel's sound applies, which is why createChannel also got the URI.
                builder.setSound(notificationUri);
            }
            try {
                NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(StringDecoder.decode("", ""));
                notificationManager.notify(id, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.debug(StringDecoder.decode("", "") + id);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新安排所有类型的闹钟
     * 负责清除旧闹钟并根据最新配置重新调度
     */
    public static void rescheduleAll(Context context, boolean registerPush) {
        // 取消所有现有闹钟
        cancelReminder(context, StringDecoder.decode("", ""));
        // Cancels alarms and jobs for all five actions first, so reminders that were moved or
        // switched off do not remain. For the interval action the cancel methods loop over a
        // stored count, and a count is written below only after the new entries are scheduled.
        cancelReminder(context, StringDecoder.decode("", ""));
        cancelReminder(context, StringDecoder.decode("", ""));
        cancelReminder(context, StringDecoder.decode("", ""));
        cancelReminder(context, StringDecoder.decode("", ""));

        // One shared now, so every slot is judged against the same instant.
        long now = System.currentTimeMillis();
        // 调度默认提醒闹钟
        ReminderSchedule defaultSchedule = loadDefaultSchedule(context);
        // A fixed schedule is registered only if it is enabled, alarms are permitted and at least
        // one day is on; offset 0 gives it the base request code and job id.
        if (hasEnabledDay(context, defaultSchedule)) {
            scheduleForDay(context, StringDecoder.decode("", ""), 0, now, defaultSchedule, true);
        }

        /**
         * 调度早间提醒闹钟
         * 如果早间提醒已启用且有启用的日期，则为其设置调度
         */
        ReminderSchedule walkSchedule = loadMorningSchedule(context);
        // The morning schedule also needs StepController.isEnabled.
        if (StepController.isEnabled(context) && hasEnabledDay(context, walkSchedule)) {
            scheduleForDay(context, StringDecoder.decode("", ""), 0, now, walkSchedule, true);
        }

        /**
         * 调度晚上提醒闹钟
         */
        ReminderSchedule eveSchedules = loadEveningSchedule(context);
        if (hasEnabledDay(context, eveSchedules)) {
            scheduleForDay(context, StringDecoder.decode("", ""), 0, now, eveSchedules, true);
        }
        /**
         * 调度喝水提醒闹钟
         * 根据用户设置的时间区间和间隔生成多个日内提醒时间点
         */
        if (WaterGoalStore.getInstance().isReminderEnabled(context)) {
            WaterGoalStore.getInstance().getReminderConfig(context);
        }

        // 构建当日的提醒时间计划列表
        List<ReminderSchedule> staticReminderSchedules = buildIntervalSchedule(context);

        /**
         * 为每个计算出的提醒时间创建调度闹钟
         * 使用列表索引作为offset来区分每个提醒
         */
        for (int index = 0; index < staticReminderSchedules.size(); index++) {
            // The list index is the offset, so each interval entry gets its own request code and
            // job id; repeat days are ignored for these.
            ReminderSchedule schedule = staticReminderSchedules.get(index);
            scheduleForDay(context, StringDecoder.decode("", ""), index, now, schedule, false);
        }
        // Stores how many interval entries were scheduled, so a later cancel can loop over offsets
        // 0 to size - 1.
        SettingsStore.putInt(context, StringDecoder.decode("", ""), staticReminderSchedules.size());

        // The sentinels 11 and 23 request the two randomised daily slots; unlike the schedules
        // above, they are not checked for an enabled flag.
        scheduleAlarm(context, StringDecoder.decode("", ""), 0, 11, now);
        scheduleAlarm(context, StringDecoder.decode("", ""), 0, 23, now);
        if (registerPush) {
            // Runs only when the caller asks for it, after all local scheduling.
            PushRegistrar.getInstance().register(context);
        }

    }

    /**
     * 将对应标记设为true
     */
    public static void resetReminderState(Context context) {
        // Writes true under a fixed key whatever its current value is.
        SettingsStore.putBoolean(context, StringDecoder.decode("", ""), true);
    }

    /**
     * 限流检查：同一key在2秒内只返回一次true
     *
     */
    private static boolean isNotThrottled(String key) {
        // A key accepted at 0 ms is refused at 1,500 ms and accepted again at 2,000 ms. A refusal
        // does not update the stored time, so calls every 1,500 ms pass every other time (0,
        // 3,000, 6,000).
        long now = System.currentTimeMillis();
        synchronized (lock) {
            // 检查是否在 2 秒内已出现过
            Long last = lastShownTimes.get(key);
            if (last == null || (now - last) >= 2000) {
                lastShownTimes.put(key, now);
                return true;
            }
            return false;
        }

    }

    /**
     * Returns the cached channel unchanged; otherwise creates one named after the app, at default
     * importance, with the given vibration. It returns null when there is no NotificationManager,
     * so the caller's cache stays null and the next call tries again. If a channel with this id
     * already exists, the system keeps that channel's vibration setting.
     */
    public static NotificationChannel ensureNotificationChannel(Context context,
                                                                NotificationChannel existingChannel,
                                                                String channelId,
                                                                long[] vibratePattern) {
        // 如果已经初始化，直接返回
        if (existingChannel != null) {
            return existingChannel;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode("", ""));
        if (notificationManager == null) {
            return existingChannel;
        }

        // 创建新频道
        NotificationChannel channel = new NotificationChannel(
                channelId,
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.setVibrationPattern(vibratePattern);
        notificationManager.createNotificationChannel(channel);

        return channel;
    }

    /**
     * Monitor for lastShownTimes; static fields are initialised before any static method of the
     * class runs, so it is set even though it is declared after its first use.
     */
    private static final Object lock = new Object();


    /**
     * 检查调度点是否有效（启用、有权限且有启用的日期）
     */
    public static boolean hasEnabledDay(Context context, ReminderSchedule schedule) {
        if (schedule == null)
            return false;
        // A disabled schedule or missing alarm permission, checked through
        // PermissionHelper.canScheduleAlarms, rejects the schedule before its days are looked at.
        if (!schedule.enabled || !PermissionHelper.canScheduleAlarms(context))
            return false;

        // Scans all repeat flags; all false counts as nothing to schedule, even when enabled is
        // true.
        boolean isEmpty = true;
        for (boolean day : schedule.repeatDays) {
            if (day)
                isEmpty = false;
        }
        return !isEmpty;
    }

    /**
     * 取消指定动作的闹钟
     */
    public static void cancelAlarm(Context context, String action) {
        try {
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + action);

            // Rebuilds the request codes scheduleAlarm uses at offset 0: 15 by default, 16 or 1000
            // for two actions, and 100 + i for the looping action. PendingIntent matching ignores
            // extras, so the action, component and package are enough, and createReceiverIntent's
            // extras need not equal the scheduled ones.
            int requestCode = 15;
            if (StringDecoder.decode("", "").equals(action)) {
                requestCode = 16;
            } else if (StringDecoder.decode("", "").equals(action)) {
                // A count of 0, or a missing one, cancels nothing; each offset needs its own
                // PendingIntent because the request codes differ.
                int count = SettingsStore.getInt(context, StringDecoder.decode("", ""), 0);

                // 取消所有对应的requestCode (100到100+count-1)
                for (int i = 0; i < count; i++) {
                    int currentRequestCode = 100 + i;
                    PendingIntent currentPendingIntent = PendingIntent.getBroadcast(
                            context,
                            currentRequestCode,
                            createReceiverIntent(context, action, 0),
                            PendingIntent.FLAG_IMMUTABLE);

                    AlarmManager currentAlarmManager = (AlarmManager) context
                            .getSystemService(StringDecoder.decode("", ""));
                    currentAlarmManager.cancel(currentPendingIntent);
                }
                // Returns here, so the single-code cancel below does not run for this action.
                return;
            } else if (StringDecoder.decode("", "").equals(action)) {
                requestCode = 1000;
            }

            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context,
                    requestCode,
                    createReceiverIntent(context, action, 0),
                    PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) context
                    .getSystemService(StringDecoder.decode("", ""));
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes both local delivery forms for the action, the AlarmManager alarm and the
     * JobScheduler job.
     */
    public static void cancelReminder(Context context, String action) {
        cancelAlarm(context, action);
        cancelJob(context, action);
    }

    public static void cancelJob(Context context, String action) {
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(StringDecoder.decode("", ""));
            if (StringDecoder.decode("", "").equals(action)) {
                // Job ids match scheduleAlarm at offset 0, base + 15; the looping branch cancels
                // base + 15 + i for each stored offset, and an action that matches no branch
                // cancels nothing.
                jobScheduler.cancel(STEP_JOB_BASE + 15);
            } else if (StringDecoder.decode("", "").equals(action)) {
                jobScheduler.cancel(WATER_JOB_BASE + 15);
            } else if (StringDecoder.decode("", "").equals(action)) {
                int count = SettingsStore.getInt(context, StringDecoder.decode("", ""), 0);
                for (int i = 0; i < count; i++) {
                    jobScheduler.cancel(MULTI_JOB_BASE + 15 + i);
                }
            } else if (StringDecoder.decode("", "").equals(action)) {
                jobScheduler.cancel(SLEEP_JOB_BASE + 15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the broadcast intent for cancel lookups; the time extra is added only for positive
     * values, and the callers in this class pass 0.
     */
    public static Intent createReceiverIntent(Context context, String action, long timeMillis) {
        Intent intent = new Intent(context, WorkOutReceiver.class);
        intent.setPackage(StringDecoder.decode("", ""));
        intent.setAction(action);
        intent.putExtra(StringDecoder.decode("", ""), 15);
        if (timeMillis > 0) {
            intent.putExtra(StringDecoder.decode("", ""), timeMillis);
        }
        return intent;
    }

    public static int getNotificationIcon() {
        return R.drawable.ic_notification_v21;
    }

    /**
     * 从SharedPreferences中加载默认通知调度点
     */
    public static ReminderSchedule loadDefaultSchedule(Context context) {
        // With nothing stored, creates a disabled 18:30 schedule for every day and saves it as a
        // one-element JSON array for later loads. Only element 0 is read; on a parse error the
        // schedule keeps the values new ReminderSchedule starts with.
        ReminderSchedule schedule = new ReminderSchedule();
        String json = SettingsStore.getString(context, StringDecoder.decode("", ""), "");
        if (TextUtils.isEmpty(json)) {
            schedule.hour = 18;
            schedule.minute = 30;
            schedule.repeatDays = new boolean[] { true, true, true, true, true, true, true };
            schedule.enabled = false; // 默认关闭

            // 創建默認配置並保存
            JSONArray defaultArray = new JSONArray();
            defaultArray.put(schedule.toJson());
            SettingsStore.putString(context, StringDecoder.decode("", ""), defaultArray.toString());
        } else {
            try {
                JSONArray array = new JSONArray(json);
                schedule.loadFromJson(array.getJSONObject(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return schedule;
    }

    /**
     * 构建通知的共用逻辑
     */
    private static Notification buildNotification(Context context, String channelId, long[] vibratePattern,
            String title, String action) {
        // 优先使用 ApplicationContext
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        // The app name is the title and the passed title is the body. Every notification built
        // here uses PendingIntent request code 12, so with FLAG_UPDATE_CURRENT the most recent one
        // decides the action extra of any still visible. setPriority(2) is the maximum priority,
        // which matters on versions without channels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId);
        int icon = getNotificationIcon();
        Intent intent = new Intent(appContext, NewStartActivity.class);
        intent.setPackage(StringDecoder.decode("", ""));
        intent.putExtra(EXTRA_OPEN_FROM_NOTIFY, true);
        // Without an action the extra is left out, and handleNotificationIntent sends no event for
        // the tap.
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra(EXTRA_NOTIFY_ACTION, action);
        }

        String ringtoneName = appContext.getString(R.string.app_name);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(appContext, 12, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return builder
                .setSmallIcon(icon)
                .setContentIntent(mainPendingIntent)
                .setContentTitle(ringtoneName)
                .setContentText(title)
                .setAutoCancel(true)
                .setVibrate(vibratePattern)
                .setPriority(2)
                .build();
    }

    /**
     * Works like loadDefaultSchedule but reads and saves through StepController; the saved default
     * is an enabled 09:00 schedule for every day.
     */
    public static ReminderSchedule loadMorningSchedule(Context context) {
        ReminderSchedule schedule = new ReminderSchedule();
        String json = StepController.getReminderConfig(context);
        if (TextUtils.isEmpty(json)) {
            schedule.hour = 9;
            schedule.minute = 0;
            schedule.repeatDays = new boolean[] { true, true, true, true, true, true, true };
            schedule.enabled = true; // 默认开启

            // 保存默认配置
            JSONArray defaultArray = new JSONArray();
            defaultArray.put(schedule.toJson());
            StepController.setReminderConfig(context, defaultArray.toString());
        } else {
            try {
                JSONArray array = new JSONArray(json);
                schedule.loadFromJson(array.getJSONObject(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return schedule;
    }

    /**
     * Returns an empty list when water reminders are off, so rescheduleAll then schedules no
     * interval alarms and stores a count of 0.
     */
    public static List<ReminderSchedule> buildIntervalSchedule(Context context) {
        List<ReminderSchedule> result = new ArrayList<>();
        if (!WaterGoalStore.getInstance().isReminderEnabled(context)) {
            return result;
        }
        PaceAlertSettings config = PaceAlertSettings.fromJson(WaterGoalStore.getInstance().getReminderConfig(context));

        // Times are minutes since midnight. If start is after end, the range wraps past midnight:
        // 22:00 to 02:00 gives start 1,320 and end 120 + 1,440 = 1,560.
        int startTimeInMinutes = config.startHour * 60 + config.startMinute;
        int endTimeInMinutes = config.endHour * 60 + config.endMinute;

        if (startTimeInMinutes > endTimeInMinutes) {
            endTimeInMinutes += 24 * 60;
        } else if (startTimeInMinutes == endTimeInMinutes) {
            // Equal start and end give a single entry at that time.
            ReminderSchedule schedule = new ReminderSchedule();
            schedule.hour = startTimeInMinutes / 60;
            schedule.minute = startTimeInMinutes % 60;
            schedule.enabled = true;
            schedule.repeatDays = new boolean[] { true, true, true, true, true, true, true };
            result.add(schedule);
            return result;
        }

        // 遍歷每個時間點
        for (int currentTime = startTimeInMinutes; currentTime < endTimeInMinutes; currentTime += config.intervalSeconds) {
            ReminderSchedule schedule = new ReminderSchedule();
            // Minutes past 1,440 map back to the next day's clock, so 1,500 becomes 60, which is
            // 01:00.
            int displayHour = currentTime > 24 * 60 ? (currentTime - 24 * 60) : currentTime;
            schedule.hour = displayHour / 60;
            schedule.minute = displayHour % 60;
            schedule.enabled = true;
            schedule.repeatDays = new boolean[] { true, true, true, true, true, true, true };

            result.add(schedule);
        }
        // The loop steps the minute counter by config.intervalSeconds and stops before end, then
        // end is appended. Example: 08:00 to 10:00 with a step of 45 gives 08:00, 08:45, 09:30 and
        // 10:00.
        ReminderSchedule schedule = new ReminderSchedule();
        schedule.hour = endTimeInMinutes / 60;
        schedule.minute = endTimeInMinutes % 60;
        schedule.enabled = true;
        schedule.repeatDays = new boolean[] { true, true, true, true, true, true, true };
        result.add(schedule);

        return result;
    }

    /**
     * Nothing is saved when the value is empty. The default has no enabled days, so hasEnabledDay
     * rejects it and no evening alarm is set until a config is stored; a parse error falls back to
     * the same default.
     */
    public static ReminderSchedule loadEveningSchedule(Context context) {
        ReminderSchedule schedule = new ReminderSchedule();
        String json = StepController.StepPrefs.getString6(context, StringDecoder.decode("", ""), "");
        if (TextUtils.isEmpty(json)) {
            schedule.hour = 18;
            schedule.minute = 0;
            schedule.repeatDays = new boolean[] { false, false, false, false, false, false, false };
            schedule.enabled = false;
        } else {
            try {
                JSONArray array = new JSONArray(json);
                schedule.loadFromJson(array.getJSONObject(0));
            } catch (JSONException e) {
                e.printStackTrace();
                // 如果解析出错，使用默认值
                schedule.hour = 18;
                schedule.minute = 0;
                schedule.repeatDays = new boolean[] { false, false, false, false, false, false, false };
                schedule.enabled = false;
            }
        }
        return schedule;
    }

    /**
     * 判断给定时间当天是否尚未记录
     *
     * @param context 上下文
     * @param time    时间（毫秒）
     * @return 是否未记录
     */
    public static boolean isDrinkNotRecorded(Context context, long time) {
        // Returns false only when time / 1000 equals a timestamp recorded today; empty storage,
        // unparseable JSON, no entries today or no exact match all return true. Example: time
        // 5,000,700 ms is compared as 5,000 s.
        String targetTimesJson = SettingsStore.getString(context, StringDecoder.decode("", ""), "");

        if (TextUtils.isEmpty(targetTimesJson)) {
            return true;
        } else {
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray = new JSONArray( targetTimesJson);
            } catch ( Exception e) {
                e.printStackTrace();
            }
            // When parsing failed, jsonArray is still the empty array, so this filter finds
            // nothing and the method returns true.
            JSONArray filtered = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                long timestamp = jsonArray.optLong(i);
                if (AppContexts.isSameDay(timestamp * 1000, System.currentTimeMillis())) {
                    filtered.put(timestamp);
                }
            }
            jsonArray = filtered;
            if (jsonArray.length() == 0) {
                return true;
            } else {
                boolean found = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    long timestamp = jsonArray.optLong(i);
                    if (timestamp == time / 1000) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Same check as isDrinkNotRecorded, made against the sleep list.
     */
    public static boolean isSleepNotRecorded(Context context, long time) {
        String targetTimesJson = SettingsStore.getString(context, StringDecoder.decode("", ""), "");
        if (TextUtils.isEmpty(targetTimesJson)) {
            return true;
        } else {
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray = new JSONArray( targetTimesJson);
            } catch ( Exception e) {
                e.printStackTrace();
            }
            JSONArray filtered = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                long timestamp = jsonArray.optLong(i);
                if (AppContexts.isSameDay(timestamp * 1000, System.currentTimeMillis())) {
                    filtered.put(timestamp);
                }
            }
            jsonArray = filtered;
            if (jsonArray.length() == 0) {
                return true;
            } else {
                boolean found = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    long timestamp = jsonArray.optLong(i);
                    if (timestamp == time / 1000) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same check as isDrinkNotRecorded, made against the weight list.
     */
    public static boolean isWeightNotRecorded(Context context, long time) {
        String targetTimesJson = SettingsStore.getString(context, StringDecoder.decode("", ""), "");
        if (TextUtils.isEmpty(targetTimesJson)) {
            return true;
        } else {
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray = new JSONArray( targetTimesJson);
            } catch ( Exception e) {
                e.printStackTrace();
            }
            JSONArray filtered = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                long timestamp = jsonArray.optLong(i);
                if (AppContexts.isSameDay(timestamp * 1000, System.currentTimeMillis())) {
                    filtered.put(timestamp);
                }
            }
            jsonArray = filtered;
            if (jsonArray.length() == 0) {
                return true;
            } else {
                boolean found = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    long timestamp = jsonArray.optLong(i);
                    if (timestamp == time / 1000) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Same check as isDrinkNotRecorded, made against the other list.
     */
    public static boolean isOtherNotRecorded(Context context, long time) {
        String targetTimesJson = SettingsStore.getString(context, StringDecoder.decode("", ""), "");
        if (TextUtils.isEmpty(targetTimesJson)) {
            return true;
        } else {
            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray = new JSONArray( targetTimesJson);
            } catch ( Exception e) {
                e.printStackTrace();
            }
            JSONArray filtered = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                long timestamp = jsonArray.optLong(i);
                if (AppContexts.isSameDay(timestamp * 1000, System.currentTimeMillis())) {
                    filtered.put(timestamp);
                }
            }
            jsonArray = filtered;
            if (jsonArray.length() == 0) {
                return true;
            } else {
                boolean found = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    long timestamp = jsonArray.optLong(i);
                    if (timestamp == time / 1000) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads the default schedule, saving its default on first use, and lets
     * ReminderSchedule.matchesTime decide.
     */
    public static boolean isDefaultScheduleDue(Context context, long time) {
        ReminderSchedule schedule = loadDefaultSchedule(context);
        return schedule.matchesTime(context, time);
    }

    /**
     * loadMorningSchedule also saves its enabled 09:00 default when nothing is stored yet.
     */
    public static boolean isMorningScheduleDue(Context context, long time) {
        ReminderSchedule schedule = loadMorningSchedule(context);
        return schedule.matchesTime(context, time);
    }

    /**
     * The list is empty when water reminders are off, so this returns false then; otherwise it
     * returns true at the first entry that matches.
     */
    public static boolean isAnyIntervalDue(Context context, long time) {
        List<ReminderSchedule> schedules = buildIntervalSchedule(context);
        for (ReminderSchedule schedule : schedules) {
            if (schedule.matchesTime(context, time)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The unsaved evening default has no enabled days; matchesTime gets it exactly as loaded.
     */
    public static boolean isEveningScheduleDue(Context context, long time) {
        ReminderSchedule schedule = loadEveningSchedule(context);
        return schedule.matchesTime(context, time);
    }

    /**
     * A missing stored value reads as 0, so the comparison is then made against the epoch day.
     */
    public static boolean isSameDayAsStored(Context context, long time) {
        return AppContexts.isSameDay(time, SettingsStore.getLong(context, StringDecoder.decode("", ""), 0L));
    }

    /**
     * Off unless a true value has been stored under the key.
     */
    public static boolean isRemindersEnabled(Context context) {
        return SettingsStore.getBoolean(context, StringDecoder.decode("", ""), false);
    }

    /**
     * Ignores a null context or empty action; otherwise reports the action as a manual trigger,
     * subject to the 2 s throttle.
     */
    public static void sendReminderAction(Context context, String action) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        broadcastToReceivers(context, action, true);
    }

    /**
     * Intents from buildNotification carry only the notify flag, and those from
     * postWaterNotification carry both flags; either flag is enough here. The action is reported
     * as a manual trigger.
     */
    public static void handleNotificationIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // 只有从通知或闹钟提醒打开时才处理
        boolean fromNotify = intent.getBooleanExtra(EXTRA_OPEN_FROM_NOTIFY, false);
        boolean fromAlarm = intent.getBooleanExtra(EXTRA_OPEN_FROM_ALARM, false);
        if (!fromNotify && !fromAlarm) {
            return;
        }
        String action = intent.getStringExtra(EXTRA_NOTIFY_ACTION);
        if (!TextUtils.isEmpty(action)) {
            broadcastToReceivers(context, action, true);
        }
    }
}
