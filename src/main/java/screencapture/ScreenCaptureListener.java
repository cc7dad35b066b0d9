/*
 * Receives a call each time the monitor reports a screen capture.
 */
package screencapture;

public interface ScreenCaptureListener {

    void onScreenCaptured();
}
