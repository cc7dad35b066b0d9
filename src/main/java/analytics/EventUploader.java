package analytics;

import android.util.Log;

/** Sends the analytics events queued so far; with no analytics backend in the build there is nothing queued to send. */
public class EventUploader {
    public static void flush() {
        Log.d("EventUploader", "flush");
    }
}
