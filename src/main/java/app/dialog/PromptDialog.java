/*
 * Bottom-sheet dialog that offers actions and reports the chosen one to a Listener. Factory.create
 * constructs it and then calls setupViews, which inflates the layout, sets texts according to the
 * primary flag and wires three clickable views. Each click handler replaces the dismiss listener
 * with a no-op before dismissing and then calls its own Listener method, so one click reports one
 * callback rather than its action plus listener.dismiss(). The checked, showTip and tipStyle flags
 * only shape the analytics event sent from the cancel view.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import app.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.util.NewAnalyticsHelper;

import app.util2.StringDecoder;

import app.lorlavel.Logger;

import app.databinding.LayoutBottomDialogWarmSkipBinding;

import app.dialog2.BaseBottomSheetDialog;

public final class PromptDialog extends BaseBottomSheetDialog {
    /**
     * Set once in setupViews; every later read re-checks it and throws the uninitialized-property
     * error if it is still null.
     */
    private LayoutBottomDialogWarmSkipBinding binding;
    /**
     * Works together with showTip: the cancel view's click sends the analytics event only when
     * checked is false and showTip is true.
     */
    private final boolean checked;
    public static final Factory Companion = new Factory(null);
    /**
     * Shared tag passed as the second argument to each Logger call in the click handlers.
     */
    public static final String eventName = StringDecoder.decode("", "");
    /**
     * Chooses both the texts set in setupViews and the callback of the cancel view's click:
     * onPrimary when true, onResume when false.
     */
    private final boolean primary;
    private final boolean showTip;
    /**
     * Forwarded unchanged as the last argument of the analytics event.
     */
    private final boolean tipStyle;
    private final Listener listener;

    /**
     * Stores the flags only; no views exist until setupViews runs, so callers go through
     * Factory.create.
     */
    public PromptDialog(Context context, boolean z, boolean z2, boolean z3, boolean z4, Listener listener2) {
        super(context, 0, 2, null);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(listener2, StringDecoder.decode("", ""));
        this.checked = z;
        this.primary = z2;
        this.showTip = z3;
        this.tipStyle = z4;
        this.listener = listener2;
    }

    /**
     * Default dismiss listener installed by setupViews; it forwards any dismissal not started by a
     * click handler to listener.dismiss().
     */
    private static final void onDismissed$lambda$1(PromptDialog promptDialog, DialogInterface dialogInterface) {
        promptDialog.listener.dismiss();
    }

    /**
     * Handles clicks on cancelView. Example: checked=false, showTip=true, primary=false sends the
     * event with tipStyle, dismisses silently, then calls listener.onResume() and logs.
     */
    private static final void onPrimaryClick$lambda$2(PromptDialog promptDialog, View view) {
        if (!promptDialog.checked && promptDialog.showTip) {
            NewAnalyticsHelper.sendPlanPageEvent(promptDialog.getContext(), StringDecoder.decode("", ""), promptDialog.tipStyle);
        }
        // Swapped in before dismiss(), so the dismissal that follows skips the default listener's
        // call to listener.dismiss().
        promptDialog.setOnDismissListener(dialogInterface -> ignoreDismissFirst$lambda$6(dialogInterface));
        promptDialog.dismiss();
        // The listener is called after dismiss(), so the dialog has already been dismissed when
        // onPrimary or onResume runs.
        if (promptDialog.primary) {
            promptDialog.listener.onPrimary();
            Logger.logError(StringDecoder.decode("", ""), eventName);
            return;
        }
        promptDialog.listener.onResume();
        Logger.logError(StringDecoder.decode("", ""), eventName);
    }

    // No-op dismiss listener, so a button's own action is not followed by listener.dismiss().
    private static final void ignoreDismissFirst$lambda$6(DialogInterface dialogInterface) {
    }

    /**
     * Handles clicks on messageView: dismisses without the default callback, calls
     * listener.onSecondary() and logs with eventName, regardless of all four flags.
     */
    private static final void onSecondaryClick$lambda$10(PromptDialog promptDialog, View view) {
        promptDialog.setOnDismissListener(dialogInterface -> ignoreDismissSecond$lambda$9(dialogInterface));
        promptDialog.dismiss();
        promptDialog.listener.onSecondary();
        Logger.logError(StringDecoder.decode("", ""), eventName);
    }

    private static final void ignoreDismissSecond$lambda$9(DialogInterface dialogInterface) {
    }

    /**
     * Handles clicks on iconView: it silences the default listener, then calls listener.dismiss()
     * directly, so this path yields exactly one dismiss call and writes no log.
     */
    private static final void onTertiaryClick$lambda$11(PromptDialog promptDialog, View view) {
        promptDialog.setOnDismissListener(dialogInterface -> ignoreDismissThird$lambda$12(dialogInterface));
        promptDialog.dismiss();
        promptDialog.listener.dismiss();
    }

    private static final void ignoreDismissThird$lambda$12(DialogInterface dialogInterface) {
    }

    /**
     * Must run once before the dialog is used, as Factory.create does. Roles: cancelView triggers
     * onPrimaryClick, messageView onSecondaryClick, iconView onTertiaryClick.
     */
    public final void setupViews() {
        // Cancelable, so a back press or an outside touch dismisses through the default listener
        // installed below and reaches listener.dismiss().
        setCancelable(true);
        LayoutBottomDialogWarmSkipBinding inflate = LayoutBottomDialogWarmSkipBinding.inflate(LayoutInflater.from(getContext()));
        this.binding = inflate;
        LayoutBottomDialogWarmSkipBinding layoutBottomDialogWarmSkipBinding = null;
        // Each binding read below repeats this null check; since binding was just assigned from
        // inflate, the checks pass whenever inflate returns non-null.
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            inflate = null;
        }
        setContentView(inflate.getRoot());
        // Installed before any click wiring; each click handler replaces it just before
        // dismissing.
        setOnDismissListener(dialogInterface -> onDismissed$lambda$1(this, dialogInterface));
        LayoutBottomDialogWarmSkipBinding layoutBottomDialogWarmSkipBinding2 = this.binding;
        if (layoutBottomDialogWarmSkipBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            layoutBottomDialogWarmSkipBinding2 = null;
        }
        // primary=true picks the positive strings for confirm and title and the disable text for
        // cancelView; primary=false picks the negative strings and the later text.
        layoutBottomDialogWarmSkipBinding2.confirmView.setText(this.primary ? getContext().getString(R.string.plan_dialog_primary_positive) : getContext().getString(R.string.plan_dialog_primary_negative));
        LayoutBottomDialogWarmSkipBinding layoutBottomDialogWarmSkipBinding3 = this.binding;
        if (layoutBottomDialogWarmSkipBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            layoutBottomDialogWarmSkipBinding3 = null;
        }
        layoutBottomDialogWarmSkipBinding3.titleView.setText(this.primary ? getContext().getString(R.string.plan_dialog_message_primary_positive) : getContext().getString(R.string.plan_dialog_message_primary_negative));
        LayoutBottomDialogWarmSkipBinding layoutBottomDialogWarmSkipBinding4 = this.binding;
        if (layoutBottomDialogWarmSkipBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            layoutBottomDialogWarmSkipBinding4 = null;
        }
        layoutBottomDialogWarmSkipBinding4.cancelView.setText(this.primary ? getContext().getString(R.string.plan_start_disable_primary) : getContext().getString(R.string.plan_dialog_primary_later));
        LayoutBottomDialogWarmSkipBinding layoutBottomDialogWarmSkipBinding5 = this.binding;
        if (layoutBottomDialogWarmSkipBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            layoutBottomDialogWarmSkipBinding5 = null;
        }
        // cancelView, not confirmView, carries the main action handler; confirmView only receives
        // text in this method.
        layoutBottomDialogWarmSkipBinding5.cancelView.setOnClickListener(view -> onPrimaryClick$lambda$2(this, view));
        LayoutBottomDialogWarmSkipBinding layoutBottomDialogWarmSkipBinding6 = this.binding;
        if (layoutBottomDialogWarmSkipBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            layoutBottomDialogWarmSkipBinding6 = null;
        }
        // messageView text comes from a fixed resource ID and does not depend on the primary flag.
        layoutBottomDialogWarmSkipBinding6.messageView.setText(getContext().getString(2131821530));
        LayoutBottomDialogWarmSkipBinding layoutBottomDialogWarmSkipBinding7 = this.binding;
        if (layoutBottomDialogWarmSkipBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            layoutBottomDialogWarmSkipBinding7 = null;
        }
        layoutBottomDialogWarmSkipBinding7.messageView.setOnClickListener(view -> onSecondaryClick$lambda$10(this, view));
        LayoutBottomDialogWarmSkipBinding layoutBottomDialogWarmSkipBinding8 = this.binding;
        if (layoutBottomDialogWarmSkipBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
        } else {
            layoutBottomDialogWarmSkipBinding = layoutBottomDialogWarmSkipBinding8;
        }
        // iconView closes the dialog through onTertiaryClick, the only handler that calls
        // listener.dismiss() itself.
        layoutBottomDialogWarmSkipBinding.iconView.setOnClickListener(view -> onTertiaryClick$lambda$11(this, view));
    }

    /**
     * Holder exposed as Companion; its create method is how a dialog with views already set up is
     * obtained.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final PromptDialog create(Context context, boolean z, boolean z2, boolean z3, boolean z4, Listener listener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(listener, "listener");
            PromptDialog promptDialog = new PromptDialog(context, z, z2, z3, z4, listener);
            // setupViews runs before returning, so the caller receives a dialog whose content and
            // click handlers are already in place.
            promptDialog.setupViews();
            return promptDialog;
        }
    }

    /**
     * Callbacks the dialog fires: dismiss from iconView or any other dismissal, onPrimary or
     * onResume from cancelView depending on primary, and onSecondary from messageView.
     */
    public interface Listener {
        void dismiss();

        void onPrimary();

        void onResume();

        void onSecondary();
    }
}
