/*
 * Contract for preparing a Window and applying status and navigation bar styles, with a
 * light-background flag for each bar.
 */
package app.util;

import android.view.View;
import android.view.Window;

interface WindowStyler {
    void prepareWindow(Window window);

    void applyBarStyles(SystemBarStyle statusBarStyle,
                        SystemBarStyle navigationBarStyle, Window window, View decorView,
                        boolean isStatusBackLight, boolean isNavigationBarBackLight);
}
