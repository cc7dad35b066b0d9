/*
 * Applies edge-to-edge bar styling. The window stops fitting system windows, both bars take their
 * style's scrim colour for the given dark flag, and the icon appearance follows those flags.
 */
package app.util;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

// From Android 10 the bars take the style's scrim, and the system adds its own contrast only where the style leaves none.
class Api29SystemBarStyle extends WindowCutoutHelper {

    @Override
    public void applyBarStyles(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view,
                               boolean isStatusBarDark, boolean isNavigationBarDark) {
        // Lets content draw behind both bars, so the views themselves must handle the insets.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(statusBarStyle.getScrimColor(isStatusBarDark));
        window.setNavigationBarColor(navigationBarStyle.getScrimColor(isNavigationBarDark));
        // The status bar never gets system contrast, whatever its scrim.
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(navigationBarStyle.getScrimColor(isNavigationBarDark) == 0);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);
        // Light appearance means dark icons, so it is the inverse of the dark flag: a dark status
        // bar gets light icons.
        controller.setAppearanceLightStatusBars(!isStatusBarDark);
        controller.setAppearanceLightNavigationBars(!isNavigationBarDark);
    }
}
