/*
 * An AlertDialog with the permission text and one allow button that runs a View.OnClickListener.
 */
package dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import running.tracker.gps.map.R;

// Says why a permission of the share picture is needed; its button runs the given action
// (ImagePicker: ask for the permission, or open the app's settings).
public class PermissionRationaleDialog extends AlertDialog {
    public PermissionRationaleDialog(Context context, View.OnClickListener onAllow) {
        super(context);
        setMessage(context.getString(R.string.permission_dialog_text_view));
        // The click handler passes the dialog's own positive Button view to onAllow, so the
        // listener receives a View as its interface expects. AlertDialog then dismisses the
        // dialog.
        setButton(BUTTON_POSITIVE, context.getString(R.string.get_permission_activity_allow_tv),
                (d, which) -> onAllow.onClick(getButton(BUTTON_POSITIVE)));
    }
}
