/*
 * Applies a pair of SystemBarStyle values to a window. It evaluates each style's dark-mode
 * function against the decor view's resources, picks a WindowStyler for the SDK level, and has it
 * color the bars and then prepare the window. The two scrim colors are exposed for callers that
 * build styles.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import app.util2.StringDecoder;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import kotlin.jvm.functions.Function1;

public final class SystemBarStyler2 {
    private static WindowStyler impl;
    /**
     * Opaque white and an opaque very dark gray, returned by getLightScrim and getDarkScrim.
     */
    private static final int LIGHT_SCRIM = Color.argb(255, 255, 255, 255);
    private static final int DARK_SCRIM = Color.argb(255, 27, 27, 27);

    /**
     * The receiver-style parameter is the window being styled, and all three arguments must be
     * non-null.
     */
    public static final void applySystemBarStyles(Window $this$setSystemBarStyles, SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle) {
        Intrinsics.checkNotNullParameter($this$setSystemBarStyles, "<this>");
        Intrinsics.checkNotNullParameter(statusBarStyle, "statusBarStyle");
        Intrinsics.checkNotNullParameter(navigationBarStyle, "navigationBarStyle");

        View view = $this$setSystemBarStyles.getDecorView();
        Intrinsics.checkNotNullExpressionValue(view, StringDecoder.decode("", ""));

        Function1<Resources, Boolean> detectDarkMode = statusBarStyle.getDetectDarkMode();
        Resources res = view.getResources();
        Intrinsics.checkNotNullExpressionValue(res, StringDecoder.decode("", ""));

        // The status and navigation bars are judged separately, so one can be dark while the other
        // is light.
        boolean isStatusBarDark = detectDarkMode.invoke(res).booleanValue();

        Function1 detectDarkMode2 = navigationBarStyle.getDetectDarkMode();
        Resources res2 = view.getResources();
        Intrinsics.checkNotNullExpressionValue(res2, StringDecoder.decode("", ""));

        boolean isNavigationBarDark = ((Boolean) detectDarkMode2.invoke(res2)).booleanValue();

        // A preset impl takes precedence. Otherwise the styler is chosen by SDK level, newest
        // first: 30, then 29, then 28, then the fallback.
        WindowStyler windowStyler = impl;
        if (windowStyler == null) {
            windowStyler = Build.VERSION.SDK_INT >= 30 ? new Api30SystemBarStyle() : Build.VERSION.SDK_INT >= 29 ? new Api29SystemBarStyle() : Build.VERSION.SDK_INT >= 28 ? new WindowCutoutHelper() : new SystemBarStyler();
        }

        // Bar styles are applied before prepareWindow runs.
        windowStyler.applyBarStyles(statusBarStyle, navigationBarStyle, $this$setSystemBarStyles, view, isStatusBarDark, isNavigationBarDark);
        windowStyler.prepareWindow($this$setSystemBarStyles);
    }

    public static final int getDarkScrim() {
        return DARK_SCRIM;
    }

    public static final int getLightScrim() {
        return LIGHT_SCRIM;
    }
}
