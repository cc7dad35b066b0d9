/*
 * Supplies the feedback page's theme, texts and layout choices, decides whether its submit button
 * responds, and hands the finished feedback to a callback. Subclasses override these hooks.
 * getThemeRes forwards to getThemeStyle, so overriding getThemeStyle changes both.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.widget.alpha.activity.FeedbackActivity;

import java.util.ArrayList;
import java.util.List;

import app.function.Function0;
import kotlin.Unit;
import kotlin.text.StringsKt;
import listener.FeedbackCallback;
import listener.FeedbackComposer;
import model.FinishType;
import model.SubmitState;
import running.tracker.gps.map.R;

// What the feedback page shows and does; the app's pages extend it (the page class travels in the intent).
public class PageConfigAdapter {

    public int getThemeStyle(Context context, boolean isDark) {
        return R.style.feedback_theme;
    }

    public int getThemeRes(Context context, boolean isDark) {
        return getThemeStyle(context, isDark);
    }

    public boolean isColorEnabled(Context context) {
        return true;
    }

    public boolean useFlexLayout(Context context) {
        return true;
    }

    public String getTitle(Context context) {
        return context.getString(R.string.feedback_dialog_handler);
    }

    public String getHint(Context context) {
        return context.getString(R.string.feedback_helper);
    }

    public String getPhotoHint(Context context) {
        return context.getString(R.string.feedback_explanation);
    }

    /**
     * The button becomes clickable once a reason is ticked, a photo is attached or the text has a
     * non-blank character. For example, a box holding only spaces with nothing else ticked or
     * attached gives VISIBLE_NOCLICK. The loop ORs every reason instead of stopping at the first.
     */
    public SubmitState getSubmitState(Context context, ArrayList<ReasonType> reasons, List<? extends Uri> images, EditText editText) {
        boolean selected = false;
        for (ReasonType reason : reasons) {
            selected |= reason.isSelected();
        }
        return selected || !images.isEmpty() || StringsKt.trim(editText.getText()).length() > 0
                ? SubmitState.VISIBLE : SubmitState.VISIBLE_NOCLICK;
    }

    public void submit(FeedbackActivity activity, ArrayList<ReasonType> reasons, ArrayList<Uri> images, EditText editText,
                       FeedbackCallback callback, Function0<Unit> onSent) {
        // The text is trimmed before it goes into the composer. onSent runs as soon as
        // onComposerReady returns, whatever the callback did with the composer.
        callback.onComposerReady(activity, new FeedbackComposer(activity, getTitle(activity), reasons,
                StringsKt.trim(editText.getText()).toString(), images));
        onSent.invoke();
    }

    public void onFinish(FeedbackActivity activity, FinishType finishType) {
        activity.finish();
    }
}
