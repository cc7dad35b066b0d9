/*
 * Feedback callback that wraps the feedback screen's context with the locale from AppSettings, and
 * hands each ready composer to FeedbackReporter.sendAccountInfo.
 */
package running.tracker.gps.map.activity;

public final class ActivityLocaleHelper extends listener.FeedbackCallback {
    ActivityLocaleHelper() {}

    @Override // listener.FeedbackCallback
    public android.content.Context wrapContext(android.content.Context context) {
        return settings.AppSettings.wrapLocale(context);
    }

    @Override // listener.FeedbackCallback
    public void onComposerReady(android.content.Context context, listener.FeedbackComposer composer) {
        app.util.FeedbackReporter.sendAccountInfo(context, composer);
    }
}
