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

import feedback.ScheduledItem;
import feedback.BaseFeedbackHelper;

import types.FinishType;
import types.SubmitState;

import dialogs.ConfirmDialog;

import listeners.FeedbackCallback;

import app.function.Function0;

import kotlin.Unit;

public class FeedbackHelper extends BaseFeedbackHelper {
    private static final void onDismiss(FeedbackActivity feedbackActivity, DialogInterface dialogInterface) {
        if (feedbackActivity.isFinishing()) {
            return;
        }
        feedbackActivity.finishWithType(false, FinishType.BACK_BUTTON);
    }

    // Submit is clickable once a reason is selected, text is entered or an image is attached
    @Override // feedback.BaseFeedbackHelper
    public SubmitState getSubmitButtonState(Context context, ArrayList<ScheduledItem> arrayList, List<? extends Uri> list, EditText editText) {
        boolean z;
        if (!arrayList.isEmpty()) {
            Iterator<ScheduledItem> it = arrayList.iterator();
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
        boolean z2 = z | (StringsKt.trim(editText.getText()).length() > 0);
        return !list.isEmpty() | z2 ? SubmitState.VISIBLE : SubmitState.VISIBLE_NOCLICK;
    }

    @Override // feedback.BaseFeedbackHelper
    public void onFinished(FeedbackActivity feedbackActivity, FinishType finishType) {
        super.onFinished(feedbackActivity, finishType);
        ViewUtils.overrideTransition(feedbackActivity, true, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override // feedback.BaseFeedbackHelper
    public String getTitle(Context context) {
        return context.getString(2131821509);
    }

    @Override // feedback.BaseFeedbackHelper
    public String getHint(Context context) {
        return context.getString(2131821953);
    }

    @Override // feedback.BaseFeedbackHelper
    public int getThemeStyle(Context context, boolean isDarkMode) {
        return R.style.map_fb_DarkTheme;
    }

    // Without images or text a confirm dialog is shown instead of sending
    @Override // feedback.BaseFeedbackHelper
    public void submit(FeedbackActivity feedbackActivity, ArrayList<ScheduledItem> arrayList, ArrayList<Uri> arrayList2, EditText editText, FeedbackCallback feedbackCallback, Function0<Unit> function0) {
        if (!arrayList2.isEmpty() || StringsKt.trim(editText.getText()).length() > 0) {
            submitFeedback(feedbackActivity, arrayList, arrayList2, editText, feedbackCallback, function0);
        } else {
            showConfirmDialog(feedbackActivity);
        }
    }

    public void submitFeedback(FeedbackActivity feedbackActivity, ArrayList<ScheduledItem> feedbackList, ArrayList<Uri> list, EditText editText, FeedbackCallback feedbackCallback, Function0<Unit> feedbackEndCb) {
        super.submit(feedbackActivity, feedbackList, list, editText, feedbackCallback, feedbackEndCb);
    }

    public void showConfirmDialog(FeedbackActivity feedbackActivity) {
        ConfirmDialog dialog = ConfirmDialog.Companion.newInstance(feedbackActivity);
        dialog.setOnDismissListener(dialogInterface -> onDismiss(feedbackActivity, dialogInterface));
        dialog.show();
    }
}
