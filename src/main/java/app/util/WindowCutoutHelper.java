package app.util;

import app.collections.m_2;

import android.view.Window;

class WindowCutoutHelper extends SystemBarStyler {
    public WindowCutoutHelper() {
    }

    @Override
    public void prepareWindow(Window window) {
        m_2.h(window, "window");
        androidx.activity.t_2.a(window.getAttributes(), 1);
    }
}
