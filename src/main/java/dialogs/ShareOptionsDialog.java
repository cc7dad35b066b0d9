/*
 * Wraps a two-row AlertDialog and reports its life cycle to one ShareOptionsListener.
 */
package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import running.tracker.gps.map.R;

// Where the share picture comes from (ImagePicker.show2): the camera or the gallery.
public final class ShareOptionsDialog {
    public interface ShareOptionsListener {
        void onCameraClick(ShareOptionsDialog dialog);

        void onGalleryClick(ShareOptionsDialog dialog);

        // The dialog was cancelled without a choice.
        void dismiss();

        void onOpened();

        void onClosed();
    }

    private final AlertDialog dialog;

    /**
     * The dialog is built here but shown only by show.
     */
    public ShareOptionsDialog(Activity activity, boolean ignore, ShareOptionsListener listener) {
        CharSequence[] items = new CharSequence[]{activity.getString(R.string.feedback_take_photo),
                activity.getString(R.string.feedback_pick_image)};
        dialog = new AlertDialog.Builder(activity)
                .setItems(items, (d, which) -> {
                    if (which == 0) {
                        listener.onCameraClick(this);
                    } else {
                        listener.onGalleryClick(this);
                    }
                })
                .create();
        // Showing calls onOpened. Back or an outside tap calls dismiss and then onClosed. Choosing
        // a row closes the dialog without calling dismiss, so onClosed runs on every close.
        dialog.setOnShowListener(d -> listener.onOpened());
        dialog.setOnCancelListener(d -> listener.dismiss());
        dialog.setOnDismissListener(d -> listener.onClosed());
    }

    public void show() {
        dialog.show();
    }

    public void close() {
        dialog.dismiss();
    }
}
