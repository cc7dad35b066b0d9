/*
 * Creates the Firebase default app from the context, then asks FirebaseAnalytics for its instance.
 */
package stats;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

/** Brings up the statistics (analytics) service before a screen reports to it. */
public final class StatsInitializer {
    private StatsInitializer() {
    }

    public static void init(Context context) {
        // The app is created first because analytics is built on the default Firebase app.
        FirebaseApp.initializeApp(context);
        FirebaseAnalytics.getInstance(context);
    }
}
