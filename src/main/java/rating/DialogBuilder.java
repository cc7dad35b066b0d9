/*
 * Shows a five-star rating dialog and reports each step to a RatingListener. The OK button reads
 * the stars and either opens the store page or asks for feedback. Dismissal, showing and any error
 * go to the listener as well.
 */
package rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import callbacks.RatingListener;
import running.tracker.gps.map.R;

/**
 * The five-star rating dialog: four or five stars open the app's store page, fewer stars hand
 * over to the app's feedback.
 */
public class DialogBuilder {
    /**
     * Star counts from this value up lead to the store page.
     */
    private static final int STORE_STARS = 4;
    private final boolean darkTheme;
    private final boolean cancelOnTouchOutside;

    public DialogBuilder(Activity activity, boolean darkTheme, boolean cancelOnTouchOutside) {
        this.darkTheme = darkTheme;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    public void show(final Activity activity, final RatingListener listener) {
        try {
            final RatingBar ratingBar = new RatingBar(activity);
            ratingBar.setNumStars(5);
            ratingBar.setStepSize(1f);
            FrameLayout container = new FrameLayout(activity);
            // 16 dp is turned into pixels; at a density of 2.0 the padding is 32 px.
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            container.setPadding(padding, padding, padding, 0);
            container.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            AlertDialog dialog = new AlertDialog.Builder(activity, darkTheme ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                    .setTitle(R.string.app_name)
                    .setView(container)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        // With a step size of 1 the rating is a whole number, so the cast loses
                        // nothing.
                        int stars = (int) ratingBar.getRating();
                        listener.onEvent("rating", "submit", String.valueOf(stars));
                        // Four or five stars open the store and call onRated, one to three call
                        // onFeedback, and zero stars only log the submit event.
                        if (stars >= STORE_STARS) {
                            openStore(activity);
                            listener.onRated(stars);
                        } else if (stars > 0) {
                            listener.onFeedback(stars);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onEvent("rating", "cancel", ""))
                    .create();
            // Whether a touch outside the dialog cancels it comes from the constructor.
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            // Runs however the dialog closes: either button, back, or a touch outside it.
            dialog.setOnDismissListener(d -> listener.onDismissed());
            dialog.show();
            // Called only after show succeeded.
            listener.onShown();
        } catch (Exception e) {
            // If building or showing the dialog throws, onShown is not called and the exception
            // goes to onError.
            listener.onError(e);
        }
    }

    /**
     * Tries the market scheme first and falls back to the store web page. If no app handles
     * either, nothing happens.
     */
    private static void openStore(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
