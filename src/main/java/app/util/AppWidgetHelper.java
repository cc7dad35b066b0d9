/*
 * Asks the launcher to pin one of the app's two home-screen widgets, and reports how many of them
 * are already placed. widgetComponents and widgetLayouts are parallel arrays read by the same
 * index. requestPinWidget chooses which provider to pin and can attach a broadcast callback.
 * countWidgets adds up the placed instances. isPinWidgetSupported gates the feature by device
 * maker and by the manager's own support flag.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.util2.StringDecoder;

import running.tracker.gps.map.R;
import running.tracker.gps.map.provider.AppWidgetOne;
import running.tracker.gps.map.provider.AppWidgetTwo;

public class AppWidgetHelper {
    private static final String tag = StringDecoder.decode("", "");
    private static final String errorTag = StringDecoder.decode("", "");
    /**
     * Each entry pairs a decoded package name with a provider class, and the order must match
     * widgetLayouts.
     */
    private static ComponentName[] widgetComponents = {new ComponentName(StringDecoder.decode("", ""), AppWidgetOne.class.getName()), new ComponentName(StringDecoder.decode("", ""), AppWidgetTwo.class.getName())};
    private static int[] widgetLayouts = {R.layout.app_widget_1, R.layout.app_widget_2};

    @TargetApi(26)
    public static void requestPinWidget(Context context, boolean requestAll, String extraAction) {
        int selectId;
        // Throws a RuntimeException as soon as the two parallel arrays differ in length.
        if (widgetComponents.length != widgetLayouts.length) {
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
        // Only Error throwables are caught below, so exceptions from the manager or from
        // PendingIntent reach the caller.
        try {
            AppWidgetManager mgr = (AppWidgetManager) context.getSystemService(StringDecoder.decode("", ""));
            if (mgr.isRequestPinAppWidgetSupported()) {
                if (requestAll) {
                    // Pick the first widget type that has no instance yet
                    int index = 0;
                    // Example: with two providers, where the first already has an id and the
                    // second has none, the loop stops at index 1. If both have ids, it ends at -1.
                    while (true) {
                        if (index >= widgetComponents.length) {
                            index = -1;
                            break;
                        }
                        int[] ids = mgr.getAppWidgetIds(widgetComponents[index]);
                        if (ids == null || ids.length == 0) {
                            break;
                        }
                        index++;
                    }
                    selectId = index;
                } else {
                    selectId = -1;
                }
                // Returns early only when there is nothing at all to pin.
                if (selectId == -1 && widgetComponents.length == 0) {
                    return;
                }
                // Both requestAll=false and the case where every type is already placed arrive
                // here as -1, and both pin the first provider.
                int widgetIndex = selectId == -1 ? 0 : selectId;
                Bundle extras = new Bundle();
                extras.putParcelable(StringDecoder.decode("", ""), widgetComponents[widgetIndex]);
                PendingIntent pin = null;
                // Without an action the pin request carries no callback, so the app gets no
                // success broadcast.
                if (!TextUtils.isEmpty(extraAction)) {
                    Intent intent = new Intent(extraAction);
                    // Setting the package makes the intent explicit to this app.
                    intent.setPackage(context.getPackageName());
                    pin = PendingIntent.getBroadcast(context, 200, intent, 201326592);
                }
                mgr.requestPinAppWidget(widgetComponents[widgetIndex], extras, pin);
            }
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds up placed instances across all providers and counts a null id array as zero. If an
     * exception occurs, it returns the total reached so far; for example, 2 from the first
     * provider if the second lookup throws.
     */
    public static int countWidgets(Activity context) {
        int count = 0;
        try {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName[] components = widgetComponents;
            int i = 0;
            int length = components.length;
            while (i < length) {
                int[] allWidgetIds = mgr.getAppWidgetIds(components[i]);
                if (allWidgetIds != null) {
                    count += allWidgetIds.length;
                }
                i++;
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return count;
        }
    }

    public static boolean isPinWidgetSupported(Activity context) {
        String devicemaker = DeviceInfo.getDeviceMaker();
        // Three specific device makers are refused before the manager is asked.
        if (TextUtils.equals(StringDecoder.decode("", ""), devicemaker) || TextUtils.equals(StringDecoder.decode("", ""), devicemaker) || TextUtils.equals(StringDecoder.decode("", ""), devicemaker)) {
            return false;
        }
        // Any exception while querying the manager counts as no support.
        try {
            boolean supported = ((AppWidgetManager) context.getSystemService(StringDecoder.decode("", ""))).isRequestPinAppWidgetSupported();
            if (!supported) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
