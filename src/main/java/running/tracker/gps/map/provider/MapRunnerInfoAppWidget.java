/*
 * Feeds step, calorie and run figures to the AppWidgetOne and AppWidgetTwo home-screen widget
 * providers through one shared static WidgetData snapshot. Data arrives in two ways: a background
 * load from PedometerHelper and settings in refreshDataAsync, or values pushed in by
 * updateRecordData and updateRunData. pushState stores a copy as cachedState. updateWidgets then
 * collects the widget ids of both providers and redraws each through updateSingleWidget, which
 * picks the provider by the widget's initial layout. Nothing is drawn until cachedState exists.
 * The remaining helpers build the tinted caption text, view padding and PendingIntents used by the
 * widget layouts.
 */
package running.tracker.gps.map.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import running.tracker.gps.map.R;
import app.util.DisplayUtils;
import running.tracker.gps.map.utils.NumberFormatUtils;
import running.tracker.gps.map.utils.SettingsUtil;
import running.tracker.gps.map.utils.PaceUtils;
import app.util.ScreenUtils;

import unnamed.MathUtils;
import unnamed.PedometerHelper;

public class MapRunnerInfoAppWidget extends AppWidgetProvider {

    /**
     * Shared snapshot that every redraw reads. It stays null until the first load, push or
     * getCachedState call, and updateSingleWidget draws nothing while it is null.
     */
    private static WidgetData cachedState;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class. refreshDataAsync uses it to hand results back from its worker thread.
     */
    private static Handler mainHandler = new Handler();
    /**
     * Caption labels are filled lazily by setCaptionText from string resources the first time each
     * is found empty, then reused for every later caption.
     */
    public static String stepLabel = "";
    public static String calorieLabel = "";
    public static String totalSuffix = "";
    public static String titleLabel = "";
    public static String unitLabelA = "";
    public static String unitLabelB = "";
    public static String speedLabel = "";
    public static String paceLabel = "";
    public static String timeLabel = "";


    /**
     * Mutable holder for everything a widget redraw needs. prepared marks that the goal fields
     * (density, metric, unitType) have been filled, and refreshWidgets checks it before reusing
     * the cache.
     */
    public static class WidgetData {
        public boolean loaded = false;
        public boolean prepared = false;
        public int widthPx = 0;
        public int heightPx = 0;
        public float density = 0.0f;
        public int speed;
        public long time;
        public String text1;
        public String text2;
        public String text3;
        public String text4;
        public boolean flagQ;
        public float distance = 0.0f;
        public boolean metric = true;
        public boolean flagR;
        public boolean flagS;
        public boolean flagT;
        public int unitType;
        public boolean visible = true;
        public String stepText = "0";


        /**
         * Copies all twenty fields one by one and shares the String references, so the stored
         * snapshot is a separate object from the one passed in. A null source yields an instance
         * with the declared defaults.
         */
        public static WidgetData copy(WidgetData src) {
            WidgetData ret = new WidgetData();
            if (src == null) {
                return ret;
            }
            ret.loaded = src.loaded;
            ret.widthPx = src.widthPx;
            ret.heightPx = src.heightPx;
            ret.speed = src.speed;
            ret.time = src.time;
            ret.text1 = src.text1;
            ret.text2 = src.text2;
            ret.text3 = src.text3;
            ret.text4 = src.text4;
            ret.flagQ = src.flagQ;
            ret.metric = src.metric;
            ret.unitType = src.unitType;
            ret.density = src.density;
            ret.prepared = src.prepared;
            ret.flagR = src.flagR;
            ret.flagS = src.flagS;
            ret.distance = src.distance;
            ret.visible = src.visible;
            ret.flagT = src.flagT;
            ret.stepText = src.stepText;
            return ret;
        }
    }

    /**
     * Derives padding from the size bounds. Vertical padding is a third of the Y minus H gap, and
     * horizontal padding is a third of the X minus W gap, capped at defaultW/(5*defaultBaseline);
     * both are converted from dp. The incoming viewSpMax is overwritten before use. For example,
     * W=100, H=50, X=160, Y=110 and baseline 4 give 20 dp vertical and min(20,5)=5 dp horizontal.
     * A defaultBaseline of 0 throws ArithmeticException.
     */
    public static void applyWidgetPadding(Context context, RemoteViews remoteViews, int padLayout,
                                          int dpPaddingH, int dpPaddingV, int defaultW, int defaultH,
                                          int defaultX, int defaultY, int defaultBaseline,
                                          int viewSpMax)
    {
        int viewW = (defaultY - defaultH) * 2 / 6;
        int viewH = (defaultX - defaultW) / 3;
        viewSpMax = defaultW / (5 * defaultBaseline);

        if (viewH > viewSpMax) {
            viewH = viewSpMax;
        }

        viewSpMax = ScreenUtils.dpToPx(context, viewW);
        int remotePaddingH = ScreenUtils.dpToPx(context, viewH);
        // Explicit paddings win over the size-derived ones when larger
        int paddingH = Math.max(dpPaddingH < 0 ? 0 : dpPaddingH, remotePaddingH);
        int paddingV = Math.max(dpPaddingV < 0 ? 0 : dpPaddingV, viewSpMax);
        // When both values resolve to 0, the layout's own padding is left untouched.
        if (paddingV > 0 || paddingH > 0) {
            remoteViews.setViewPadding(padLayout, paddingH, paddingV, paddingH, paddingV);
        }

    }


    /**
     * Loads widget data on a worker thread, then runs callback on mainHandler. If a cache exists
     * and force is false, it skips the load and runs callback at once on the calling thread. A
     * null callback returns before any loading.
     */
    private static void refreshDataAsync(final Context context, final boolean force, final Runnable callback) {

        if (context == null || callback == null) {
            return;
        }

        if (null != cachedState && !force) {
            callback.run();
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }

                // Only indexes 1 to 3 of the stats array are read. A null or shorter array throws
                // inside the try, which leaves data partly filled with loaded still false.
                int[] runDistance = PedometerHelper.getTodayStats(context);
                final WidgetData data = new WidgetData();
                try {
                    data.widthPx = runDistance[1];
                    data.heightPx = runDistance[2];
                    data.distance = runDistance[3];
                    // Goal type 0 takes the DisplayUtils goal into density; any other value takes
                    // PaceUtils.getDistanceGoal for the current unit type.
                    data.metric = SettingsUtil.getGoalType(context) == 0;
                    data.unitType = SettingsUtil.getUnitType(context);
                    float density = 0.0f;

                    if (data.metric) {
                        density = DisplayUtils.getGoal(context);

                    } else {
                        density = PaceUtils.getDistanceGoal(context, data.unitType);
                    }
                    data.density = density;

                    data.prepared = true;

                    // A goal of zero or below falls back to 150 in the metric branch and to 1.0
                    // otherwise.
                    if (density <= 0) {

                        if (data.metric)
                            data.density = 150.0f;
                        else
                            data.density = (data.unitType == 0) ? 1.0f : 1.0f;
                    }

                    // Unit type 0 and any non-zero type select different string pairs for text4
                    // and text3; updateRecordData makes the same choice.
                    if (data.unitType != 0) {
                        data.text4 = context.getString(2131821496);
                        data.text3 = context.getString(2131821498);
                    } else {
                        data.text4 = context.getString(2131821492);
                        data.text3 = context.getString(2131821497);
                    }
                    data.visible = NumberFormatUtils.isDataVisible(context);

                    data.loaded = true;
                } catch (Exception exception) {
                    exception.getMessage();
                }

                // The result is applied on mainHandler. The cache is replaced only if it is still
                // null or force is set, so data stored by pushState while this thread ran wins
                // over a non-forced load. A failed load is posted as well and may be cached.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == cachedState || force) {
                            cachedState = WidgetData.copy(data);
                        }
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Returns the live cached object and creates a default one if none exists. Callers edit it in
     * place before pushState stores a copy.
     */
    private static WidgetData getCachedState() {
        if (null == cachedState) {
            cachedState = new WidgetData();
        }

        return cachedState;
    }


    /**
     * The request code num keeps PendingIntents for different targets distinct.
     * FLAG_UPDATE_CURRENT refreshes the tag_widget_action extra of an existing one, and
     * FLAG_IMMUTABLE is added from API 23.
     */
    public static PendingIntent getActivityPendingIntent(Context context, Class cls, int num, int type) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("tag_widget_action", type);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getActivity(context, num, intent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Broadcast counterpart: the action is limited to this package and uses the same request code
     * and flag rules.
     */
    public static PendingIntent getBroadcastPendingIntent(Context context, String str, int num) {
        Intent intent = new Intent(str);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, num, intent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Concatenates the ids of both providers, AppWidgetOne first, so one refresh reaches every
     * placed widget.
     */
    private static int[] getAllWidgetIds(Context context, AppWidgetManager appWidgetManager) {
        int[] firstIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), AppWidgetOne.class.getName()));
        int[] secondIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), AppWidgetTwo.class.getName()));
        int[] allIds = new int[firstIds.length + secondIds.length];
        System.arraycopy(firstIds, 0, allIds, 0, firstIds.length);
        System.arraycopy(secondIds, 0, allIds, firstIds.length, secondIds.length);
        return allIds;
    }


    /**
     * Makes sure data exists through refreshDataAsync, then redraws. Ids are grouped by their
     * provider's initialLayout, and only one id per layout survives, with later ids overwriting
     * earlier ones. For example, ids 4 and 9 sharing a layout lead to a single updateSingleWidget
     * call for 9. Ids with null info are dropped.
     */
    private static void updateWidgets(Context context, boolean force, AppWidgetManager appWidgetManager, int[] widgetIds) {
        "onUpdate ".concat(Arrays.toString(widgetIds));
        final Context targetContext = context;
        final int[] targetIds = widgetIds;
        final AppWidgetManager targetManager = appWidgetManager;
        refreshDataAsync(context, force, new Runnable() {
            @Override
            public void run() {
                if (targetIds == null) {
                    return;
                }
                HashMap<Integer, Integer> map = new HashMap();
                for (int widgetId : targetIds) {
                    AppWidgetProviderInfo appWidgetInfo = targetManager.getAppWidgetInfo(widgetId);
                    if (appWidgetInfo != null) {
                        map.put(Integer.valueOf(appWidgetInfo.initialLayout), Integer.valueOf(widgetId));
                    }
                }
                for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                    MapRunnerInfoAppWidget.updateSingleWidget(targetContext, targetManager, entry.getValue().intValue());
                }
            }
        });
    }

    /**
     * Builds "label value1" followed by "/value2 suffix" for the step, calorie or run caption, and
     * tints the second half with 0x80E3E3E3, a half-transparent light grey. When valid is false,
     * both numbers show as "--". For example, 1200 and 6000 on the step view give the step label
     * and " 1200", then "/6000 " and the total suffix, with only the part from the slash on
     * tinted. An unmatched viewId sets empty text.
     */
    public static void setCaptionText(Context context, RemoteViews remoteViews, boolean valid, int unitType,
                                      int viewId, int value1, int value2)
    {
        String value1Str = value1 + "";
        String value2Str = value2 + "";
        if(!valid) {
            value1Str= "--";
            value2Str = "--";
        }
        String value1Text ="";
        String value2Text ="";

        switch (viewId){
            case R.id.tv_step_raw_text:
                if(TextUtils.isEmpty(stepLabel)) {
                    stepLabel = context.getString(2131821077);
                }
                if(TextUtils.isEmpty(totalSuffix)) {
                    totalSuffix = context.getString(2131821072);
                }
                value1Text = stepLabel+" "+ String.valueOf(value1Str);
                value2Text = "/" + String.valueOf(value2Str) + " "+totalSuffix;
                break;
            case R.id.tv_calorie_raw_text:
                if(TextUtils.isEmpty(calorieLabel)) {
                    calorieLabel = context.getString(2131820980);
                }
                if(TextUtils.isEmpty(totalSuffix)) {
                    totalSuffix = context.getString(2131821072);
                }
                value1Text = calorieLabel+" "+ String.valueOf(value1Str);
                value2Text = "/" + String.valueOf(value2Str) + " "+totalSuffix;
                break;
            case R.id.tv_run_raw_text:
                if(TextUtils.isEmpty(titleLabel)) {
               titleLabel     = context.getString(2131820751);
                }
                if(TextUtils.isEmpty(unitLabelA)) {
                    unitLabelA = context.getString(2131821492);
                }
                if(TextUtils.isEmpty(unitLabelB)) {
                    unitLabelB = context.getString(2131821496);
                }
                value1Text = titleLabel +" "+ String.valueOf(value1Str);
                // For the run caption suffix, unit type 0 uses unitLabelA and any other value uses
                // unitLabelB.
                value2Text = "/" + String.valueOf(value2Str) + " "+(unitType == 0 ? unitLabelA:unitLabelB);
                break;
        }

        SpannableString _sp = new SpannableString(value1Text + value2Text);
        // The span starts at value1Text.length() and ends at the string's end, so it covers
        // exactly the value2 part.
        _sp.setSpan(new ForegroundColorSpan(0x80E3E3E3), value1Text.length(), _sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        remoteViews.setTextViewText(viewId, _sp);
    }


    /**
     * Reads the host-reported size bounds from the widget's options bundle and passes them,
     * together with cachedState, to the provider whose initial layout matches. Widgets with no
     * info or any other layout are skipped.
     */
    private static void updateSingleWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        if (null == cachedState || appWidgetManager == null) {
            return;
        }
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(widgetId);
        if (appWidgetInfo == null) {
            return;
        }
        Bundle bundle = appWidgetManager.getAppWidgetOptions(widgetId);
        int minWidth = bundle.getInt("appWidgetMinWidth");
        int minHeight = bundle.getInt("appWidgetMinHeight");
        int maxWidth = bundle.getInt("appWidgetMaxWidth");
        int maxHeight = bundle.getInt("appWidgetMaxHeight");
        int initialLayout = appWidgetInfo.initialLayout;
        if (initialLayout == 2131492959) {
            AppWidgetOne.updateAppWidget(context, appWidgetManager, cachedState, minWidth, minHeight, maxWidth, maxHeight);
        } else if (initialLayout == 2131492960) {
            AppWidgetTwo.updateAppWidget(context, appWidgetManager, cachedState, minWidth, minHeight, maxWidth, maxHeight);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle bundle) {
        updateSingleWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onEnabled(Context context) {
        refreshDataAsync(context, false, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String message = "onReceive:" + intent.getAction();
        // All dispatch to onUpdate, onEnabled and the other callbacks happens in super.onReceive;
        // the null checks stop it for null input.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The call is not forced, so an existing snapshot is reused and only the first update
        // triggers a load.
        updateWidgets(context, false, appWidgetManager, appWidgetIds);
    }


    /**
     * Fills the goal and progress fields from caller-supplied numbers and pushes them. For goal
     * type 0, speed = round((width + 2*height) * 100 / density); for example, width 3000, height
     * 100 and density 5000 give 64. Otherwise speed = (distance / 1000) / density * 100; for
     * example, distance 2500 and density 5 give 50.
     */
    public static void updateRecordData(Context context, int unitType, int type, int width, int height, float distance) {

        WidgetData recordWidgetData = getCachedState();
        recordWidgetData.visible = true;
        recordWidgetData.widthPx = width;
        recordWidgetData.heightPx = height;
        recordWidgetData.distance = distance;
        // Unit type 1 stores the distance after MathUtils.convertDistance, and the non-metric
        // branch below reads this stored value.
        if (unitType == 1) {
            recordWidgetData.distance = MathUtils.convertDistance(distance);
        }
        recordWidgetData.metric = type == 0;
        recordWidgetData.unitType = unitType;
        recordWidgetData.prepared = true;
        recordWidgetData.flagS = false;
        if (unitType != 0) {
            recordWidgetData.text4 = context.getString(2131821496);
            recordWidgetData.text3 = context.getString(2131821498);
        } else {
            recordWidgetData.text4 = context.getString(2131821492);
            recordWidgetData.text3 = context.getString(2131821497);
        }
        if (recordWidgetData.metric) {
            recordWidgetData.density = DisplayUtils.getGoal(context);
            // The (width + 2*height) * 100 product is computed in int arithmetic before it is
            // divided by the float goal.
            recordWidgetData.speed = NumberFormatUtils.round(((width + (height * 2)) * 100) / recordWidgetData.density);

        } else {
            // In this branch the goal is rounded before use, unlike in the metric branch.
            recordWidgetData.density = NumberFormatUtils.round(PaceUtils.getDistanceGoal(context, unitType));
            recordWidgetData.speed = NumberFormatUtils.toInt((recordWidgetData.distance / 1000.0f) / recordWidgetData.density * 100.0f);
        }
        recordWidgetData.loaded = true;
        pushState(context, recordWidgetData);
    }

    /**
     * Overwrites the run fields, clears loaded and pushes. The goal fields set earlier by
     * updateRecordData or the loader are kept, because the live cached object is edited rather
     * than replaced.
     */
    public static void updateRunData(Context context, boolean flagS, boolean flagT, boolean flagQ,
                                     boolean flagR, long time, String text1, String text2, String text3, String text4, String stepText)
    {
        WidgetData runWidgetData = getCachedState();
        runWidgetData.time = time;
        runWidgetData.text1 = text1;
        runWidgetData.text2 = text2;
        runWidgetData.text3 = text3;
        runWidgetData.text4 = text4;
        runWidgetData.loaded = false;
        runWidgetData.flagQ = flagQ;
        runWidgetData.flagR = flagR;
        runWidgetData.flagS = flagS;
        runWidgetData.flagT = flagT;
        runWidgetData.visible = true;
        runWidgetData.stepText = stepText;
        pushState(context, runWidgetData);
    }

    /**
     * Stores a copy as cachedState, then redraws every widget of both providers. updateWidgets is
     * called unforced, so its callback runs at once with the new cache. Any Throwable from the
     * redraw is swallowed.
     */
    private static void pushState(Context context, WidgetData widgetData) {
        if (widgetData == null) {
            return;
        }
        cachedState = WidgetData.copy(widgetData);
        if (context == null) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        try {
            updateWidgets(context, false, appWidgetManager, getAllWidgetIds(context, appWidgetManager));
        } catch (Throwable ignored) {
        }
    }


    /**
     * With useCache set and prepared goal data, marks the cache loaded and redraws it directly.
     * Otherwise it forces a fresh background load, which replaces cachedState before redrawing.
     */
    public static void refreshWidgets(Context context, boolean useCache)
    {
        WidgetData widgetData = getCachedState();
        widgetData.flagS = false;
        widgetData.visible = true;
        if (widgetData.prepared && useCache) {
            widgetData.loaded = true;
            pushState(context, widgetData);
        } else {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            try {
                updateWidgets(context, true, appWidgetManager, getAllWidgetIds(context, appWidgetManager));
            } catch (Throwable ignored) {
            }
        }
    }
}
