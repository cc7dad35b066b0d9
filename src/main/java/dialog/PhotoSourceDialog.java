/*
 * Builds, but does not show, a list dialog that maps the chosen row to one of three Listener
 * callbacks.
 */
package dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import running.tracker.gps.map.R;

/**
 * Where a feedback photo comes from: the camera or the gallery, and, for a photo already chosen, its removal.
 */
public final class PhotoSourceDialog {
    public interface Listener {
        void onTakePhoto();

        void onPickImage();

        void onRemovePhoto();
    }

    private PhotoSourceDialog() {
    }

    public static AlertDialog create(Activity activity, boolean exchange, Listener listener) {
        // With exchange true a third "remove photo" row is added; otherwise only the camera and
        // gallery rows appear.
        CharSequence[] items = exchange
                ? new CharSequence[]{activity.getString(R.string.feedback_take_photo),
                        activity.getString(R.string.feedback_pick_image),
                        activity.getString(R.string.feedback_remove_photo)}
                : new CharSequence[]{activity.getString(R.string.feedback_take_photo),
                        activity.getString(R.string.feedback_pick_image)};
        // Only created here; the caller must call show.
        return new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    // Row 0 means the camera and row 1 the gallery. Any other index means removal,
                    // which is reachable only when exchange added the third row.
                    if (which == 0) {
                        listener.onTakePhoto();
                    } else if (which == 1) {
                        listener.onPickImage();
                    } else {
                        listener.onRemovePhoto();
                    }
                })
                .create();
    }
}
