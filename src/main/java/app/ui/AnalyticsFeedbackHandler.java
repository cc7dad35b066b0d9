/*
 * Adds reporting to three steps of the inherited feedback flow. Each override first runs the
 * FeedbackHelper behavior unchanged and only then makes one extra call, always passing the
 * constant 2, so the inherited work finishes before anything is reported.
 */
package app.ui;

import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.widget.alpha.activity.FeedbackActivity;

import app.util.FeedbackReporter;
import app.share.ShareText;

import java.util.ArrayList;

import adapter.ReasonType;
import listener.FeedbackCallback;

public final class AnalyticsFeedbackHandler extends FeedbackHelper {

    @Override
    public void submit(FeedbackActivity feedbackActivity, ArrayList<ReasonType> reasonList, ArrayList<Uri> uriList, EditText inputEditText, FeedbackCallback feedbackListener, app.function.Function0<kotlin.Unit> function0) {
        super.submit(feedbackActivity, reasonList, uriList, inputEditText, feedbackListener, function0);
        FeedbackReporter.notifyEnabledItems(feedbackActivity, 2, reasonList);
    }

    @Override
    public void showConfirmDialog(FeedbackActivity feedbackActivity) {
        super.showConfirmDialog(feedbackActivity);
        ShareText.MessageHelper.showResult(feedbackActivity, 2);
    }

    @Override
    public void submitFeedback(FeedbackActivity feedbackActivity, ArrayList<ReasonType> reasonList, ArrayList<Uri> uriList, EditText inputEditText, FeedbackCallback feedbackListener, app.function.Function0<kotlin.Unit> function0) {
        super.submitFeedback(feedbackActivity, reasonList, uriList, inputEditText, feedbackListener, function0);
        // Runs only after the inherited submitFeedback returns; an exception thrown there skips
        // it.
        ShareText.MessageHelper.showEvent(feedbackActivity, 2);
    }
}
