/*
 * Fills the RemoteViews of a compact running widget from a WidgetData snapshot and sends them to
 * the AppWidgetManager through updateWidget. buildViews scales text to the widget width and then
 * sets one of three states. The first is an idle state with a single start button when
 * data.isValid is true. Otherwise it shows a finished or ongoing workout, whose controls use
 * either one large pause button or a small start and finish pair. Cached labels and intent helpers
 * come from RunningWidgetProvider, and rv is left unchanged when data or context is null.
 */
package running.tracker.gps.map.provider;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.util.DisplayUtils;
import app.util.NumberFormatter;

import app.util2.StringDecoder;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.WidgetOpenActivity;

public class AppWidgetTwo extends RunningWidgetProvider {
    /**
     * The first int is the widget width and the second the height, despite their names; the rest
     * are forwarded to applyViewPadding.
     */
    private static void buildViews(Context context, RemoteViews rv,
                                   RunningWidgetProvider.WidgetData data, int appWidgetHeightTop, int mppaddingTop, int intPppD, int islpp,
                                   int pgSmall, int pmBig) {
        // Text scale is width / 320, so a width of 160 halves the 20 sp values to 10 sp.
        float currScale = appWidgetHeightTop / 320.0f;

        if (data != null && context != null) {
            // A zero scale or one above 1 falls back to 1.
            if (currScale == 0 || currScale > 1) {
                currScale = 1;
            }
            // The vertical value is (height - 80) / 2 dp in integer math, so a height of 110 gives
            // 15.
            applyViewPadding(context, rv, R.id.running_ll, 0, app.util.ScreenUtils.dpToPx(context, (mppaddingTop - 80) / 2), appWidgetHeightTop, mppaddingTop, intPppD, islpp, pgSmall, pmBig);
            if (TextUtils.isEmpty(RunningWidgetProvider.caloriesLabel)) {
                RunningWidgetProvider.caloriesLabel = context.getString(2131820781);
            }
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so these sizes are in sp.
            rv.setTextViewTextSize(R.id.duration_tv, 2, (int) (20 * currScale));
            rv.setTextViewTextSize(R.id.pace_tv, 2, (int) (20 * currScale));
            rv.setTextViewTextSize(R.id.distance_tv, 2, (int) (20 * currScale));
            rv.setTextViewTextSize(R.id.pace_info_tv, 2, (int) (10 * currScale));
            rv.setTextViewTextSize(R.id.distance_info_tv, 2, (int) (10 * currScale));
            rv.setTextViewTextSize(R.id.duration_about_tv, 2, (int) (10 * currScale));
            // These two labels are set before the state branches, and the finished state then
            // overwrites pace_info_tv.
            rv.setTextViewText(R.id.pace_info_tv, data.secondaryLabel);
            rv.setTextViewText(R.id.distance_info_tv, data.primaryLabel);
            rv.setTextViewText(R.id.duration_about_tv, RunningWidgetProvider.caloriesLabel);
            // Idle state: fixed texts, and only the large stop button, repurposed with a play
            // icon.
            if (data.isValid) {
                rv.setTextViewText(R.id.duration_tv, StringDecoder.decode("", ""));
                rv.setTextViewText(R.id.pace_tv, context.getString(2131822038));
                rv.setTextViewText(R.id.distance_tv, StringDecoder.decode("", ""));
                rv.setViewVisibility(R.id.stop_action_white_tv, View.GONE);
                rv.setViewVisibility(R.id.pause_action_iv, View.GONE);
                rv.setViewVisibility(R.id.stop_action_iv, View.VISIBLE);
                rv.setViewVisibility(R.id.distance_ll, View.VISIBLE);
                rv.setViewVisibility(R.id.treadmill_space, View.GONE);
                rv.setViewVisibility(R.id.pause_action_iv_small, View.GONE);
                rv.setViewVisibility(R.id.stop_action_iv_small, View.GONE);
                rv.setImageViewResource(R.id.stop_action_iv, R.drawable.ic_widget_play_start);
                // The play button and the widget body use the same argument pairs as the start
                // button and body in AppWidgetOne.
                rv.setOnClickPendingIntent(R.id.stop_action_iv, createActivityIntent(context, WidgetOpenActivity.class, 5, 0));

                rv.setOnClickPendingIntent(R.id.app_widget_layout, createActivityIntent(context, WidgetOpenActivity.class, 3, 4));
            } else {
                // Finished workouts show statusText in the pace slot and swap the distance block
                // for a spacer.
                if (data.isFinished) {
                    rv.setTextViewText(R.id.duration_tv, NumberFormatter.formatDuration(data.durationMillis));
                    rv.setTextViewText(R.id.pace_tv, data.statusText);
                    rv.setTextViewText(R.id.pace_info_tv, context.getString(2131821185));
                    rv.setViewVisibility(R.id.treadmill_space, View.VISIBLE);
                    rv.setViewVisibility(R.id.distance_ll, View.GONE);
                } else {
                    rv.setTextViewText(R.id.duration_tv, NumberFormatter.formatDuration(data.durationMillis));
                    rv.setTextViewText(R.id.pace_tv, data.distanceText);
                    rv.setTextViewText(R.id.distance_tv, data.timeText);
                    rv.setViewVisibility(R.id.distance_ll, View.VISIBLE);
                    rv.setViewVisibility(R.id.treadmill_space, View.GONE);
                }
                // With a pause state, only the large pause button is shown, with a lock icon while
                // running.
                if (data.hasPauseState) {

                    rv.setViewVisibility(R.id.stop_action_white_tv, View.GONE);
                    rv.setViewVisibility(R.id.stop_action_iv, View.GONE);
                    rv.setViewVisibility(R.id.pause_action_iv, View.VISIBLE);
                    rv.setViewVisibility(R.id.pause_action_iv_small, View.GONE);
                    rv.setViewVisibility(R.id.stop_action_iv_small, View.GONE);
                    if (data.isRunning) {
                        rv.setImageViewResource(R.id.pause_action_iv, R.drawable.ic_widget_lock_small);
                    } else {
                        rv.setImageViewResource(R.id.pause_action_iv, R.drawable.ic_widget_pause_small);
                    }
                } else {
                    // Without one, the small start and finish pair is shown; the large buttons
                    // stay hidden but still get matching icons.
                    rv.setViewVisibility(R.id.stop_action_white_tv, View.VISIBLE);
                    rv.setViewVisibility(R.id.stop_action_iv, View.GONE);
                    rv.setViewVisibility(R.id.pause_action_iv, View.GONE);
                    rv.setImageViewResource(R.id.pause_action_iv, R.drawable.ic_widget_start_small);
                    rv.setImageViewResource(R.id.stop_action_iv, R.drawable.ic_widget_finish_small);
                    rv.setViewVisibility(R.id.pause_action_iv_small, View.VISIBLE);
                    rv.setViewVisibility(R.id.stop_action_iv_small, View.VISIBLE);
                }

                rv.setOnClickPendingIntent(R.id.app_widget_layout, createActivityIntent(context, WidgetOpenActivity.class, 0, 1));
                // While running, the large and small variants of both buttons open the activity
                // with the body's pair.
                if (data.isRunning) {

                    rv.setOnClickPendingIntent(R.id.pause_action_iv, createActivityIntent(context, WidgetOpenActivity.class, 0, 1));
                    rv.setOnClickPendingIntent(R.id.pause_action_iv_small, createActivityIntent(context, WidgetOpenActivity.class, 0, 1));
                    rv.setOnClickPendingIntent(R.id.stop_action_iv, createActivityIntent(context, WidgetOpenActivity.class, 0, 1));
                    rv.setOnClickPendingIntent(R.id.stop_action_iv_small, createActivityIntent(context, WidgetOpenActivity.class, 0, 1));
                } else {
                    // The pause buttons send a broadcast with request code 11; the action string
                    // depends on hasPauseState.
                    if (data.hasPauseState) {

                        rv.setOnClickPendingIntent(R.id.pause_action_iv, createBroadcastIntent(context, StringDecoder.decode("", ""), 11));
                        rv.setOnClickPendingIntent(R.id.pause_action_iv_small, createBroadcastIntent(context, StringDecoder.decode("", ""), 11));
                    } else {
                        rv.setOnClickPendingIntent(R.id.pause_action_iv, createBroadcastIntent(context, StringDecoder.decode("", ""), 11));
                        rv.setOnClickPendingIntent(R.id.pause_action_iv_small, createBroadcastIntent(context, StringDecoder.decode("", ""), 11));
                    }
                    // Both stop variants get the same intent, so whichever one is visible behaves
                    // the same.
                    rv.setOnClickPendingIntent(R.id.stop_action_iv, createActivityIntent(context, WidgetOpenActivity.class, 2, 3));
                    rv.setOnClickPendingIntent(R.id.stop_action_iv_small, createActivityIntent(context, WidgetOpenActivity.class, 2, 3));
                }

            }
        }

    }

    /**
     * The width and height are passed on as buildViews' width and height, followed by the two
     * extra ints; 4 and 1 are fixed pgSmall and pmBig values.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                    RunningWidgetProvider.WidgetData data, int appWidgetWidth, int appWidgetHeight,
                                    int miPnumd, int dimensionPixelSize) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.app_widget_2);
        AppWidgetTwo.buildViews(context, rv, data, appWidgetWidth, appWidgetHeight, miPnumd, dimensionPixelSize, 4, 1);
        // Updating through a ComponentName applies these views to every instance of this provider.
        appWidgetManager.updateAppWidget(new ComponentName(context, AppWidgetTwo.class), rv);
    }

}
