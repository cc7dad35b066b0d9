/*
 * Keeps a home-screen widget showing a step count that is held in one static StepData. setSteps
 * stores a new total and queues WidgetUpdateTask on the IO executor. That task reads this
 * provider's widget ids and hands them back on the main looper, through StepWidgetIdsCallback, to
 * updateFromIds. That path and the system callbacks onUpdate and onAppWidgetOptionsChanged all
 * reach scheduleUpdate, which moves back to the IO executor, reads the size options of one widget
 * id and builds RemoteViews in fillViews. The built views go to every instance under this
 * provider's ComponentName, not only to that one id.
 */
package running.tracker.gps.map.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.RemoteViews;

import app.util.ScreenUtils;

import app.util2.StringDecoder;

import java.util.Arrays;

import app.lorlavel.Logger;
import app.lorlavel.TaskAsyncManager;

import app.init.StepController;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.WidgetOpenActivity;

public class MapRunnerStepWidget extends AppWidgetProvider {

    /**
     * Mutable holder for the displayed count; the one shared instance is stepData.
     */
    public static class StepData {
        public int steps = 0;
    }

    /**
     * Shared by every update path. It is filled from StepController.getTodaySteps only the first
     * time scheduleUpdate or updateWidgetSize finds it null, and after that only setSteps changes
     * it, so later updates show the last stored total.
     */
    private static StepData stepData;

    /**
     * Package-visible entry points that forward to private methods: WidgetUpdateTask calls this
     * one, StepWidgetIdsCallback calls updateFromIds, and the runnable in scheduleUpdate calls
     * updateWidgetById.
     */
    static void requestWidgetIds(Context context, AppWidgetManager appWidgetManager, RunningWidgetProvider.WidgetIdsCallback callback) {
        fetchWidgetIds(context, appWidgetManager, callback);
    }

    static void updateFromIds(Context context, boolean refresh, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateFirstWidget(context, refresh, appWidgetManager, appWidgetIds);
    }

    static void updateWidgetById(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        updateWidgetSize(context, appWidgetManager, appWidgetId);
    }

    private static void fetchWidgetIds(final Context context, final AppWidgetManager appWidgetManager, final RunningWidgetProvider.WidgetIdsCallback callback) {
        try {
            final ComponentName componentName = new ComponentName(context.getPackageName(), MapRunnerStepWidget.class.getName());
            final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

            // The ids are read on the calling IO thread, but the callback runs on the main thread.
            // If getAppWidgetIds throws, the error is printed and no callback is made.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Logger.logError(StringDecoder.decode("", "") + Arrays.toString(appWidgetIds), StringDecoder.decode("", ""));
                    callback.onIdsLoaded(appWidgetIds);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static StepData createStepData(Context context) {
        StepData data = new StepData();
        data.steps = StepController.getTodaySteps(context);
        return data;
    }

    /**
     * A null or empty array does nothing; otherwise only the first id's options drive the update.
     */
    private static void updateFirstWidget(Context context, boolean refresh, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            scheduleUpdate(context, appWidgetManager, appWidgetIds[0]);
        }
    }

    public static void applyWidgetViews(Context context, AppWidgetManager appWidgetManager, StepData data, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_step);
        fillViews(context, updateViews, data, minWidth, minHeight, maxWidth, maxHeight, 1, 1);
        // Passing a ComponentName rather than an id replaces the views of every placed instance of
        // this provider.
        appWidgetManager.updateAppWidget(new ComponentName(context, MapRunnerStepWidget.class), updateViews);
        Logger.logError("updateAppWidget completed", "MapRunnerStepWidget");
    }

    private static void updateWidgetSize(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) {
        if (appWidgetManager == null) return;
        if (stepData == null) {
            stepData = createStepData(context);
        }
        // If this lookup throws or returns null, the update ends without pushing any views.
        AppWidgetProviderInfo appWidgetInfo;
        try {
            appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        } catch (Exception e) {
            Logger.logError("getAppWidgetInfo failed: " + e.getMessage(), "MapRunnerStepWidget");
            return;
        }
        if (appWidgetInfo == null) return;
        Bundle options;
        int minWidth, minHeight, maxWidth, maxHeight;
        try {
            options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            if (options == null) return;
            // These keys are the string values of AppWidgetManager's OPTION_APPWIDGET_MIN_WIDTH
            // and related constants, in dp. A missing key gives 0, which fillViews treats as full
            // scale.
            minWidth = options.getInt("appWidgetMinWidth", 0);
            minHeight = options.getInt("appWidgetMinHeight", 0);
            maxWidth = options.getInt("appWidgetMaxWidth", 0);
            maxHeight = options.getInt("appWidgetMaxHeight", 0);
        } catch (IllegalArgumentException e) {
            Logger.logError("getAppWidgetOptions IllegalArgumentException: " + e.getMessage(), "MapRunnerStepWidget");
            return;
        } catch (Exception e) {
            Logger.logError("getAppWidgetOptions failed: " + e.getMessage(), "MapRunnerStepWidget");
            return;
        }
        applyWidgetViews(context, appWidgetManager, stepData, minWidth, minHeight, maxWidth, maxHeight);
    }

    private static void scheduleUpdate(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) {
        if (appWidgetManager == null || context == null) return;
        // The first step read happens here on the calling thread. The view work then runs on the
        // IO executor, where any throwable is logged and swallowed.
        if (stepData == null) {
            stepData = createStepData(context);
        }

        TaskAsyncManager.executeOnIO(new Runnable() {
            @Override
            public void run() {
                try {
                    updateWidgetById(context, appWidgetManager, appWidgetId);
                } catch (Throwable e) {
                    Logger.logError(StringDecoder.decode("", "") + e.getMessage(), StringDecoder.decode("", ""));
                    e.printStackTrace();
                }
            }
        });
    }

    private static void scheduleWidgetRefresh(Context context, boolean refresh) {
        if (context == null) return;

        TaskAsyncManager.executeOnIO(new WidgetUpdateTask(context, refresh));
    }

    private static void fillViews(Context context, RemoteViews updateViews, StepData data, int minWidth, int minHeight, int maxWidth, int maxHeight, int maxRow, int maxCol) {
        // d scales the text and inner paddings by minWidth against 150 dp. For minWidth 75, d is
        // 0.5, giving 10 sp text, dpToPx(6) icon padding on each side and dpToPx(9) number
        // padding. A width of 0 or above 150 makes d 1, giving 20 sp, no icon padding and
        // dpToPx(18).
        float d = minWidth / 150f;
        if (data == null || context == null) return;
        if (d == 0 || d > 1) {
            d = 1;
        }

        // The outer padding is half the dpToPx value of the size beyond 120 dp wide and 80 dp
        // high. For 180 by 110 dp, that is half of dpToPx(60) sideways and half of dpToPx(30)
        // vertically.
        int p = ScreenUtils.dpToPx(context, minHeight - 80) / 2;
        RunningWidgetProvider.applyViewPadding(context, updateViews, R.id.parent_ll, ScreenUtils.dpToPx(context, minWidth - 120) / 2, p, minWidth, minHeight, maxWidth, maxHeight, maxRow, maxCol);

        updateViews.setTextViewTextSize(R.id.step_num_tv, TypedValue.COMPLEX_UNIT_SP, (int) (20 * d));
        p = ScreenUtils.dpToPx(context, ((1 - d) / 2) * 24);
        updateViews.setViewPadding(R.id.icon, p, p, p, p);
        updateViews.setViewPadding(R.id.num_ll, ScreenUtils.dpToPx(context, d * 18), 0, 0, 0);

        updateViews.setTextViewText(R.id.step_num_tv, "" + data.steps);
        // One of two string resources is chosen by the count: 2 or more steps take the first, and
        // 0 or 1 take the second.
        updateViews.setTextViewText(R.id.step_unit_tv, context.getString(data.steps > 1 ? 2131821734 : 2131821722));

        updateViews.setOnClickPendingIntent(R.id.content_ll, RunningWidgetProvider.createActivityIntent(context, WidgetOpenActivity.class, 9, 5));
    }

    /**
     * The new total is stored even when the context is null, so the next update from any path
     * shows it; only the refresh itself is skipped.
     */
    public static void setSteps(Context context, int steps) {
        if (stepData == null) {
            stepData = new StepData();
        }
        stepData.steps = steps;
        if (context == null) return;

        scheduleWidgetRefresh(context, false);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        scheduleUpdate(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            scheduleUpdate(context, appWidgetManager, appWidgetIds[0]);
        }
    }
}
