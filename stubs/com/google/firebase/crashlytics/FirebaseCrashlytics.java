// Stand-in for Firebase Crashlytics: no report is sent anywhere; recorded exceptions go to the log while collection is on.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled = true;
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled && throwable != null) {
            Log.w(TAG, "non-fatal (user " + userId + ")", throwable);
        }
    }

    public void setUserId(String identifier) {
        this.userId = identifier;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // Held in memory only, back to true on restart; the real setting persists across launches.
        this.collectionEnabled = enabled;
    }
}
