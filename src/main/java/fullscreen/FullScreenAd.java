/*
 * setListener stores the listener and at once calls its onError with "no ad", so the caller hears
 * the error before setListener returns. destroy drops the stored listener.
 */
package fullscreen;

/** One full-screen ad session (stand-in: nothing loads, so a listener hears at once that there is no ad). */
public final class FullScreenAd {
    private FullScreenAdManager.Listener listener;

    public void setListener(FullScreenAdManager.Listener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onError("no ad");
        }
    }

    public void destroy() {
        listener = null;
    }
}
