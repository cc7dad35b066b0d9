/*
 * logEvent writes one info line, "event: value", to the Android log under the FirebaseLogger tag.
 */
package com.obrobex.firebase_analytics;

import android.content.Context;
import android.util.Log;

/**
 * Logs an analytics event with its value.
 */
public final class FirebaseLogger {

    public static void logEvent(Context context, String event, String value) {
        Log.i("FirebaseLogger", event + ": " + value);
    }
}
