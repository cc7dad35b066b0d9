/*
 * Window preparer for API 30 and up: it keeps the bar styling of Api29SystemBarStyle but writes
 * the value 3 into the window's display-cutout layout mode.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.view.Window;

final class Api30SystemBarStyle extends Api29SystemBarStyle {
    public Api30SystemBarStyle() {}

    @Override // app.util.WindowStyler
    public void prepareWindow(Window window) {
        Intrinsics.checkNotNullParameter(window, "window");
        window.getAttributes().layoutInDisplayCutoutMode = 3;
    }
}
