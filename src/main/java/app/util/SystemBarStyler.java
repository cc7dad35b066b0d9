/*
 * Applies edge-to-edge system bar styling to a window. prepareWindow does nothing. applyBarStyles
 * lets content draw behind the bars, then sets the status bar colour from isDarkTheme and the
 * navigation bar colour from isNightMode. It then picks light or dark bar icons to match each
 * flag.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

class SystemBarStyler implements WindowStyler {

    public SystemBarStyler() {
    }

    @Override
    public void prepareWindow(Window window) {
    }

    @Override
    public void applyBarStyles(
            SystemBarStyle statusBarStyle,
            SystemBarStyle navigationBarStyle,
            Window window,
            View view,
            boolean isDarkTheme,
            boolean isNightMode
    ) {
        Intrinsics.checkNotNullParameter(statusBarStyle, "statusBarStyle");
        Intrinsics.checkNotNullParameter(navigationBarStyle, "navigationBarStyle");
        Intrinsics.checkNotNullParameter(window, "window");
        Intrinsics.checkNotNullParameter(view, "view");

        // With false, the app's content draws behind the system bars, so views must handle the
        // insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false);

        // Set the colors of the system bars
        window.setStatusBarColor(statusBarStyle.getColor(isDarkTheme));
        window.setNavigationBarColor(navigationBarStyle.getColor(isNightMode));

        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, view);
        // Light bars have dark icons, so a light theme (isDarkTheme false) gets dark status-bar
        // icons that stay readable on a light colour.
        insetsController.setAppearanceLightStatusBars(!isDarkTheme);
        insetsController.setAppearanceLightNavigationBars(!isNightMode);
    }
}
