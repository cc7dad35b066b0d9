/*
 * start begins calling the function on each detected capture, and stop ends detection for the
 * activity.
 */
package screencapture;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ScreenCaptureStrategy {
    void start(Activity activity, Function0<Unit> onScreenCaptured);

    void stop(Activity activity);
}
