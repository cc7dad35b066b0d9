/*
 * Shows a login prompt dialog at a fixed size and sends its two buttons and its dismissal to a
 * single Callback. onCreateView sizes the root layout from the screen metrics, fills the message
 * text and wires both buttons to onClick. onConfirm and cancel reach the callback without closing
 * the dialog, while onDismiss reports each dismissal. show and dismiss are guarded, so calling
 * them while already showing, or after the dialog is gone, does nothing instead of throwing.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import running.tracker.gps.map.R;
import app.util2.StringDecoder;

public class LoginLeadDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = StringDecoder.decode("", "");
    /**
     * button_ll leads to onConfirm and back_iv to cancel, and any dismissal leads to dismiss, so a
     * cancel tap is followed by dismiss only if the receiver closes the dialog itself.
     */
    public interface Callback {
        void onConfirm();

        void cancel();

        void dismiss();
    }


    private int dialogWidth;
    private int dialogHeight;
    /**
     * Read by onClick and onDismiss, and a null value makes both skip notification; it can be set
     * directly or through setCallback.
     */
    public Callback callback;

    public LoginLeadDialog() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int widthPixels = getResources().getDisplayMetrics().widthPixels;
        final int heightPixels = getResources().getDisplayMetrics().heightPixels;
        // Integer math truncates: a 1080 x 2400 px display gives a 945 x 1920 px dialog, that is
        // 7/8 of the width and 80% of the height.
        dialogWidth = widthPixels * 7 / 8;
        dialogHeight = heightPixels * 80 / 100;
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_login_lead, container);
        final ConstraintLayout rootLayout = root.findViewById(R.id.ly_root);
        final ImageView backView = root.findViewById(R.id.back_iv);
        root.findViewById(R.id.button_ll).setOnClickListener(this);
        TextView contentView = root.findViewById(R.id.content_tv);
        contentView.setText(getString(R.string.login_title, StringDecoder.decode("", "")));
        backView.setOnClickListener(this);
        // The computed sizes go into the root layout's params rather than the window, so the
        // dialog content takes this fixed size.
        rootLayout.getLayoutParams().width = dialogWidth;
        rootLayout.getLayoutParams().height = dialogHeight;
        getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
        getDialog().getWindow().requestFeature(1);
        return root;
    }

    @Override
    public void dismiss() {
        // Always routes through the guarded state-loss path, so dismissing after the state is
        // saved does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // Only a dialog that exists and is showing is dismissed, and any exception from the
            // dismissal is printed and swallowed.
            if (getDialog() != null && getDialog().isShowing()) {
                super.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) {
            return;
        }
        // Stops a second show of the same instance while it is visible, and exceptions from
        // showing are printed rather than thrown.
        if (getDialog() != null && getDialog().isShowing()) {
            return;
        }
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive after the fragment is detached are ignored.
        if (!isAdded()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.button_ll) {
            Callback callback = this.callback;
            if (callback != null) {
                callback.onConfirm();
            }
        } else if (id == R.id.back_iv) {
            Callback callback = this.callback;
            if (callback != null) {
                callback.cancel();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback hears of the dismissal before the framework's own dismissal handling runs.
        Callback callback = this.callback;
        if (callback != null) {
            callback.dismiss();
        }
        super.onDismiss(dialog);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
