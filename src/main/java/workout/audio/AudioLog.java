/*
 * Logs to the Android log under one tag only while AudioConfig.isDebug() is true, and forwards
 * analytics events to the listener from AudioConfig.getAnalytics(). Events are sent whether or not
 * debug is on, but are dropped when no analytics listener is set. Events can also be sampled so
 * that only a fraction reaches the listener.
 */
package workout.audio;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import app.audio.AudioConfig;
import kotlin.random.Random;

public final class AudioLog {
    public static final void logInfo(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (AudioConfig.isDebug()) {
            Log.i("WorkoutDownloader-Audio", message);
        }
    }

    /**
     * Bit 2 of mask stands for an omitted throwable, which then becomes null; other bits are
     * ignored.
     */
    public static void logError$default(String message, Throwable throwable, int mask, Object ignored) {
        if ((mask & 2) != 0) {
            throwable = null;
        }
        logError(message, throwable);
    }

    public static final void logError(String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (AudioConfig.isDebug()) {
            Log.e("WorkoutDownloader-Audio", message, throwable);
        }
    }

    public static final void logVerbose(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (AudioConfig.isDebug()) {
            Log.v("WorkoutDownloader-Audio", message);
        }
    }

    /**
     * Bit 4 of mask means sampled was omitted and defaults to false, so the event goes out
     * unsampled.
     */
    public static void reportEvent$default(String title, String detail, boolean sampled, int mask, Object ignored) {
        if ((mask & 4) != 0) {
            sampled = false;
        }
        reportEvent(title, detail, sampled);
    }

    public static final void reportEvent(String title, String detail, boolean sampled) {
        AudioListener analytics;
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(detail, "detail");
        // A sampled event is forwarded about one time in ten, when nextDouble falls below 0.1, and
        // its title gets "_s10" appended, so "play" would be sent as "play_s10".
        if (sampled) {
            if (Random.Default.nextDouble() < 0.1) {
                analytics = AudioConfig.getAnalytics();
                if (analytics != null) {
                    analytics.onEvent(title + "_s10", detail);
                }
            }
        } else {
            analytics = AudioConfig.getAnalytics();
            if (analytics != null) {
                analytics.onEvent(title, detail);
            }
        }
    }
}
