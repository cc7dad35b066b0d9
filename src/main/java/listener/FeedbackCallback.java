/*
 * Only onComposerReady must be written; by default wrapContext returns the context unchanged and
 * onEvent ignores the event.
 */
package listener;

import android.content.Context;

// The app's side of the feedback page: its locale, its events, and what it adds to the message.
public abstract class FeedbackCallback {

    public Context wrapContext(Context context) {
        return context;
    }

    public void onEvent(int event) {
    }

    public abstract void onComposerReady(Context context, FeedbackComposer composer);
}
