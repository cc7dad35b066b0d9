/*
 * Decides when to show a rating dialog, using a counter kept through IntPrefs. Counts of 4 or less
 * jump to 5 and allow a prompt, while 5 to 7 only count up. Counts of 8 or 9 jump to 10 and allow
 * a prompt, and 10 or more never prompt. Starting from 0, repeated calls prompt on the first and
 * fifth. PromptCallback sets the counter to 10 once the user rates or sends feedback, which ends
 * all further prompts.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.util2.StringDecoder;
import callbacks.RatingListener;
import rating.DialogBuilder;

public class RatingPrompt {

    public static boolean showRatingIfNeeded(AppCompatActivity activityCtx, boolean forceShow) {
        if (!shouldShowRating(activityCtx)) return false;

        IntPrefs prefsAccessor = new IntPrefs(activityCtx);
        // The logged value is the counter before this call changes it.
        int ratingCount = prefsAccessor.getStoredValue();

        Log.e(StringDecoder.decode("", ""), ratingCount + StringDecoder.decode("", ""));

        if (ratingCount >= 10) {
            return false;
        }

        boolean canPrompt = false;

        // Example: 0 becomes 5 with a prompt, then 5, 6 and 7 step to 8 without one, and 8 becomes
        // 10 with a prompt.
        if (ratingCount <= 4) {
            ratingCount = 5;
            canPrompt = true;
        } else if (ratingCount == 8 || ratingCount == 9) {
            ratingCount = 10;
            canPrompt = true;
        } else {
            ratingCount++;
        }

        // With forceShow false this only reports whether a prompt is due and stores nothing, so
        // calling it this way never moves the counter.
        if (!forceShow) {
            return canPrompt;
        }

        // forceShow is always true at this point, so only canPrompt decides whether the dialog is
        // shown.
        if (canPrompt && forceShow) {
            AnalyticsHelper.sendSelectContentEvent(activityCtx, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            showRatingDialog(activityCtx);
        }

        // The new count is saved whether or not the dialog was shown.
        prefsAccessor.setStoredValue(ratingCount);
        return canPrompt;
    }

    /**
     * Both the config check and a non-emulator device are required.
     */
    public static boolean shouldShowRating(Context context) {
        return ConfigChecker.checkConfig(context)
                && !build.BuildChecker.isEmulator();
    }

    /**
     * A null activity shows nothing.
     */
    public static void showRatingDialog(Activity activity) {
        if (activity == null) return;
        new DialogBuilder(activity, false, false).show(activity, new PromptCallback(activity));
    }

    public static class PromptCallback implements RatingListener {
        private Activity hostActivity;

        public PromptCallback(Activity activity) {
            hostActivity = activity;
        }

        @Override
        public void onShown() {
        }

        @Override
        public void onDismissed() {
        }

        /**
         * Any star count ends future prompts by storing 10.
         */
        @Override
        public void onRated(int stars) {
            if (hostActivity == null) return;
            new IntPrefs(hostActivity).setStoredValue(10);
        }

        /**
         * Ends future prompts and then opens the app's own feedback dialog.
         */
        @Override
        public void onFeedback(int stars) {
            if (hostActivity == null) return;
            new IntPrefs(hostActivity).setStoredValue(10);
            FeedbackDialogHelper.showFeedbackDialog(hostActivity);
        }

        @Override
        public void onError(Throwable failure) {
        }

        /**
         * Forwards rating dialog events to analytics, with the action and label joined into one
         * value.
         */
        @Override
        public void onEvent(String category, String action, String label) {
            if (hostActivity == null) return;
            AnalyticsHelper.sendSelectContentEvent(hostActivity, category, action + StringDecoder.decode("", "") + label);
        }
    }
}
