/*
 * Shows the warm-up exit sheet and routes each button to exactly one Listener call. Factory.create
 * is the way to build it, because setupViews must run before show to inflate the content and wire
 * the buttons.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.databinding.WarmFinishDialogBinding;
import app.dialog2.BaseBottomSheetDialog;

/**
 * Asked when the warm-up is left: finish (primary), go on to the workout (tertiary, only where
 * skipping is allowed) or close the sheet and carry on warming up (dismiss).
 */
public final class StatusDialog extends BaseBottomSheetDialog {
    public static final Factory FACTORY = new Factory();

    private final boolean allowSkip;
    private final Listener listener;
    private WarmFinishDialogBinding binding;

    public StatusDialog(Context context, boolean allowSkip, Listener listener) {
        super(context, 0, 2, null);
        this.allowSkip = allowSkip;
        this.listener = listener;
    }

    private void setupViews() {
        setCancelable(true);
        binding = WarmFinishDialogBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // The close button, and back since the sheet is cancelable, end here and report dismiss().
        setOnDismissListener(dialog -> listener.dismiss());
        binding.tvConfirm.setVisibility(allowSkip ? View.VISIBLE : View.GONE);
        binding.tvConfirm.setOnClickListener(view -> {
            // Clearing the dismiss listener first keeps dismiss() from also reporting
            // listener.dismiss(), so a tap yields only onTertiaryAction.
            setOnDismissListener(null);
            dismiss();
            listener.onTertiaryAction();
        });
        binding.tvCancel.setOnClickListener(view -> {
            // Same order as above: only onPrimaryAction is reported, after the sheet closes.
            setOnDismissListener(null);
            dismiss();
            listener.onPrimaryAction();
        });
        binding.ivClose.setOnClickListener(view -> dismiss());
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Each call makes a fresh dialog whose callbacks all go to the given listener.
         */
        public StatusDialog create(Context context, boolean allowSkip, Listener listener) {
            StatusDialog dialog = new StatusDialog(context, allowSkip, listener);
            dialog.setupViews();
            return dialog;
        }
    }

    public interface Listener {
        void onPrimaryAction();

        void onTertiaryAction();

        void dismiss();
    }
}
