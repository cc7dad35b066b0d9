/*
 * HostRegistry calls these on the callback passed to its setCallback, handing along the caller's
 * Context each time.
 */
package hostapi;

import android.content.Context;

/** What the host registry asks the application. */
public interface HostCallback {
    boolean isEnabled(Context context);

    boolean isActive(Context context);

    void onEvent(Context context, String event);
}
