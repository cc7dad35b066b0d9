package app.util;

import app.collections.m_2;

import android.view.Window;

final class Api30SystemBarStyle extends Api29SystemBarStyle {
    public Api30SystemBarStyle() {}

    @Override // app.util.WindowStyler
    public void prepareWindow(Window window) {
        m_2.h(window, "window");
        androidx.activity.t_2.a(window.getAttributes(), 3);
    }
}
