/*
 * Adapts the Activity screen-capture callback to the strategy interface: start registers a
 * callback on the main executor that invokes the given function, and stop unregisters it.
 */
package screencapture;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackScreenCaptureStrategy implements ScreenCaptureStrategy {
    private static void invokeCallback(Function0<Unit> callback) {
        callback.invoke();
    }

    private Activity.ScreenCaptureCallback callback;

    @Override
    public void start(Activity activity, Function0<Unit> onScreenCaptured) {
        this.callback = () -> invokeCallback(onScreenCaptured);
        activity.registerScreenCaptureCallback(activity.getMainExecutor(), callback);
    }

    @Override
    public void stop(Activity activity) {
        if (callback != null) {
            activity.unregisterScreenCaptureCallback(callback);
            // Clearing the field makes a repeated stop do nothing.
            callback = null;
        }
    }
}
