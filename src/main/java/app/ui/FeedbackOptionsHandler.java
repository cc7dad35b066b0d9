/*
 * Adds extra reporting to FeedbackHelper's feedback flow. Each of the three overridden steps first
 * runs the superclass version with the same arguments, then calls a reporting helper with the
 * fixed code 3. submit also passes the chosen reasons to FeedbackReporter.notifyEnabledItems;
 * submitFeedback calls MessageHelper.showEvent and showConfirmDialog calls
 * MessageHelper.showResult. Because super runs first, the extra call happens only if the
 * superclass step returns without throwing.
 */
package app.ui;

import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.widget.alpha.activity.FeedbackActivity;

import app.util.FeedbackReporter;

import app.share.ShareText.MessageHelper;

import app.function.Function0;

import listener.FeedbackCallback;

import kotlin.Unit;

import adapter.ReasonType;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackOptionsHandler extends FeedbackHelper {
    @Override
    public void submit(FeedbackActivity feedbackActivity, ArrayList<ReasonType> reasonList, ArrayList<Uri> uriList, EditText inputEditText, FeedbackCallback feedbackListener, Function0<Unit> feedbackEndListener) {
        Intrinsics.checkNotNullParameter(feedbackActivity, "feedbackActivity");
        Intrinsics.checkNotNullParameter(reasonList, "reasonList");
        Intrinsics.checkNotNullParameter(uriList, "uriList");
        Intrinsics.checkNotNullParameter(inputEditText, "inputEditText");
        Intrinsics.checkNotNullParameter(feedbackListener, "feedbackListener");
        Intrinsics.checkNotNullParameter(feedbackEndListener, "feedbackEndListener");
        super.submit(feedbackActivity, reasonList, uriList, inputEditText, feedbackListener, feedbackEndListener);
        // Runs after the superclass has submitted and receives the same reason list object.
        FeedbackReporter.notifyEnabledItems(feedbackActivity, 3, reasonList);
    }

    @Override
    public void submitFeedback(FeedbackActivity feedbackActivity, ArrayList<ReasonType> reasonList, ArrayList<Uri> uriList, EditText inputEditText, FeedbackCallback feedbackListener, Function0<Unit> feedbackEndListener) {
        Intrinsics.checkNotNullParameter(feedbackActivity, "feedbackActivity");
        Intrinsics.checkNotNullParameter(reasonList, "reasonList");
        Intrinsics.checkNotNullParameter(uriList, "uriList");
        Intrinsics.checkNotNullParameter(inputEditText, "inputEditText");
        Intrinsics.checkNotNullParameter(feedbackListener, "feedbackListener");
        Intrinsics.checkNotNullParameter(feedbackEndListener, "feedbackEndListener");
        super.submitFeedback(feedbackActivity, reasonList, uriList, inputEditText, feedbackListener, feedbackEndListener);
        // Reports with the same code 3 as submit once the superclass has sent the feedback.
        MessageHelper.showEvent(feedbackActivity, 3);
    }

    @Override
    public void showConfirmDialog(FeedbackActivity feedbackActivity) {
        Intrinsics.checkNotNullParameter(feedbackActivity, "feedbackActivity");
        super.showConfirmDialog(feedbackActivity);
        // Reports the result with code 3 after the superclass has shown its confirmation dialog.
        MessageHelper.showResult(feedbackActivity, 3);
    }
}
