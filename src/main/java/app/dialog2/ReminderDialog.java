/*
 * Asks the user to confirm setting a reminder in a non-cancelable pop-up; confirming calls the
 * listener before the dialog closes, while cancelling only closes it.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import running.tracker.gps.map.R;

public class ReminderDialog extends AlertDialog implements View.OnClickListener {

    private OnConfirmListener listener;

    public ReminderDialog(Context context, OnConfirmListener onConfirmListener) {
        super(context, R.style.PopUpDialog);
        this.listener = onConfirmListener;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_set_reminder, null);
        inflate.findViewById(R.id.tv_confirm_button).setOnClickListener(this);
        inflate.findViewById(R.id.tv_cancel_button).setOnClickListener(this);
        setView(inflate);
        // Back presses and outside taps do nothing, so only the two buttons can close the dialog.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm_button && this.listener != null) {
            this.listener.onConfirm();
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // -2 is LayoutParams.WRAP_CONTENT in both directions, so the window shrinks to the
            // inflated layout, and the no_color drawable replaces the default window background.
            window.setLayout(-2, -2);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.no_color));
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
