package app.util;

import app.collections.m_2;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

class SystemBarStyler extends WindowStyler {

    public SystemBarStyler() {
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
        m_2.h(statusBarStyle, "statusBarStyle");
        m_2.h(navigationBarStyle, "navigationBarStyle");
        m_2.h(window, "window");
        m_2.h(view, "view");

        WindowCompat.setDecorFitsSystemWindows(window, false);

        // Set the colors of the system bars
        window.setStatusBarColor(statusBarStyle.getColor(isDarkTheme));
        window.setNavigationBarColor(navigationBarStyle.getColor(isNightMode));

        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, view);
        insetsController.e(!isDarkTheme);
        insetsController.d(!isNightMode);
    }
}
