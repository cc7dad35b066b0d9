/*
 * Fans one capture-detection strategy out to any number of listeners for one activity. The
 * strategy is chosen by API level at construction. It is started when the first listener is added
 * and stopped when the last one is removed, and each detection calls every listener, newest first.
 */
package screencapture;

import android.app.Activity;
import android.os.Build;

import app.util.LogUtils;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public final class ScreenCaptureMonitor {
    private final ScreenCaptureStrategy strategy;
    private final List<ScreenCaptureListener> listeners;
    private final Activity activity;

    public ScreenCaptureMonitor(Activity activity) {
        this.activity = activity;
        listeners = new ArrayList<>();
        // API 34+ has a native screen capture callback; older versions watch MediaStore instead
        strategy = (Build.VERSION.SDK_INT >= 34) ? new CallbackScreenCaptureStrategy() : new MediaStoreScreenCaptureStrategy();
    }

    public final void addListener(ScreenCaptureListener listener) {
        // Starting only on the empty-to-one transition keeps a single registration for all
        // listeners; the check must run before the add.
        if (listeners.isEmpty()) {
            companion.log(StringDecoder.decode("", ""));
            strategy.start(activity, () -> {
                companion.log(StringDecoder.decode("", ""));
                // Walking backwards from the end lets a listener remove itself during its callback
                // without disturbing the rest of the iteration.
                for (int i = listeners.size() - 1; -1 < i; i--) {
                    listeners.get(i).onScreenCaptured();
                }
                return Unit.INSTANCE;
            });
        }
        listeners.add(listener);
    }

    public final void stopCapture() {
        companion.log(StringDecoder.decode("", ""));
        strategy.stop(activity);
    }

    public final void removeListener(ScreenCaptureListener listener) {
        listeners.remove(listener);
        // Removing an unknown listener while the list is already empty still calls stopCapture,
        // which both strategies tolerate.
        if (listeners.isEmpty()) {
            stopCapture();
        }
    }

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {}

        public final void log(String msg) {
            LogUtils.warn("ScreenCapture log: " + msg);
        }
    }
}
