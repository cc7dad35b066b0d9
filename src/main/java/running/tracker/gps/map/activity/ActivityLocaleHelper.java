package running.tracker.gps.map.activity;

public final class ActivityLocaleHelper extends feedbackapi.FeedbackCallback {
    ActivityLocaleHelper() {}

    @Override // feedbackapi.FeedbackCallback
    public android.content.Context wrapContext(android.content.Context context) {
        return settings.AppSettings.wrapLocale(context);
    }

    @Override // feedbackapi.FeedbackCallback
    public void onComposerReady(android.content.Context context, feedbackapi.FeedbackComposer composer) {
        app.util.FeedbackReporter.sendAccountInfo(context, composer);
    }
}
