/*
 * Both the dialog and its Builder pass the v7_alert_dialog_theme style, so dialogs created either
 * way share that theme.
 */
package app.dialog2;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import running.tracker.gps.map.R;

public class ThemedAlertDialog extends AlertDialog {
    protected ThemedAlertDialog(Context context) {
        super(context, R.style.v7_alert_dialog_theme);
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context, R.style.v7_alert_dialog_theme);
        }
    }
}
