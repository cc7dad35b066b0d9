/*
 * Configures the feedback page by overriding PageConfigAdapter hooks for the title, hint, theme,
 * closing animation and submit behaviour. getSubmitState makes the submit button clickable when a
 * reason is selected, text is typed or an image is attached. submit then applies a stricter check
 * that needs text or an image. When that check passes, it sends through the base class. Otherwise
 * it shows a ConfirmDialog, and dismissing the dialog closes the activity.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.widget.alpha.activity.FeedbackActivity;

import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

import running.tracker.gps.map.R;

import adapter.ReasonType;
import adapter.PageConfigAdapter;

import model.FinishType;
import model.SubmitState;

import dialogs.ConfirmDialog;

import listener.FeedbackCallback;

import app.function.Function0;

import kotlin.Unit;

public class FeedbackHelper extends PageConfigAdapter {
    /**
     * Activities that are already finishing are skipped, so the page is not finished twice.
     * Otherwise the page closes as if the back button had been pressed.
     */
    private static final void onDismiss(FeedbackActivity feedbackActivity, DialogInterface dialogInterface) {
        if (feedbackActivity.isFinishing()) {
            return;
        }
        feedbackActivity.finishWithType(false, FinishType.BACK_BUTTON);
    }

    // Submit is clickable once a reason is selected, text is entered or an image is attached
    @Override // adapter.PageConfigAdapter
    public SubmitState getSubmitState(Context context, ArrayList<ReasonType> arrayList, List<? extends Uri> list, EditText editText) {
        boolean z;
        // An empty reason list counts as nothing selected. Otherwise the loop stops at the first
        // selected reason.
        if (!arrayList.isEmpty()) {
            Iterator<ReasonType> it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    z = false;
                    break;
                } else if (it.next().isSelected()) {
                    z = true;
                    break;
                }
            }
        } else {
            z = false;
        }
        // The text is trimmed first, so input of only spaces does not count as entered text.
        boolean z2 = z | (StringsKt.trim(editText.getText()).length() > 0);
        // Uses the non-short-circuit | on booleans. For example, no selected reason, blank text
        // and one attached image still gives VISIBLE.
        return !list.isEmpty() | z2 ? SubmitState.VISIBLE : SubmitState.VISIBLE_NOCLICK;
    }

    @Override // adapter.PageConfigAdapter
    public void onFinish(FeedbackActivity feedbackActivity, FinishType finishType) {
        // The base finish handling runs first, and the left/right slide animation is applied after
        // it.
        super.onFinish(feedbackActivity, finishType);
        ViewUtils.overrideTransition(feedbackActivity, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override // adapter.PageConfigAdapter
    public String getTitle(Context context) {
        return context.getString(2131821509);
    }

    @Override // adapter.PageConfigAdapter
    public String getHint(Context context) {
        return context.getString(2131821953);
    }

    @Override // adapter.PageConfigAdapter
    public int getThemeStyle(Context context, boolean isDarkMode) {
        // isDarkMode is ignored, so the dark feedback theme is returned in both modes.
        return R.style.map_fb_DarkTheme;
    }

    // Without images or text a confirm dialog is shown instead of sending
    @Override // adapter.PageConfigAdapter
    public void submit(FeedbackActivity feedbackActivity, ArrayList<ReasonType> arrayList, ArrayList<Uri> arrayList2, EditText editText, FeedbackCallback feedbackCallback, Function0<Unit> function0) {
        // This check ignores reasons. With a reason selected but no text and no images, the button
        // is clickable, yet pressing it opens the confirm dialog instead of sending.
        if (!arrayList2.isEmpty() || StringsKt.trim(editText.getText()).length() > 0) {
            submitFeedback(feedbackActivity, arrayList, arrayList2, editText, feedbackCallback, function0);
        } else {
            showConfirmDialog(feedbackActivity);
        }
    }

    /**
     * Passes everything unchanged to the base submit, bypassing the text-or-image check in submit.
     */
    public void submitFeedback(FeedbackActivity feedbackActivity, ArrayList<ReasonType> feedbackList, ArrayList<Uri> list, EditText editText, FeedbackCallback feedbackCallback, Function0<Unit> feedbackEndCb) {
        super.submit(feedbackActivity, feedbackList, list, editText, feedbackCallback, feedbackEndCb);
    }

    public void showConfirmDialog(FeedbackActivity feedbackActivity) {
        ConfirmDialog dialog = ConfirmDialog.Companion.newInstance(feedbackActivity);
        // The dismiss listener is registered before show, so any dismissal of the dialog leads
        // into onDismiss.
        dialog.setOnDismissListener(dialogInterface -> onDismiss(feedbackActivity, dialogInterface));
        dialog.show();
    }
}
