/*
 * Shows a bottom-sheet dialog built from the remove-plan layout and turns its three tappable views
 * into two outcomes: tvThird reports onConfirm, while tvFirst and ivIcon report onCancel, and each
 * outcome then dismisses the dialog. The constructor inflates the layout and wires the clicks at
 * once. The optional Listener is read only when a click happens, so setListener can be called any
 * time before the user taps. show() skips displaying when the host activity is finishing or
 * destroyed.
 */
package app.dialog2;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.util.DebouncedClickListener;

import app.util2.StringDecoder;

import running.tracker.gps.map.R;

import app.databinding.GuidelineCardBinding;

public final class RemovePlanDialog extends BaseBottomSheetDialog {

    /**
     * Callbacks for the user's choice; each is called before the dialog dismisses itself, and at
     * most one runs per tap.
     */
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;
    /**
     * May stay null, in which case every tap just dismisses the dialog.
     */
    private Listener listener;

    private GuidelineCardBinding binding;

    /**
     * Inflation and click wiring both run here, so the views are ready before show() is ever
     * called.
     */
    public RemovePlanDialog(Activity activity) {
        super(activity, 0, 2, null);
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        this.activity = activity;
        inflateLayout();
    }

    /**
     * Each view is fetched from binding afresh; binding is set by inflateLayout, which calls this
     * method right after assigning it.
     */
    private void bindListeners() {
        GuidelineCardBinding layoutPlanRemoveNoticeDialogBinding = binding;
        if (layoutPlanRemoveNoticeDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            layoutPlanRemoveNoticeDialogBinding = null;
        }
        layoutPlanRemoveNoticeDialogBinding.tvThird.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Listener listener = RemovePlanDialog.this.listener;
                if (listener != null) {
                    listener.onConfirm();
                }
                RemovePlanDialog.this.dismiss();
            }
        });
        layoutPlanRemoveNoticeDialogBinding = binding;
        if (layoutPlanRemoveNoticeDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            layoutPlanRemoveNoticeDialogBinding = null;
        }
        layoutPlanRemoveNoticeDialogBinding.tvFirst.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Listener listener = RemovePlanDialog.this.listener;
                if (listener != null) {
                    listener.onCancel();
                }
                RemovePlanDialog.this.dismiss();
            }
        });
        layoutPlanRemoveNoticeDialogBinding = binding;
        if (layoutPlanRemoveNoticeDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            layoutPlanRemoveNoticeDialogBinding = null;
        }
        // The icon shares the cancel path with tvFirst through onCancelClick.
        layoutPlanRemoveNoticeDialogBinding.ivIcon.setOnClickListener(v -> onCancelClick(this, v));
    }

    private static void onCancelClick(RemovePlanDialog this$0, View it) {
        Listener listener = this$0.listener;
        if (listener != null) {
            listener.onCancel();
        }
        this$0.dismiss();
    }

    /**
     * Inflates without a parent and unattached, then hands the root to setContentView; binding
     * must be stored before bindListeners runs, because the listeners are attached through it.
     */
    private final void inflateLayout() {
        LayoutInflater layoutInflater = getLayoutInflater();
        GuidelineCardBinding binding = (GuidelineCardBinding) DataBindingUtil.inflate(
                layoutInflater,
                R.layout.layout_remove_plan_dialog,
                null,
                false
        );
        this.binding = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            binding = null;
        }
        setContentView(binding.getRoot());
        bindListeners();
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Showing is skipped for an activity that is finishing or destroyed, and any exception from
     * super.show() is printed rather than thrown to the caller.
     */
    @Override
    public void show() {
        try {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
