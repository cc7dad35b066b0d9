/*
 * The singleton forwards the two queries and events to the HostCallback given by setCallback,
 * replacing any earlier one; with none set, both queries return false and events are dropped.
 */
package host;

import android.content.Context;

import hostapi.HostCallback;

public final class HostRegistry {
    public static final HostRegistry INSTANCE = new HostRegistry();
    private HostCallback callback;

    private HostRegistry() {
    }

    public void setCallback(HostCallback callback) {
        this.callback = callback;
    }

    public boolean isEnabled(Context context) {
        return callback != null && callback.isEnabled(context);
    }

    public boolean isActive(Context context) {
        return callback != null && callback.isActive(context);
    }

    public void onEvent(Context context, String event) {
        if (callback != null) {
            callback.onEvent(context, event);
        }
    }
}
