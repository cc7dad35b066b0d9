package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.view.Window;

final class Api30SystemBarStyle extends Api29SystemBarStyle {
    public Api30SystemBarStyle() {}

    @Override // app.util.WindowStyler
    public void prepareWindow(Window window) {
        Intrinsics.checkNotNullParameter(window, "window");
        androidx.activity.t_2.a(window.getAttributes(), 3);
    }
}
