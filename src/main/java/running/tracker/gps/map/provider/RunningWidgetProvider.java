/*
 * Keeps one static WidgetData cache of weekly totals, unit labels and live record state, and
 * redraws the app's two widget layouts from it. Callers change the cache through updateRunStats,
 * updateRecord or requestRefresh, which store a copy and schedule a refresh. That refresh runs on
 * an IO thread, collects the ids of AppWidgetOne and AppWidgetTwo, and posts them to the main
 * thread. loadData then either reuses the cache or rebuilds it from settings and the workout DAO
 * before swapping it in on the main thread. Each id is finally drawn on an IO thread by the class
 * whose layout matches its initialLayout.
 */
package running.tracker.gps.map.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import app.util.GoalPrefs;
import app.util.FormatHelper;
import app.util.ScaleCache;
import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.NumberFormatter;
import app.util2.StringDecoder;
import app.media.UnitConverter;
import app.lorlavel.Logger;
import app.lorlavel.TaskAsyncManager;
import app.workout.WorkoutRecordDao;

import java.util.Arrays;

import running.tracker.gps.map.R;

/**
 * 跑步数据小部件：在后台加载数据并缓存，在主线程更新各尺寸布局。
 */
public class RunningWidgetProvider extends AppWidgetProvider {

    private static final String logTag = StringDecoder.decode("", "");
    /**
     * The label strings below start empty; loadLabels fills them all, and bindMetricText fills any
     * it needs that are still empty.
     */
    public static String caloriesLabel = "";

    /**
     * Single cache read by every redraw; setCachedData swaps in fresh copies, while callers of
     * getOrCreateCachedData edit the current object before saving it.
     */
    private static WidgetData CachedData;

    /**
     * Main-thread handler, created lazily by the loadData worker, which posts its cache swap
     * through it.
     */
    private static Handler MainHandler;

    public static String moderateTimeLabel = "";
    public static String highTimeLabel = "";

    public static String unitLabel = "";

    public static String distanceLabel = "";

    public static String timeLabelOff = "";

    public static String timeLabelOn = "";

    public static String restartLabel = "";

    public static String pausedLabel = "";


    /***
     * 小部件显示数据缓存
     */
    public static class WidgetData {
        /**
         * hasPauseState, timeText, distanceText, durationMillis, isRunning, isFinished and
         * statusText are set only by updateRecord; a forced reload in loadData resets them to
         * their defaults.
         */
        public boolean hasPauseState;
        public String primaryLabel;
        public String secondaryLabel;
        public String timeText;
        public String distanceText;
        public long durationMillis;
        /**
         * Set only by updateRunStats, from the cell counts and step length, or from the scaled
         * duration.
         */
        public int paceSeconds;
        public boolean isRunning;
        public boolean isPaused;
        // 是否执行完
        public boolean isFinished;
        // 是否显示数据，默认没有
        public boolean isValid = false;
        // 是否已加载，默认没加载
        public boolean isLoaded = false;
        // 默认宽度
        public int cellWidth = 0;
        // 默认高度
        public int cellHeight = 0;
        // 默认速度
        public float speed = 0;
        // 默认持续时间
        public float duration = 0;
        // 米和公里:true
        public boolean useMetric = true;
        /**
         * Read from AppContexts.isSplashPageShown on reload, and set to true by each update
         * method.
         */
        public boolean isActive = true;
        //获取系统单位
        public int unitMode;
        public String statusText=StringDecoder.decode("", "");

        /**
         * Copies every field into a new instance; a null source yields a default instance with
         * isValid and isLoaded false. Strings are shared, which is enough because they are
         * immutable.
         */
        public static WidgetData copyOf(WidgetData other) {
            WidgetData w = new WidgetData();
            if (other == null) return w;
            w.isValid = other.isValid;
            w.cellWidth = other.cellWidth;
            w.cellHeight = other.cellHeight;
            w.paceSeconds = other.paceSeconds;
            w.durationMillis = other.durationMillis;
            w.distanceText = other.distanceText;
            w.timeText = other.timeText;
            w.secondaryLabel = other.secondaryLabel;
            w.primaryLabel = other.primaryLabel;
            w.hasPauseState = other.hasPauseState;
            w.useMetric = other.useMetric;
            w.unitMode = other.unitMode;
            w.speed = other.speed;
            w.isLoaded = other.isLoaded;
            w.isRunning = other.isRunning;
            w.isPaused = other.isPaused;
            w.duration = other.duration;
            w.isActive = other.isActive;
            w.isFinished = other.isFinished;
            w.statusText=other.statusText;
            return w;
        }
    }




    static Handler getMainHandler() {
        return MainHandler;
    }

    static WidgetData getCachedData() {
        return CachedData;
    }

    static void setMainHandler(Handler MainHandlerv) {
        MainHandler = MainHandlerv;
    }

    static void setCachedData(WidgetData CachedDatav) {
        CachedData = CachedDatav;
    }

    /**
     * 回调接口：当查询小部件 ID 完成时调用。
     */
    public interface WidgetIdsCallback {
        /**
         * Invoked on the main thread by fetchWidgetIds with the merged id array.
         */
        void onIdsLoaded(int[] ids);
    }

    /**
     * 查找所有小部件 ID。
     *
     * @param context 上下文
     * @param callback 回调接口，用于接收小部件 ID
     */
    static void queryWidgetIds(Context context, WidgetIdsCallback callback) {
        fetchWidgetIds(context, callback);
    }

    /**
     * 更新所有小部件。
     *
     * @param context 上下文
     * @param full true 时重新加载数据，false 时优先使用缓存
     * @param appWidgetManager App 小部件管理器
     * @param ids 小部件 ID 列表
     */
    static void updateWidgets(Context context, boolean full, AppWidgetManager appWidgetManager, int[] ids) {
        updateWidgetsByIds(context, full, appWidgetManager, ids);
    }

    /**
     * 更新小部件
     *
     * @param context     上下文对象
     * @param appWidgetManager app小部件管理器对象
     * @param widgetIds   小部件 ID
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetIds) {
        updateWidgetLayout(context, appWidgetManager, widgetIds);
    }

    /**
     * 获取小部件ID并回调给具体业务方法
     *
     * @param context  上下文
     * @param callback 回调接口
     */
    private static void fetchWidgetIds(Context context, WidgetIdsCallback callback) {
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // 获得 AppWidgetManager 实例
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // 定义 AppWidgetOne 和 AppWidgetTwo 的 ComponentName
        ComponentName oneComponent = new ComponentName(context.getPackageName(), AppWidgetOne.class.getName());
        ComponentName twoComponent = new ComponentName(context.getPackageName(), AppWidgetTwo.class.getName());
        // 获取 AppWidgetOne 和 AppWidgetTwo 的小部件 ID
        int[] oneAppWidgetIds = appWidgetManager.getAppWidgetIds(oneComponent);
        int[] twoAppWidgetIds = appWidgetManager.getAppWidgetIds(twoComponent);
        // 合并小部件 ID 数组
        int[] allAppWidgetIds = new int[oneAppWidgetIds.length + twoAppWidgetIds.length];
        System.arraycopy(oneAppWidgetIds, 0, allAppWidgetIds, 0, oneAppWidgetIds.length);
        System.arraycopy(twoAppWidgetIds, 0, allAppWidgetIds, oneAppWidgetIds.length, twoAppWidgetIds.length);
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // The callback is posted to the main looper, so onIdsLoaded runs on the main thread
        // although this method is reached from an IO task.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Logger.logError(StringDecoder.decode("", "")
                        + Arrays.toString(oneAppWidgetIds) + StringDecoder.decode("", "") + Arrays.toString(twoAppWidgetIds) + StringDecoder.decode("", "") + Arrays.toString(allAppWidgetIds), StringDecoder.decode("", ""));
                callback.onIdsLoaded(allAppWidgetIds);
            }
        });
    }

    /**
     * 异步加载小部件数据，并更新所有小部件
     *
     * @param context   上下文对象
     * @param appWidgetManager app小部件管理器对象
     * @param ids       小部件 ID 数组
     */
    private static void updateWidgetsByIds(Context context,boolean full ,AppWidgetManager appWidgetManager, int[] ids) {
        new StringBuilder().append(StringDecoder.decode("", "")).append(Arrays.toString(ids));
        // loadData runs the WidgetUpdateRunnable at once when a cache exists and full is false, or
        // else after a reload; the runnable then moves drawing back onto an IO thread.
        loadData(context,full, new WidgetUpdateRunnable(ids, appWidgetManager, context));
    }

    /**
     * 刷新标签并调度一次小部件刷新。
     */
    public static void refresh(Context context) {
        if (context == null) return;
        try {
            // Labels are rewritten in the current cache first, and the non-forced refresh then
            // redraws from that same cache without reloading, as long as a cache exists.
            refreshLabels(context);
            scheduleRefresh(context, false);
        } catch (Throwable e) {
            // swallow
        }
    }

    /**
     * Writes one metric line into the TextView given by which: a label and value part, then a unit
     * part tinted by a span. Distance, high-time and moderate-time ids each get their own labels;
     * any other id yields empty text.
     */
    public static void bindMetricText(Context ctx,RemoteViews remoteViews, int unitType, boolean round, int which, float val, int ival) {

        boolean isDistance = which == R.id.distance_num_tv;
        String valFmt = "" + val;
        // Only distance keeps the float text; for val 12.7, distance shows 12.7 and the time views
        // show 12.
        if (!isDistance) {
            valFmt = "" + (int) val;
        }
        String ivalStr = "" + ival;

        // When round is false, both numbers are replaced by fixed decoded strings, so val and ival
        // are not shown.
        if (!round) {
            valFmt = StringDecoder.decode("", "");
            ivalStr = StringDecoder.decode("", "");
        }
        String first = "";
        String second="";
        if (which == R.id.distance_num_tv) {
            // Each label is read from resources only while its static field is empty, so values
            // already set by loadLabels are reused.
            if (TextUtils.isEmpty(distanceLabel)) {
                distanceLabel = ctx.getString(2131820800);
            }
            if (TextUtils.isEmpty(timeLabelOff)) timeLabelOff = ctx.getString(2131821859);
            if (TextUtils.isEmpty(timeLabelOn)) timeLabelOn = ctx.getString(2131821862);
            first = distanceLabel + " " + valFmt;
            // unitType 0 picks timeLabelOff, and any other value picks timeLabelOn.
            second = StringDecoder.decode("", "") + ivalStr + " " + (unitType == 0 ? timeLabelOff : timeLabelOn);
        } else if (which == R.id.high_time_tv) {
            if (TextUtils.isEmpty(highTimeLabel))
                highTimeLabel = ctx.getString(2131821136);
            if (TextUtils.isEmpty(unitLabel)) unitLabel = ctx.getString(2131821314);
            first = highTimeLabel + " " + valFmt;
            second = StringDecoder.decode("", "") + ivalStr + " " + unitLabel;

        } else if (which == R.id.moderate_time_tv) {
            if (TextUtils.isEmpty(moderateTimeLabel))
                moderateTimeLabel = ctx.getString(2131821320);
            if (TextUtils.isEmpty(unitLabel)) unitLabel = ctx.getString(2131821314);

            first = moderateTimeLabel + " " + valFmt;
            second = StringDecoder.decode("", "") + ivalStr + " " + unitLabel;
        }

        SpannableString spannable = new SpannableString(first + second);
        // The tint covers only second, from first.length() to the end; 0x80e3e3e3 is a light grey
        // at about half alpha. With both parts empty, the span covers zero characters.
        spannable.setSpan(new ForegroundColorSpan(0x80e3e3e3), first.length(), spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        remoteViews.setTextViewText(which, spannable);
    }


    private static void refreshLabels(Context context) {

        try {
            // Does nothing until a cache exists, and updates only unitMode and the two labels,
            // leaving the numbers untouched; any exception is swallowed.
            if (CachedData == null || context == null) return;
            int unitType = NumberFormatter.getUnitType(context);
            CachedData.unitMode = unitType;
            // Same unit rule as loadData and updateRunStats: mode 0 takes one label pair, and any
            // other value takes the other.
            if (CachedData.unitMode != 0) {
                CachedData.primaryLabel = context.getString(2131821862);
                CachedData.secondaryLabel = context.getString(2131821475);
            } else {
                CachedData.primaryLabel = context.getString(2131821859);
                CachedData.secondaryLabel = context.getString(2131821474);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 按小部件的布局更新单个小部件
     *
     * @param context 上下文
     * @param appWidgetManager App 小部件管理器
     * @param appWidgetId 小部件 ID
     */
    private static void updateWidgetLayout(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // 如果小部件数据不存在或 AppWidgetManager 为空，则返回
        if (CachedData == null || appWidgetManager == null) return;

        // 获取 AppWidgetProviderInfo
        AppWidgetProviderInfo appWidgetProviderInfo;
        try {
            // A failed lookup or a null info ends the update for this id with at most a log entry.
            appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode("", "") + e.getMessage(), logTag);
            return;
        }
        // 如果 AppWidgetProviderInfo 为空，则返回
        if (appWidgetProviderInfo == null) return;

        // 获取小部件布局参数
        int minWidth = 0, minHeight = 0, maxWidth = 0, maxHeight = 0;
        try {
            // Size bounds come from the widget's options under decoded keys; a missing key reads
            // as 0, and a null bundle or any exception skips the redraw.
            Bundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
            if (appWidgetOptions == null) return;
            minWidth = appWidgetOptions.getInt(StringDecoder.decode("", ""), 0);
            minHeight = appWidgetOptions.getInt(StringDecoder.decode("", ""), 0);
            maxWidth = appWidgetOptions.getInt(StringDecoder.decode("", ""), 0);
            maxHeight = appWidgetOptions.getInt(StringDecoder.decode("", ""), 0);
        } catch (IllegalArgumentException e) {
            // 记录 IllegalArgumentException
            Logger.logError(StringDecoder.decode("", "") + e.getMessage(), logTag);
            return;
        } catch (Throwable e) {
            // 记录其他异常
            Logger.logError(StringDecoder.decode("", "") + e.getMessage(), logTag);
            return;
        }

        // 判断 AppWidgetProviderInfo 的布局类型
        int layout = appWidgetProviderInfo.initialLayout;
        // The drawing class is chosen by initialLayout, and ids with any other layout stay
        // unchanged. Both classes receive the shared cache object itself, not a copy.
        if (layout == R.layout.app_widget_1) {
            // 更新 AppWidgetOne 的布局
            AppWidgetOne.updateWidget(context, appWidgetManager, CachedData, minWidth, minHeight, maxWidth, maxHeight);
        } else if (layout == R.layout.app_widget_2) {
            // 更新 AppWidgetTwo 的布局
            AppWidgetTwo.updateWidget(context, appWidgetManager, CachedData, minWidth, minHeight, maxWidth, maxHeight);
        }
    }


    /**
     * Creates the cache lazily for the update methods, which edit this very object before
     * saveAndRefresh swaps in a copy.
     */
    private static WidgetData getOrCreateCachedData() {
        if (CachedData == null) CachedData = new WidgetData();
        return CachedData;
    }

    /**
     * Sets equal left/right and top/bottom padding on viewId from the widget's size bounds, never
     * going below the caller's values clamped to 0. initDivider must be non-zero because it is a
     * divisor.
     */
    public static void applyViewPadding(Context ctx, RemoteViews views, int viewId,
                                        int paddingLeftDp, int paddingTopDp,
                                        int minWidthDp, int maxWidthDp,
                                        int minHeightDp, int maxHeightDp,
                                        int initDivider, int maxDivider) {
        // 计算建议的上下内边距（dp）
        int paddingWidthDp = ((maxHeightDp - maxWidthDp) * 2) / 6;
        // The top value is (maxHeight − maxWidth) × 2 / 6: maxHeightDp 200 and maxWidthDp 110 give
        // 90 × 2 / 6 = 30, and any maxHeightDp of 80 or less forces 0.
        if (maxHeightDp <= 80) paddingWidthDp = 0;

        // 计算建议的左右内边距（dp），并限制上限
        int paddingHeightDp = (minHeightDp - minWidthDp) / 3;
        // The side value is a third of (minHeight − minWidth), capped at minWidth / (initDivider ×
        // 5): minHeight 180, minWidth 100 and initDivider 2 give 26, capped to 10.
        int maxPaddingHeightDp = minWidthDp / (initDivider * 5);
        if (paddingHeightDp > maxPaddingHeightDp) paddingHeightDp = maxPaddingHeightDp;

        // Only the computed values go through dp-to-px conversion; the caller's values are
        // compared as given.
        int paddingTop = ScreenUtils.dpToPx(ctx, paddingWidthDp);

        int paddingLeft = ScreenUtils.dpToPx(ctx, paddingHeightDp);

        // 防止负值
        // 计算最终的 paddingLeft 和 paddingTop
        final int finalLeft = paddingLeftDp >= 0 ? paddingLeftDp : 0;
        final int finalTop = paddingTopDp >= 0 ? paddingTopDp : 0;
        // Each side takes the larger of the clamped caller value and the computed one, so the
        // result is never below 0.
        final int baseLeft = finalLeft >= paddingLeft ? finalLeft : paddingLeft;
        final int baseTop = finalTop >= paddingTop ? finalTop : paddingTop;

        // 只在 padding 大于 0 时应用
        if (baseTop > 0 || baseLeft > 0) {
            // Applied only when a side is positive, so a zero result leaves the layout's own
            // padding in place.
            views.setViewPadding(viewId, baseLeft, baseTop, baseLeft, baseTop);
        }
    }


    /**
     * Redraws one widget on an IO thread from the existing cache without reloading; with no cache,
     * the redraw returns without drawing.
     */
    private static void scheduleWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        if (appWidgetManager == null || context == null) return;
        TaskAsyncManager.executeOnIO(new Runnable() {
            @Override
            public void run() {
                try {
                    updateWidget(context, appWidgetManager, widgetId);
                } catch (Throwable e) {
                    Logger.logError(StringDecoder.decode("", "") + e.getMessage(), StringDecoder.decode("", ""));
                    e.printStackTrace();
                }
            }
        });
    }

    /* ---------------------------------------------------------------------
       Data loading (background) - reads settings/DB on a worker thread,
       then posts to the main thread to update the cached data.
       --------------------------------------------------------------------- */

    private static void loadData(Context context, boolean full, Runnable onDone) {
        // A null context or a null onDone returns before any work is done.
        if (context == null || onDone == null) return;
        // With a cache present and full false, onDone runs at once on the calling thread and
        // nothing is read.
        if (CachedData != null && !full) {
            onDone.run();
            return;
        }
        // 访问配置在后台线程
        TaskAsyncManager.executeOnIO(new Runnable() {
            @Override
            public void run() {
                if(context==null)return;
                int[] totalDurations = WorkoutRecordDao.sumThisWeek(context);
                WidgetData raw = new WidgetData();
                try {
                    // Indexes 1 to 3 are read inside the try, so a null or too-short array stops
                    // the filling early with isValid still false, and the partial data is still
                    // posted.
                    raw.cellWidth = totalDurations[1];
                    raw.cellHeight = totalDurations[2];
                    raw.duration = totalDurations[3];
                    raw.useMetric = NumberFormatter.getUserGoalUnit(context) == 0;

                    raw.unitMode = NumberFormatter.getUnitType(context);
                    // Metric units take the goal step length; other units take the cached scale
                    // for the unit mode.
                    raw.speed = raw.useMetric ? GoalPrefs.getStepLength(context) : ScaleCache.getCachedScale(context, raw.unitMode);

                    raw.isLoaded = true;
                    // A non-positive value falls back to 150 for metric units or 1 otherwise.
                    if (raw.speed <= 0) raw.speed = raw.useMetric ? 150f : 1f;
                    if (raw.unitMode != 0) {
                        raw.primaryLabel = context.getString(2131821862);
                        raw.secondaryLabel = context.getString(2131821475);
                    } else {
                        raw.primaryLabel = context.getString(2131821859);
                        raw.secondaryLabel = context.getString(2131821474);
                    }
                    raw.isActive = AppContexts.isSplashPageShown(context);
                    raw.isValid = true;
                } catch (Exception e) {
                    // 在 IO 线程捕获异常，避免崩溃
                    e.getMessage();
                }

                // 在主线程应用缓存；这样可以避免在后台线程中直接操作 UI。
                if (getMainHandler() == null) setMainHandler(new Handler(Looper.getMainLooper()));
                if (getMainHandler() != null) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A non-forced load only fills an empty cache, so a cache set by
                            // another path in the meantime wins and raw is dropped; a forced load
                            // always replaces the cache.
                            if (getCachedData() == null || full) {
                                setCachedData(WidgetData.copyOf(raw));
                            }
                            if (onDone != null) onDone.run();
                        }
                    });
                }

            }
        });
    }

    /* ---------------------------------------------------------------------
       Intent helpers
       --------------------------------------------------------------------- */

    public static PendingIntent createActivityIntent(Context context, Class clz, int target, int index) {
        // target is the request code, so intents for different targets stay separate;
        // FLAG_UPDATE_CURRENT makes a later call with the same target and class overwrite the
        // index extra.
        Intent intent = new Intent(context, clz);
        intent.putExtra(StringDecoder.decode("", ""), index);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getActivity(context, target, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * index is the request code, so each index yields its own PendingIntent for the same action.
     */
    public static PendingIntent createBroadcastIntent(Context context, String intentName, int index) {
        Intent intent = new Intent(intentName);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }



    /**
     * 更新统计数据并刷新小部件
     */
    public static void updateRunStats(Context context, int unitMode, int useMetric, int cellWidth, int cellHeight, float travelDuration) {
        // Edits the live cache object; saveAndRefresh then stores a copy and schedules a redraw
        // from the cache.
        WidgetData w = getOrCreateCachedData();
        w.isActive = true;
        w.cellWidth = cellWidth;
        w.cellHeight = cellHeight;
        w.duration = travelDuration;
        // Only unitMode 1 converts duration from km to miles; any other non-zero mode keeps it as
        // given but still gets the second label pair.
        if (unitMode == 1) {
            //英里单位时转换
            w.duration = UnitConverter.kmToMiles(travelDuration);
        }
        w.useMetric = useMetric == 0;
        w.unitMode = unitMode;
        w.isPaused = false;
        w.isLoaded = true;
        if (w.unitMode != 0) {
            w.primaryLabel = context.getString(2131821862);
            w.secondaryLabel = context.getString(2131821475);
        } else {
            w.primaryLabel = context.getString(2131821859);
            w.secondaryLabel = context.getString(2131821474);
        }
        if (w.useMetric) {
            // Metric pace is (cellWidth + 2 × cellHeight) × 100 / step length, rounded half up;
            // cellWidth 20, cellHeight 10 and step 80 give 4000 / 80 = 50.
            w.speed = GoalPrefs.getStepLength(context);
            //和目标步长相比
            w.paceSeconds = AppContexts.toIntHalfUp((cellWidth + cellHeight * 2) * 100 / w.speed);


        } else {
            // Otherwise speed is the cached scale rounded half up, and pace is the possibly
            // converted duration / 1000, rounded by FormatHelper in mode 2, divided by speed and
            // multiplied by 100.
            w.speed = AppContexts.toIntHalfUp(ScaleCache.getCachedScale(context, unitMode));
            w.paceSeconds = AppContexts.roundToInt(FormatHelper.INSTANCE.roundByMode(2, w.duration/1000)/w.speed*100);
        }

        // Marks the data as ready to show; updateRecord, by contrast, clears this flag.
        w.isValid = true;

        saveAndRefresh(context, w);
    }

    /**
     * updateRecord：只负责更新原有的状态/时间/距离字符串及基础标签，不做逻辑解析。
     */
    public static void updateRecord(Context context, boolean paused, boolean finished,
                                    boolean hasPauseState, boolean running, long durationMillis,
                                    String distanceText, String timeText,
                                    String secondaryLabel, String primaryLabel,
                                    String statusText) {
        // Replaces only record-state fields and both labels with the given values; weekly totals,
        // speed and pace keep their cached values, and isValid is cleared.
        WidgetData w = getOrCreateCachedData();
        w.durationMillis = durationMillis;
        w.distanceText = distanceText;
        w.timeText = timeText;
        w.secondaryLabel = secondaryLabel;
        w.primaryLabel = primaryLabel;
        w.isValid = false;
        w.hasPauseState = hasPauseState;
        w.isRunning = running;
        w.isPaused = paused;
        w.isFinished = finished;
        w.isActive = true;
        w.statusText=statusText;
        saveAndRefresh(context, w);
    }


    /**
     * 调度刷新任务
     * @param context 上下文
     * @param coerceFull 是否强制全刷
     */
    private static void scheduleRefresh(Context context, boolean coerceFull) {
        if (context == null) return;
        try {
            // Hands the work to an IO thread; coerceFull becomes loadData's full flag, and any
            // failure to schedule is ignored.
            TaskAsyncManager.executeOnIO(new RefreshRunnable(context, coerceFull));
        } catch (Throwable ignored) {
        }
    }

    /**
     * 保存并刷新小部件
     * <p>
     * @param context 上下文
     * @param w 小部件对象
     */
    private static void saveAndRefresh(Context context, WidgetData w) {
        if (w == null) return;

        // The cache is replaced before the context check, so a null context still updates the data
        // and only the redraw is skipped.
        setCachedData(WidgetData.copyOf(w));
        if (context == null) return;

        // The non-forced refresh finds the cache just stored and redraws from it without
        // reloading.
        scheduleRefresh(context, false);
    }

    /**
     * 请求小部件刷新。
     * <p>
     *
     * @param context 上下文
     * @param coerceFull 为 true 且数据已加载时直接使用缓存刷新，否则重新加载数据
     */
    public static void requestRefresh(Context context, boolean coerceFull) {
        WidgetData w = getOrCreateCachedData();
        w.isPaused = false;
        w.isActive = true;
        // In the reload branch, the pause and active changes made above are overwritten when the
        // forced load replaces the cache with freshly read values.
        if (w.isLoaded && coerceFull) {
            w.isValid = true;
            saveAndRefresh(context, w);
        } else {
            scheduleRefresh(context, true);
        }
    }

    public static void loadLabels(Context context) {
        // Loads every shared label up front, replacing any value set before.
        moderateTimeLabel = context.getString(2131821320);
        highTimeLabel = context.getString(2131821136);
        unitLabel = context.getString(2131821314);
        distanceLabel = context.getString(2131820800);
        timeLabelOff = context.getString(2131821859);
        timeLabelOn = context.getString(2131821862);
        restartLabel = context.getString(2131821935);
        pausedLabel = context.getString(2131821706);
        caloriesLabel = context.getString(2131820781);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // A resize triggers a redraw of only this id from the existing cache, so new size bounds
        // take effect without reloading data.
        scheduleWidgetUpdate(context, appWidgetManager, appWidgetId);
    }


    @Override
    public void onDisabled(Context context) {
        Logger.logError(StringDecoder.decode("", ""), logTag);
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        Logger.logError(StringDecoder.decode("", ""), logTag);
        loadData(context, false, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringDecoder.decode("", "");
        // A null context or intent returns before super.onReceive, so no provider callback is
        // dispatched.
        if (context == null || intent == null) return;
        new StringBuilder().append(StringDecoder.decode("", "")).append(intent.getAction());
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Uses full false, so an existing cache is reused and data is read only when no cache
        // exists.
        updateWidgetsByIds(context, false, appWidgetManager, appWidgetIds);
    }
}
