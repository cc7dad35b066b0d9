/*
 * Fills the RemoteViews of a home-screen running widget from a WidgetData snapshot and sends them
 * to the AppWidgetManager. updateWidget inflates the layout and calls buildViews, which scales
 * text sizes and paddings to the widget's width and height. buildViews then shows one of two
 * panels: a progress panel when data.isValid is true, or a workout panel otherwise. Each panel
 * sets texts, visibility and the PendingIntents behind its buttons, using helpers and static
 * cached labels from RunningWidgetProvider. When data or context is null, rv is left unchanged.
 */
package running.tracker.gps.map.provider;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.util.DebugLog;
import app.util.DisplayUtils;
import app.util.FormatHelper;
import app.util.NumberFormatter;
import app.util.AppContexts;

import app.util2.StringDecoder;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.WidgetOpenActivity;

public class AppWidgetOne extends RunningWidgetProvider {
    /**
     * The third int argument is the widget width, and pgSmall and pmBig are forwarded unchanged to
     * applyViewPadding.
     */
    private static void buildViews(Context context, RemoteViews rv,
                                   RunningWidgetProvider.WidgetData data, int mappelling, int appWidgetHeight
                                   , int intPiddding, int intptop, int pgSmall, int pmBig) {
        float currScale;
        // Height has a floor of 180, so currScaleY below is never under 180 / 212 (about 0.85).
        if (appWidgetHeight <= 180) {
            appWidgetHeight = 180;
        }
        // intptop is raised to at least the clamped height before it is forwarded.
        if (intptop < appWidgetHeight) {
            intptop = appWidgetHeight;
        }
        // Text scale comes from the width against 320; a width of 240 gives 0.75, so the 17 sp
        // goal text becomes (int) 12.75 = 12.
        currScale = mappelling / 320.0f;
        float currScaleY = appWidgetHeight / 212.0f;
        if (data != null && context != null) {
            // A zero scale or one above 1 falls back to 1, so text never grows past its base size.
            if (currScale == 0 || currScale > 1) {
                currScale = 1;
            }
            if (currScaleY == 0) {
                currScaleY = 1;
            }
            // Only heights from 180 to 211 get here: padding and the icon's left inset shrink with
            // the vertical scale.
            if (currScaleY < 1) {
                int padding = (int) (app.util.ScreenUtils.dpToPx(context, 10) * currScaleY);
                int pleft = (int) (app.util.ScreenUtils.dpToPx(context, 26) * (0.5 + currScaleY / 2));
                // If dpToPx gives 20, 52 and 92 for 10, 26 and 46, then height 190 yields padding
                // 17, pleft 49 and pleft1 92 - 17 - 49 = 26.
                int pleft1 = app.util.ScreenUtils.dpToPx(context, 46) - padding - pleft;
                rv.setViewPadding(R.id.ic_app, pleft1, padding, padding, pleft1);
            }
            // The vertical value is (height - 212) / 2 dp in integer math, so 252 gives 20 and 180
            // gives -16.
            applyViewPadding(context, rv, R.id.parent_ll, 0, app.util.ScreenUtils.dpToPx(context, (appWidgetHeight - 212) / 2), mappelling, appWidgetHeight, intPiddding, intptop, pgSmall, pmBig);
            if (data.isValid) {
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so these sizes are in sp.
                rv.setTextViewTextSize(R.id.weekly_goal, 2, (int) (17 * currScale));
                rv.setTextViewTextSize(R.id.moderate_time_tv, 2, (int) (12 * currScale));
                rv.setTextViewTextSize(R.id.high_time_tv, 2, (int) (12 * currScale));

                // Labels are stored in static fields of RunningWidgetProvider and loaded from
                // resources only while still empty, so later updates reuse them.
                if (TextUtils.isEmpty(RunningWidgetProvider.restartLabel)) {
                    RunningWidgetProvider.restartLabel = context.getString(2131821935);
                }
                rv.setTextViewText(R.id.weekly_goal, RunningWidgetProvider.restartLabel);
                if (TextUtils.isEmpty(RunningWidgetProvider.pausedLabel)) {
                    RunningWidgetProvider.pausedLabel = context.getString(2131821706);
                }
                rv.setTextViewText(R.id.start_tv, RunningWidgetProvider.pausedLabel);
                rv.setViewVisibility(R.id.progress_ll, View.VISIBLE);
                rv.setViewVisibility(R.id.running_ll, View.GONE);
                // paceSeconds is used here as a percentage: from 100 up the full bar replaces the
                // partial one.
                if (data.paceSeconds >= 100) {
                    rv.setViewVisibility(R.id.complete_progress_bar, View.VISIBLE);
                    rv.setViewVisibility(R.id.progress_bar, View.GONE);
                } else {
                    rv.setViewVisibility(R.id.complete_progress_bar, View.GONE);
                    rv.setViewVisibility(R.id.progress_bar, View.VISIBLE);
                    DebugLog.logError(StringDecoder.decode("", ""
                    ) + data.paceSeconds);
                    // Progress bar with maximum 100 and a determinate value of paceSeconds.
                    rv.setProgressBar(R.id.progress_bar, 100,
                            data.paceSeconds, false);
                }
                rv.setTextViewText(R.id.progress_num_tv, data.paceSeconds +
                        StringDecoder.decode("", ""));
                // With useMetric set, two values are shown: speed halved and speed itself, each
                // rounded by toIntHalfUp. Otherwise one value built from duration is shown.
                if (data.useMetric) {
                    rv.setViewVisibility(R.id.high_time_tv, View.VISIBLE);
                    rv.setViewVisibility(R.id.moderate_time_tv, View.VISIBLE);
                    rv.setViewVisibility(R.id.distance_num_tv, View.GONE);
                    rv.setViewVisibility(R.id.heart_white_view, View.VISIBLE);
                    bindMetricText(context, rv, data.unitMode, data.isActive, R.id.high_time_tv, data.cellHeight,
                            AppContexts.toIntHalfUp(data.speed / 2.0F));
                    bindMetricText(context, rv, data.unitMode, data.isActive, R.id.moderate_time_tv, data.cellWidth,
                            AppContexts.toIntHalfUp(data.speed));
                } else {
                    rv.setViewVisibility(R.id.high_time_tv, View.GONE);
                    rv.setViewVisibility(R.id.moderate_time_tv, View.GONE);
                    rv.setViewVisibility(R.id.distance_num_tv, View.VISIBLE);
                    rv.setViewVisibility(R.id.heart_white_view, View.GONE);

                    bindMetricText(context, rv, data.unitMode, data.isActive, R.id.distance_num_tv,
                            (FormatHelper.INSTANCE.roundByMode(2, data
                                    .duration / 1000f)),
                            AppContexts.toIntHalfUp(data.speed));

                }
                // The start button and the widget body open WidgetOpenActivity with different
                // argument pairs.
                rv.setOnClickPendingIntent(R.id.start_ll, createActivityIntent(context, WidgetOpenActivity.class, 5, 0));
                rv.setOnClickPendingIntent(R.id.app_widget_layout, createActivityIntent(context, WidgetOpenActivity.class, 3, 4));
            } else {
                // Workout panel: larger base sizes, scaled by the same width factor.
                rv.setTextViewTextSize(R.id.duration_tv, 2, (int) (36 * currScale));
                rv.setTextViewTextSize(R.id.pace_tv, 2, (int) (24 * currScale));
                rv.setTextViewTextSize(R.id.distance_tv, 2, (int) (24 * currScale));
                rv.setTextViewTextSize(R.id.pace_info_tv, 2, (int) (12 * currScale));
                rv.setTextViewTextSize(R.id.distance_info_tv, 2, (int) (12 * currScale));
                rv.setTextViewTextSize(R.id.duration_about_tv, 2, (int) (12 * currScale));
                if (TextUtils.isEmpty(RunningWidgetProvider.caloriesLabel)) {
                    RunningWidgetProvider.caloriesLabel = context.getString(2131820781);
                }
                rv.setTextViewText(R.id.duration_about_tv, RunningWidgetProvider.caloriesLabel);
                rv.setViewVisibility(R.id.progress_ll, View.GONE);
                rv.setViewVisibility(R.id.running_ll, View.VISIBLE);

                // Duration is formatted as hours, minutes and seconds from milliseconds.
                rv.setTextViewText(R.id.duration_tv, NumberFormatter.formatHoursMinutesSeconds(data.durationMillis));
                rv.setTextViewText(R.id.pace_tv, data.distanceText);
                rv.setTextViewText(R.id.pace_info_tv, data.secondaryLabel);
                rv.setTextViewText(R.id.distance_tv, data.timeText);
                rv.setTextViewText(R.id.distance_info_tv, data.primaryLabel);
                // The pause slot shows the lock icon while running, otherwise pause or start
                // depending on hasPauseState.
                if (data.isRunning) {
                    rv.setImageViewResource(R.id.pause_action_iv, R.drawable.ic_widget_lock);
                } else {
                    rv.setImageViewResource(R.id.pause_action_iv,
                            data.hasPauseState ? R.drawable.ic_widget_pause : R.drawable.ic_widget_start);
                }
                // A finished workout hides the map and pace controls and reuses the distance slot
                // for statusText and a fixed label.
                if (data.isFinished) {
                    rv.setViewVisibility(R.id.map_action_space_tv, View.GONE);
                    rv.setViewVisibility(R.id.map_action_iv, View.GONE);
                    rv.setViewVisibility(R.id.pace_ll, View.GONE);
                    rv.setViewVisibility(R.id.pace_space_tv, View.GONE);
                    rv.setTextViewText(R.id.distance_tv, data.statusText);
                    rv.setTextViewText(R.id.distance_info_tv, context.getString(2131821185));
                } else {
                    rv.setViewVisibility(R.id.map_action_space_tv, View.VISIBLE);
                    rv.setViewVisibility(R.id.map_action_iv, View.VISIBLE);
                    rv.setViewVisibility(R.id.pace_ll, View.VISIBLE);
                    rv.setViewVisibility(R.id.pace_space_tv, View.VISIBLE);
                }
                // The widget body always opens the activity with the same pair, whatever the
                // state.
                rv.setOnClickPendingIntent(R.id.app_widget_layout, createActivityIntent(context, WidgetOpenActivity.class, 0, 1));
                // While running, every button is given the body's activity intent.
                if (data.isRunning) {
                    rv.setOnClickPendingIntent(R.id.map_action_iv, createActivityIntent(context, WidgetOpenActivity.class, 0, 1));
                    rv.setOnClickPendingIntent(R.id.stop_action_iv, createActivityIntent(context, WidgetOpenActivity.class, 0, 1));
                    rv.setOnClickPendingIntent(R.id.pause_action_iv, createActivityIntent(context, WidgetOpenActivity.class, 0, 1));
                } else {
                    // Only the map button's activity arguments depend on hasPauseState; the pause
                    // button sends a broadcast with request code 11 in both cases.
                    if (data.hasPauseState) {
                        rv.setOnClickPendingIntent(R.id.map_action_iv, createActivityIntent(context, WidgetOpenActivity.class, 1, 2));
                        rv.setOnClickPendingIntent(R.id.pause_action_iv, createBroadcastIntent(context, StringDecoder.decode("", ""), 11));
                    } else {
                        rv.setOnClickPendingIntent(R.id.map_action_iv, createActivityIntent(context, WidgetOpenActivity.class, 0, 1));
                        rv.setOnClickPendingIntent(R.id.pause_action_iv, createBroadcastIntent(context, StringDecoder.decode("", ""), 11));
                    }
                    // Outside the running state, stop opens the activity with its own argument
                    // pair.
                    rv.setOnClickPendingIntent(R.id.stop_action_iv, createActivityIntent(context, WidgetOpenActivity.class, 2, 3));
                }

            }
        }

    }

    /**
     * The width and height are passed on as buildViews' width and height; 4 and 3 are fixed
     * pgSmall and pmBig values for this layout.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                    RunningWidgetProvider.WidgetData data, int appWidgetWidth, int appWidgetHeight
            , int isPadding, int intPtop) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.app_widget_1);
        AppWidgetOne.buildViews(context, rv, data, appWidgetWidth, appWidgetHeight, isPadding, intPtop, 4, 3);
        // Updating through a ComponentName applies the same views to every instance of this
        // provider.
        appWidgetManager.updateAppWidget(new ComponentName(context, AppWidgetOne.class), rv);
    }

}
