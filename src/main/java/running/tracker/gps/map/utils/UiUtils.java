/*
 * Collects page helpers: the transparent status bar, closing the activity on back, and pushing a
 * view below the status bar.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class UiUtils {
    /** Transparent status bar over the page; {@code lightIcons} asks for dark icons. */
    public static void configureStatusBar(Activity activity, boolean lightIcons) {
        // Same effect as NumberFormatUtils.setupStatusBar.
        StatusBarUtil.setTranslucent(activity, lightIcons);
    }

    /** Back on a page that ends the app's flow: the activity closes. */
    public static void handleBackKey(Activity activity) {
        activity.finish();
    }

    /** Moves the view below the status bar by adding its height to the view's top margin. */
    public static void applyStatusBarOffset(View view, int statusBarHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += statusBarHeight;
            view.setLayoutParams(params);
        }
    }
}
