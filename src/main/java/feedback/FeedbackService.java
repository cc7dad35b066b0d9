/*
 * Two ways into feedback: launching FeedbackActivity, or handing a ready composer straight to the
 * callback.
 */
package feedback;

import android.app.Activity;
import android.net.Uri;

import androidx.appcompat.widget.alpha.activity.FeedbackActivity;

import java.util.ArrayList;

import adapter.PageConfigAdapter;
import adapter.ReasonType;
import listener.FeedbackCallback;
import listener.FeedbackComposer;

// Opens the feedback page, or without a page hands a composer straight to the callback.
public final class FeedbackService {
    public static final FeedbackService INSTANCE = new FeedbackService();

    private FeedbackService() {
    }

    public void open(Activity activity, boolean isDark, ArrayList<ReasonType> reasons, FeedbackCallback callback,
                     Class<? extends PageConfigAdapter> page, ArrayList<Uri> photos) {
        // The page class is passed before the callback, an order that differs from this method's
        // own parameters.
        FeedbackActivity.Companion.launch(activity, isDark, reasons, page, callback, photos);
    }

    public void open(Activity activity, String title, FeedbackCallback callback) {
        // No page opens. A composer built from the title, with three null arguments, is passed to
        // the callback synchronously on the caller's thread.
        callback.onComposerReady(activity, new FeedbackComposer(activity, title, null, null, null));
    }
}
