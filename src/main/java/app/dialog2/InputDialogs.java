/*
 * Shows a rename dialog prefilled with the current text and renames a route when the positive
 * button is pressed. The dialog closes and the listener gets the new name only after RouteMapCache
 * accepts the rename; empty text is ignored, and a failed rename shows a toast while the dialog
 * stays open.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.route.cache.RouteMapCache;

import running.tracker.gps.map.R;

public class InputDialogs {

    public interface OnInputListener {
        void onInput(String str);
    }

    public static void showInputDialog(final Context context, final int routeId, String text, final OnInputListener listener) {
        if (context == null) {
            return;
        }

        final RenameDialog dialog = new RenameDialog(context);
        dialog.setText2(text);
        dialog.show();
        // The click listener is attached after show() and replaces the button's default behaviour,
        // so the dialog does not close by itself on empty input or a failed rename.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RenameDialog renameDialog = dialog;
                if (renameDialog == null || listener == null || context == null) {
                    return;
                }
                String text = renameDialog.getText();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (!RouteMapCache.renameRoute(context, routeId, text)) {
                    Context context2 = context;
                    Toast.makeText(context2, context2.getString(R.string.txt_route_rename_title_error), Toast.LENGTH_LONG).show();
                    return;
                }
                dialog.dismiss();
                listener.onInput(text);
            }
        });
    }
}
