/*
 * Shows a dialog built from an inflated layout whose confirm view and optional cancel view both
 * send clicks to one handler. Confirm runs the first that applies: a caller-supplied listener, the
 * app settings screen, or a local broadcast of confirmAction when it is not empty. Cancel
 * broadcasts cancelAction when it is set. Both buttons dismiss the dialog afterwards. Subclasses
 * can swap the layout through getLayoutResId and adjust the view through onViewInflated; both run
 * before the buttons are looked up.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util.NumberFormatter;

import running.tracker.gps.map.R;

public class PermissionDialog extends AlertDialog implements View.OnClickListener {
    boolean openSettingsOnConfirm = false;
    String confirmAction = "";
    String cancelAction = "";

    private TextView confirmButton;

    /**
     * Set to true by a click on either button and never cleared in this class, so it tells whether
     * a button closed the dialog.
     */
    protected boolean clicked = false;
    private View.OnClickListener confirmListener;

    public PermissionDialog(Context context, boolean openSettingsOnConfirm, String confirmAction, boolean googlePlayBlock, String cancelAction, View.OnClickListener confirmListener) {
        super(context);
        // getLayoutResId and onViewInflated are called from the constructor, before a subclass's
        // own field initializers run, so overrides must not rely on their instance fields.
        View view = LayoutInflater.from(context).inflate(getLayoutResId(), null);

        onViewInflated(view);

        // The layout must contain tv_confirm_button; unlike the cancel view, it is not
        // null-checked.
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm_button);
        confirmButton.setOnClickListener(this);

        View mCancelView = view.findViewById(R.id.tv_cancel_button);
        if (null != mCancelView) {
            mCancelView.setOnClickListener(this);
        }

        // tv_prompt only has to exist when googlePlayBlock is true; its text is then replaced with
        // a fixed string resource.
        TextView textView = (TextView) view.findViewById(R.id.tv_prompt);
        if (googlePlayBlock) {
            // string resource id
            textView.setText(2131821124);
        }

        setView(view);

        // Touches outside the dialog do not cancel it, so the buttons are the intended way to
        // close it.
        setCanceledOnTouchOutside(false);

        // These fields are read only in onClick, so assigning them after setView is enough.
        this.openSettingsOnConfirm = openSettingsOnConfirm;
        this.confirmAction = confirmAction;
        this.cancelAction = cancelAction;
        this.confirmListener = confirmListener;
    }

    protected int getLayoutResId() {
        return R.layout.dialog_drive_permission;
    }

    protected void onViewInflated(View view) {
    }

    @Override
    public void onClick(View v) {
        clicked = true;

        int i = v.getId();
        if (i == R.id.tv_cancel_button) {
            if (!TextUtils.isEmpty(cancelAction)) {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent(cancelAction));
            }

            dismiss();
        } else if (i == R.id.tv_confirm_button) {
            // When confirmListener is set, it takes priority, and openSettingsOnConfirm and
            // confirmAction are ignored.
            if (confirmListener != null) {
                confirmListener.onClick(v);
            } else if (openSettingsOnConfirm) {
                AppContexts.openAppSettings(v.getContext());
            } else {
                if (!TextUtils.isEmpty(confirmAction)) {
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent(confirmAction));
                }
            }

            dismiss();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getWindow();
        if (null != window) {
            // Lets the window wrap the layout's size rather than use the default dialog width, and
            // gives it the no_color background.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.no_color));
        }

    }

    /**
     * Gives the confirm button a rectangular gradient with 23dp corners. Nothing happens when
     * colors is null.
     */
    public void setBackgroundColors(int[] colors) {
        if (confirmButton != null && colors != null) {
            GradientDrawable drawable = NumberFormatter.createGradientDrawable(colors);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(ScreenUtils.dpToPx(getContext(),23f));
            confirmButton.setBackground(drawable);
        }
    }
}
