/*
 * Lets the window lay its content out into the display cutout area.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.view.Window;

class WindowCutoutHelper extends SystemBarStyler {
    public WindowCutoutHelper() {
    }

    @Override
    public void prepareWindow(Window window) {
        Intrinsics.checkNotNullParameter(window, "window");
        // 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, which lets content extend into a cutout
        // on the screen's short edges.
        window.getAttributes().layoutInDisplayCutoutMode = 1;
    }
}
