/*
 * Configures a feedback page. Title and hint come from string resources, and getSubmitState
 * decides whether the submit control can be clicked. submit either hands off to the inherited
 * submission or shows a confirm dialog whose dismissal finishes the activity. Both submit branches
 * report with the constant 1 and then pass the reason list to FeedbackReporter, and onFinish adds
 * a slide transition after the base finish.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Editable;
import android.widget.EditText;

import androidx.appcompat.widget.alpha.activity.FeedbackActivity;

import app.util.FeedbackReporter;
import app.util.ViewUtils;
import app.share.ShareText;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;

import model.SubmitState;
import model.FinishType;
import adapter.PageConfigAdapter;
import adapter.ReasonType;
import listener.FeedbackCallback;
import dialogs.ConfirmDialog;

public final class FeedbackDialogHandler extends PageConfigAdapter {

    @Override
    public String getTitle(Context context) {
        String string = context.getString(2131821509);
        return string;
    }

    @Override
    public String getHint(Context context) {
        String string = context.getString(2131821948);
        return string;
    }

    @Override
    public SubmitState getSubmitState(
            Context context,
            ArrayList<ReasonType> reasonList,
            List<? extends Uri> images,
            EditText descriptionEditText
    ) {
        // The control is enabled when there is at least one image, a selected reason, or non-blank
        // text. Example: no images, no selected reasons and text of only spaces trims to length 0,
        // giving VISIBLE_NOCLICK. A null reason list counts as no selection.
        boolean hasSelectedReason = false;
        if (reasonList != null && !reasonList.isEmpty()) {
            for (ReasonType reason : reasonList) {
                if (reason.isSelected()) {
                    hasSelectedReason = true;
                    break;
                }
            }
        }

        Editable editable = descriptionEditText.getText();
        boolean hasReason = hasSelectedReason
                || kotlin.text.StringsKt.trim(editable).length() > 0;
        return !images.isEmpty() | hasReason
                ? SubmitState.VISIBLE
                : SubmitState.VISIBLE_NOCLICK;
    }

    @Override
    public void submit(
            FeedbackActivity feedbackActivity,
            ArrayList<ReasonType> reasonList,
            ArrayList<Uri> uriList,
            EditText inputEditText,
            FeedbackCallback feedbackListener,
            app.function.Function0<kotlin.Unit> function0
    ) {
        // Unlike getSubmitState, selected reasons alone do not take the inherited path. Only
        // attached images or non-blank text do; otherwise the confirm dialog is shown.
        if ((uriList.isEmpty() ^ true) || kotlin.text.StringsKt.trim(inputEditText.getText()).length() > 0) {
            super.submit(feedbackActivity, reasonList, uriList, inputEditText, feedbackListener, function0);
            ShareText.MessageHelper.showEvent(feedbackActivity, 1);
        } else {
            ConfirmDialog dialog = ConfirmDialog.Companion.newInstance(feedbackActivity);
            dialog.setOnDismissListener(di -> {
                showSuccessOnDismiss(feedbackActivity, di);
            });
            dialog.show();
            ShareText.MessageHelper.showResult(feedbackActivity, 1);
        }

        FeedbackReporter.notifyEnabledItems(feedbackActivity, 1, reasonList);
    }

    private static final void showSuccessOnDismiss(FeedbackActivity activity, DialogInterface it) {
        // Skips finishing when the activity is already finishing, so a dismissal during teardown
        // does not finish it again.
        if (!activity.isFinishing()) {
            activity.finishWithType(false, FinishType.SUCCESS_DIALOG);
        }
    }

    @Override
    public void onFinish(FeedbackActivity feedbackActivity, FinishType finishType) {
        super.onFinish(feedbackActivity, finishType);
        ViewUtils.overrideTransition(
                feedbackActivity,
                true,
                R.anim.slide_in_left,
                R.anim.slide_out_right
        );
    }
}
