/*
 * Saves the selected workout days and, unless a reminder configuration already exists, writes one
 * default weekly reminder to StepController.StepPrefs. scheduleReminder always saves the days
 * first. When the stored reminder string is non-empty and force is false, it only reschedules if
 * asked to and stops. Otherwise it builds a schedule from the day indices and the stored or
 * default time, stores it as a one-element JSON array with related settings and a timestamp, and
 * can reschedule every reminder through ReminderNotifier. scheduleReminder$default supplies
 * default arguments from a bit mask.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.init.StepController;
import app.util2.StringDecoder;

import java.util.List;

import org.json.JSONArray;

/**
 * <pre>
 *     desc   : 提醒调度器：负责设置便捷提醒并触发调度
 * </pre>
 */
public final class ReminderScheduler {

    public static final ReminderScheduler INSTANCE = new ReminderScheduler();

    private ReminderScheduler() {
    }

    // 默认参数桥接：mask 中的位决定哪些参数使用默认值
    public static void scheduleReminder$default(ReminderScheduler scheduler,
                                                Context context,
                                                List days,
                                                boolean rescheduleAll,
                                                boolean force,
                                                int defaultHour,
                                                int defaultMinute,
                                                String defaultMessage,
                                                int mask,
                                                Object marker) {
        // The mask bits choose defaults: 4 sets rescheduleAll to true, 8 sets force to false, 0x10
        // sets the hour to 18, 0x20 sets the minute to 0, and 0x40 uses a string resource for the
        // message. For example, a mask of 0x7C uses every default, which gives a non-forced 18:00
        // reminder that reschedules at once.
        scheduler.scheduleReminder(context, days,
                (mask & 4) != 0 ? true : rescheduleAll,
                (mask & 8) != 0 ? false : force,
                (mask & 0x10) != 0 ? 18 : defaultHour,
                (mask & 0x20) != 0 ? 0 : defaultMinute,
                (mask & 0x40) != 0 ? context.getString(2131821785) : defaultMessage);
    }

    /**
     * 快捷设置提醒，根据传入的日期索引列表保存提醒配置并重新调度。
     *
     * @param context 上下文
     * @param days 选中的日期索引列表（0..6）
     * @param rescheduleAll 是否立即重新调度全部提醒
     * @param force 是否强制覆盖现有配置
     * @param defaultHour 默认小时
     * @param defaultMinute 默认分钟
     * @param defaultMessage 默认提醒文案
     */
    public final void scheduleReminder(Context context,
                                 List<Integer> days,
                                 boolean rescheduleAll,
                                 boolean force,
                                 int defaultHour,
                                 int defaultMinute,
                                 String defaultMessage) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(days, "days");
        Intrinsics.checkNotNullParameter(defaultMessage, "defaultMessage");

        // 先保存选中的日期
        NumberFormatter.saveWorkoutDays(context, days, Boolean.TRUE);

        // 如果已存在提醒配置并且不强制覆盖，则只在需要时重新调度并返回
        String existing = StepController.StepPrefs.getString6(context, StringDecoder.decode("", ""), "");
        // The days were already saved above, so even this early return keeps the new day
        // selection.
        if (!force && existing != null && existing.length() > 0) {
            if (rescheduleAll) {
                ReminderNotifier.rescheduleAll(context, true);
            }
            return;
        }

        // 构造默认的每周重复提醒配置（7 天），按 days 标记
        boolean[] repeatDays = new boolean[7];
        // Only indices 0 to 6 are checked, so any other values in days are ignored; duplicate
        // values just set the same slot again.
        for (int i = 0; i < 7; i++) {
            repeatDays[i] = days.contains(i);
        }

        ReminderSchedule schedule = new ReminderSchedule();
        // A time already stored in preferences takes priority, and the default arguments apply
        // only when no stored value exists.
        schedule.hour = StepController.StepPrefs.getInt4(context, StringDecoder.decode("", ""), defaultHour);
        schedule.minute = StepController.StepPrefs.getInt4(context, StringDecoder.decode("", ""), defaultMinute);
        schedule.enabled = true;
        schedule.repeatDays = repeatDays;

        // 使用 JSONArray 序列化列表
        String remindersArrJson = new JSONArray().put(schedule.toJson()).toString();
        Intrinsics.checkNotNullExpressionValue(remindersArrJson, StringDecoder.decode("", ""));

        // These values are read with defaults and then written back unchanged below, so any
        // missing key ends up persisted with its default.
        boolean setGlobal = StepController.StepPrefs.getBoolean3(context, StringDecoder.decode("", ""), true);
        int globalHour = StepController.StepPrefs.getInt4(context, StringDecoder.decode("", ""), defaultHour);
        int globalMinute = StepController.StepPrefs.getInt4(context, StringDecoder.decode("", ""), defaultMinute);
        StepController.StepPrefs.getString6(context, StringDecoder.decode("", ""), defaultMessage);

        // 写入持久化配置
        StepController.StepPrefs.putBoolean3(context, StringDecoder.decode("", ""), setGlobal);
        StepController.StepPrefs.putInt4(context, StringDecoder.decode("", ""), globalHour);
        StepController.StepPrefs.putInt4(context, StringDecoder.decode("", ""), globalMinute);
        // Stores the new one-element array, replacing any existing reminder list, which is only
        // reachable here when force is true or no list was stored.
        StepController.StepPrefs.putString6(context, StringDecoder.decode("", ""), remindersArrJson);
        StepController.StepPrefs.putLong2(context, StringDecoder.decode("", ""), System.currentTimeMillis());

        // 如果需要立即重新调度全部提醒
        if (rescheduleAll) {
            ReminderNotifier.rescheduleAll(context, true);
        }
    }
}
