/*
 * Shows an alert dialog built from a custom layout with a title, a message, positive and negative
 * buttons and a close icon. The Builder collects text, listeners, styling and flags. build()
 * creates the dialog, copies those values in through static setters, and calls updateViews last so
 * bindContent pushes them into the views that the constructor already inflated. A positive click
 * reports -1 and dismisses, a negative click reports -2 and dismisses, and close cancels. onStart
 * sizes the window to wrap its content.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util2.StringDecoder;

import running.tracker.gps.map.R;

public class CustomAlertDialog extends AlertDialog implements View.OnClickListener {
    public static final String TAG = StringDecoder.decode("","");
    private TextView messageView;

    private View positiveButton;
    private TextView negativeButton;
    private TextView positiveTextView;
    private ImageView closeButton;
    private String title;
    private String message;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private TextView titleView;
    /**
     * -1 means unset, and bindContent then keeps the layout's own background; a non-null
     * positiveBackground takes precedence over this resource.
     */
    private int positiveBackgroundRes = -1;
    private Drawable positiveBackground = null;
    /**
     * Holds a color resource id, not a color value; -1 keeps the layout's text color.
     */
    private int positiveTextColor = -1;

    /**
     * Views are inflated and bound at construction, so the static setters followed by updateViews
     * can fill them before the dialog is shown.
     */
    protected CustomAlertDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        bindViews(view);
        initLayout();
        setView(view);
    }

    /**
     * These static setters only store values; nothing reaches the views until updateViews runs
     * bindContent.
     */
    static void setPositiveListener(CustomAlertDialog customAlertDialog, DialogInterface.OnClickListener onClickListener) {
        customAlertDialog.positiveListener = onClickListener;
    }

    static void setPositiveText(CustomAlertDialog customAlertDialog, CharSequence charSequence) {
        customAlertDialog.positiveText = charSequence;
    }

    static void setPositiveTextColor(CustomAlertDialog customAlertDialog, int colorRes) {
        customAlertDialog.positiveTextColor = colorRes;
    }

    static void setTitle(CustomAlertDialog customAlertDialog, String str) {
        customAlertDialog.title = str;
    }

    static void updateViews(CustomAlertDialog customAlertDialog) {
        customAlertDialog.bindContent();
    }

    private void bindViews(View view) {
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.messageView = (TextView) view.findViewById(R.id.tv_message);
        this.positiveButton = view.findViewById(R.id.btn_positive);
        this.negativeButton = (TextView) view.findViewById(R.id.tv_negative);
        this.positiveTextView = (TextView) view.findViewById(R.id.tv_positive);
        this.closeButton = (ImageView) view.findViewById(R.id.iv_close);
    }

    private void initLayout() {
    }

    /**
     * Depends on bindViews having run. A null title, message or text shows as empty, because
     * TextView treats null text as empty.
     */
    private void bindContent() {
        this.titleView.setText(this.title);
        this.messageView.setText(this.message);
        this.positiveTextView.setText(this.positiveText);
        this.negativeButton.setText(this.negativeText);
        // With the Builder defaults, positiveBackground is null and positiveBackgroundRes is -1,
        // so neither branch runs.
        if (this.positiveBackground != null) {
            this.positiveButton.setBackground(this.positiveBackground);
        } else if (this.positiveBackgroundRes != -1) {
            this.positiveButton.setBackgroundResource(this.positiveBackgroundRes);
        }
        if (this.positiveTextColor != -1) {
            // Resolves the stored resource id to a color through Resources.getColor.
            this.positiveTextView.setTextColor(getContext().getResources().getColor(this.positiveTextColor));
        }
        // Click handlers are attached on each call; calling again only reassigns the same handler.
        this.positiveButton.setOnClickListener(this);
        this.negativeButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    static void setMessage(CustomAlertDialog customAlertDialog, String str) {
        customAlertDialog.message = str;
    }

    static void setNegativeListener(CustomAlertDialog customAlertDialog, DialogInterface.OnClickListener onClickListener) {
        customAlertDialog.negativeListener = onClickListener;
    }

    static void setNegativeText(CustomAlertDialog customAlertDialog, CharSequence charSequence) {
        customAlertDialog.negativeText = charSequence;
    }

    static void setPositiveBackground(CustomAlertDialog customAlertDialog, Drawable drawable) {
        customAlertDialog.positiveBackground = drawable;
    }

    static void setPositiveBackgroundResource(CustomAlertDialog customAlertDialog, int resId) {
        customAlertDialog.positiveBackgroundRes = resId;
    }

    @Override
    public void onClick(View view) {
        // Clicks from views with other ids do nothing. -1 and -2 are
        // DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        int id = view.getId();
        if (id != R.id.btn_positive) {
            if (id != R.id.iv_close) {
                if (id == R.id.tv_negative) {
                    if (this.negativeListener != null) {
                        this.negativeListener.onClick(this, -2);
                    }
                    dismiss();
                    return;
                }
                return;
            }
            // Uses cancel() rather than dismiss(), so the cancel listener runs as well as the
            // dismiss listener.
            cancel();
            return;
        }
        if (this.positiveListener != null) {
            this.positiveListener.onClick(this, -1);
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // -2 is WRAP_CONTENT for both width and height; the window background is replaced with
            // the no_color resource loaded as a drawable.
            window.setLayout(-2, -2);
            window.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.color.no_color));
        }
    }

    /**
     * Holds dialog settings until build; cancelable and canceledOnTouchOutside default to true,
     * and the -1 values mean unset as in the dialog.
     */
    public static class Builder {
        private String title;
        private String message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private int positiveBackgroundRes = -1;
        private Drawable positiveBackground = null;
        private int positiveTextColor = -1;
        private Context appContext;

        public Builder(Context context) {
            this.appContext = context.getApplicationContext();
        }

        /**
         * The dialog is created with the context passed here, not the one given to the Builder
         * constructor. updateViews runs last, so every value set beforehand is shown.
         */
        public CustomAlertDialog build(Context context) {
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            CustomAlertDialog.setTitle(dialog, this.title);
            CustomAlertDialog.setMessage(dialog, this.message);
            CustomAlertDialog.setPositiveText(dialog, this.positiveText);
            CustomAlertDialog.setPositiveListener(dialog, this.positiveListener);
            CustomAlertDialog.setNegativeText(dialog, this.negativeText);
            CustomAlertDialog.setNegativeListener(dialog, this.negativeListener);
            CustomAlertDialog.setPositiveBackgroundResource(dialog, this.positiveBackgroundRes);
            CustomAlertDialog.setPositiveBackground(dialog, this.positiveBackground);
            CustomAlertDialog.setPositiveTextColor(dialog, this.positiveTextColor);
            dialog.setOnDismissListener(this.dismissListener);
            dialog.setCancelable(this.cancelable);
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            dialog.setOnCancelListener(this.cancelListener);
            CustomAlertDialog.updateViews(dialog);
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String str) {
            this.message = str;
            return this;
        }

        public Builder setNegativeButton(String str, DialogInterface.OnClickListener onClickListener) {
            this.negativeText = str;
            this.negativeListener = onClickListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.cancelListener = onCancelListener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setPositiveButton(String str, DialogInterface.OnClickListener onClickListener) {
            this.positiveText = str;
            this.positiveListener = onClickListener;
            return this;
        }

        public Builder setTitle(String str) {
            this.title = str;
            return this;
        }

        /**
         * Shows the dialog at once and returns it so the caller can dismiss it later.
         */
        public CustomAlertDialog buildAndShow(Context context) {
            CustomAlertDialog dialog = build(context);
            dialog.show();
            return dialog;
        }
    }
}
