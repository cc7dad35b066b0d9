/*
 * No-op WindowStyler: prepareWindow only checks that the window is non-null, and applyBarStyles
 * leaves both bars unchanged. Overrides can build on this baseline.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.Window;

class BaseWindowStyler implements WindowStyler {
    public BaseWindowStyler() {}

    @Override // app.util.WindowStyler
    public void prepareWindow(Window window) {
        Intrinsics.checkNotNullParameter(window, "window");
    }

    @Override // app.util.WindowStyler
    public void applyBarStyles(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View decorView, boolean isStatusBackLight, boolean isNavigationBarBackLight) {
    }
}
