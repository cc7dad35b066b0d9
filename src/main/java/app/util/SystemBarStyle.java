/*
 * Describes one system bar: a color for light mode, a color for dark mode, a scrim switch, and a
 * function that decides from Resources whether dark mode applies. The factories fix that function.
 * auto reads the night bit of the configuration, dark always reports dark, and light always
 * reports light. SystemBarStyler2 calls the function and then chooses colors through getColor and
 * getScrimColor.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

public final class SystemBarStyle {
    public static final Companion Companion = new Companion(null);
    private final int lightColor;
    private final int darkColor;
    private final int scrimColor;
    private final Function1<Resources, Boolean> detectDarkMode;

    public SystemBarStyle(int lightColor, int darkColor, int scrimColor, Function1 detectDarkMode, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(lightColor, darkColor, scrimColor, detectDarkMode);
    }

    private SystemBarStyle(int lightColor, int darkColor, int scrimColor, Function1<? super Resources, Boolean> detectDarkMode) {
        this.lightColor = lightColor;
        this.darkColor = darkColor;
        this.scrimColor = scrimColor;
        this.detectDarkMode = (Function1<Resources, Boolean>) detectDarkMode;
    }

    // Follows the night mode of the resources.
    public static SystemBarStyle auto(int lightScrim, int darkScrim) {
        // Goes through create, which stores a zero scrim, so getScrimColor returns 0 for auto
        // styles in either mode.
        return Companion.create(lightScrim, darkScrim, res -> (res.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }

    // Light icons on a dark bar.
    public static SystemBarStyle dark(int scrim) {
        // The scrim field matters only as zero or nonzero. MODE_NIGHT_YES and MODE_NIGHT_NO are
        // both nonzero, so dark and light styles also report their color as the scrim.
        return new SystemBarStyle(scrim, scrim, UiModeManager.MODE_NIGHT_YES, res -> true, null);
    }

    // Dark icons on a light bar.
    public static SystemBarStyle light(int scrim, int darkScrim) {
        return new SystemBarStyle(scrim, darkScrim, UiModeManager.MODE_NIGHT_NO, res -> false, null);
    }

    public final Function1<Resources, Boolean> getDetectDarkMode() {
        return this.detectDarkMode;
    }

    public final int getColor(boolean isDark) {
        return isDark ? this.darkColor : this.lightColor;
    }

    /**
     * Example: dark(C) gives getScrimColor(true) = C, while auto(L, D) gives 0 even in night mode.
     */
    public final int getScrimColor(boolean isDark) {
        if (this.scrimColor == 0) {
            return 0;
        }
        return isDark ? this.darkColor : this.lightColor;
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Builds a style with a zero scrim, so only getColor yields a color.
         */
        public final SystemBarStyle create(int lightColor, int darkColor, Function1<? super Resources, Boolean> detectDarkMode) {
            Intrinsics.checkNotNullParameter(detectDarkMode, "detectDarkMode");
            return new SystemBarStyle(lightColor, darkColor, 0, detectDarkMode, null);
        }
    }
}
