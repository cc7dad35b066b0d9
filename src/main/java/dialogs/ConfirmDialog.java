/*
 * An AlertDialog that shows the thanks message with one OK button.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import running.tracker.gps.map.R;

// Shown when feedback has only ticked reasons: thanks the user; the page closes when it is dismissed.
public final class ConfirmDialog extends AlertDialog {
    /**
     * The constructor is private, so Companion.newInstance is the only way to create the dialog.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public ConfirmDialog newInstance(Context context) {
            return new ConfirmDialog(context);
        }
    }

    private ConfirmDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.feedback_thanks));
        // With a null listener, tapping OK only dismisses the dialog. Anything that must follow
        // has to hang on the dialog's dismiss listener.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
