package app.util;

import app.collections.m_2;

import android.view.Window;

class BaseWindowStyler implements WindowStyler {
    public BaseWindowStyler() {}

    @Override // app.util.WindowStyler
    public void prepareWindow(Window window) {
        m_2.h(window, "window");
    }
}
