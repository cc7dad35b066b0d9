package app.util;

import kotlin.jvm.internal.Intrinsics;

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

    public final Function1<Resources, Boolean> getDetectDarkMode() {
        return this.detectDarkMode;
    }

    public final int getColor(boolean isDark) {
        return isDark ? this.darkColor : this.lightColor;
    }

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

        public final SystemBarStyle create(int lightColor, int darkColor, Function1<? super Resources, Boolean> detectDarkMode) {
            Intrinsics.checkNotNullParameter(detectDarkMode, "detectDarkMode");
            return new SystemBarStyle(lightColor, darkColor, 0, detectDarkMode, null);
        }
    }
}
