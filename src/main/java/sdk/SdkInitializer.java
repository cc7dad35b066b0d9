/*
 * Initializes the maps SDK with the application context.
 */
package sdk;

import android.content.Context;

import com.google.android.gms.maps.MapsInitializer;

/** Prepares the maps SDK before a screen shows a map. */
public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init(Context context) {
        // Any Throwable, errors included, is printed and swallowed, so the caller carries on.
        try {
            MapsInitializer.initialize(context.getApplicationContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
