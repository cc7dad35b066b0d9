/*
 * Sets the status bar through window flags and decor view system UI flags: either a solid colour,
 * or transparent with the content laid out beneath it. Each method changes only its own flags: it
 * reads the current visibility bits, ORs in or masks out its own, and writes them back. Because of
 * this, calls such as setTransparent followed by setLightStatusBar add up instead of undoing each
 * other.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;

import running.tracker.gps.map.maps.views.LocationTrackerLineView;

public class StatusBarUtil {
    /** Paints the status bar with the colour resource {@code colorRes}; {@code lightIcons} asks for dark icons on it. */
    public static void setColor(Activity activity, int colorRes, boolean lightIcons) {
        Window window = activity.getWindow();
        // The bar colour takes effect only when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        setLightStatusBar(activity, lightIcons);
    }

    public static void setTranslucent(Activity activity, boolean lightIcons) {
        // Goes first so the icon call reads the flags it has just written.
        setTransparent(activity);
        setLightStatusBar(activity, lightIcons);
    }

    /** Lets the content draw under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content draw under the bar, and LAYOUT_STABLE keeps the
        // insets steady when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark icons for a light bar; clearing it gives
            // light icons.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Replaces the top margin rather than adding to it, unlike UiUtils.applyStatusBarOffset. Views
     * without margin params are left unchanged.
     */
    public static void setTopMargin(View view, int topMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            // Setting the params again makes the view lay itself out anew.
            view.setLayoutParams(params);
        }
    }

    /** Asks the route map for a snapshot of what it shows. */
    public static void takeSnapshot(LocationTrackerLineView mapView, GoogleMap.SnapshotReadyCallback callback) {
        mapView.takeSnapshot(callback);
    }
}
