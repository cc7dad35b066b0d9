/*
 * Every entry point calls init, so whichever name a screen uses it gets the same
 * AppContexts.setTranslucentStatus call.
 */
package window;

import android.app.Activity;

import app.util.AppContexts;

/**
 * Window setup that the screens run in onCreate: a translucent status bar with the content laid
 * out under it and into the display cutout (the screens add the status bar height themselves).
 */
public final class WindowHelper {
    private WindowHelper() {
    }

    public static void init(Activity activity) {
        AppContexts.setTranslucentStatus(activity);
    }

    public static void apply(Activity activity) {
        init(activity);
    }

    public static void setup(Activity activity) {
        init(activity);
    }

    public static void prepare(Activity activity) {
        init(activity);
    }

    public static void setup(Activity activity, boolean translucent) {
        // The one variant that can skip the setup: with translucent false, nothing changes on the
        // window.
        if (translucent) {
            init(activity);
        }
    }

    public static void attach(Activity activity) {
        init(activity);
    }

    public static void onCreate(Activity activity) {
        init(activity);
    }
}
