/*
 * Bottom-sheet confirmation dialog built on data binding. The constructor inflates the layout,
 * sets it as content and binds three click targets. Tapping tvFirst calls onConfirm and tapping
 * tvFourth calls onCancel on the optional ConfirmListener, and both then dismiss the dialog.
 * Tapping ivImage only dismisses, with no callback. show does nothing once the host activity is
 * finishing or destroyed.
 */
package app.dialog2;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.util.DebouncedClickListener;

import running.tracker.gps.map.R;

import app.databinding.GuidelineTextBinding;

import app.util2.StringDecoder;

/** @noinspection ALL*/
public final class ConfirmSaveDialog extends BaseBottomSheetDialog {
    
    /**
     * Used only by show for its lifecycle check.
     */
    private final Activity activity;
    /**
     * Assigned in initBinding before any read. Each null check below calls
     * throwUninitializedPropertyAccessException, which throws, so the null assignment that follows
     * it never takes effect.
     */
    private GuidelineTextBinding binding;
    private ConfirmListener listener;
/** @noinspection ALL*/
    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }
/** @noinspection ALL*/
    public ConfirmSaveDialog(Activity activity) {
        super(activity, 0, 2, null);
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        this.activity = activity;
        initBinding();
    }

    /**
     * The anonymous click listeners use this accessor to read the private field. Because it reads
     * at click time, a listener set after construction is still picked up.
     */
    public static final ConfirmListener getListener(ConfirmSaveDialog confirmSaveDialog) {
        return confirmSaveDialog.listener;
    }

    private final void bindClickListeners() {
        GuidelineTextBinding guidelineTextBinding = this.binding;
        GuidelineTextBinding guidelineTextBinding2 = null;
        if (guidelineTextBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            guidelineTextBinding = null;
        }
        // Cancel path: onCancel runs before dismiss. With no listener, the dialog simply closes.
        guidelineTextBinding.tvFourth.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View view) {
                ConfirmListener listener = ConfirmSaveDialog.getListener(ConfirmSaveDialog.this);
                if (listener != null) {
                    listener.onCancel();
                }
                ConfirmSaveDialog.this.dismiss();
            }
        });
        GuidelineTextBinding guidelineTextBinding3 = this.binding;
        if (guidelineTextBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            guidelineTextBinding3 = null;
        }
        // Confirm path: the same order as cancel, but calling onConfirm.
        guidelineTextBinding3.tvFirst.setOnClickListener(new DebouncedClickListener() {
/** @noinspection ALL*/
            @Override
            public void onThrottledClick(View view) {
                ConfirmListener listener = ConfirmSaveDialog.getListener(ConfirmSaveDialog.this);
                if (listener != null) {
                    listener.onConfirm();
                }
                ConfirmSaveDialog.this.dismiss();
            }
        });
        GuidelineTextBinding guidelineTextBinding4 = this.binding;
        if (guidelineTextBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
        } else {
            guidelineTextBinding2 = guidelineTextBinding4;
        }
        // Unlike the other two targets, this one dismisses without notifying the listener, so
        // neither onCancel nor onConfirm fires.
        guidelineTextBinding2.ivImage.setOnClickListener(view -> bindClickListeners$lambda$3(this, view));
    }

    private static final void bindClickListeners$lambda$3(ConfirmSaveDialog confirmSaveDialog, View view) {
        confirmSaveDialog.dismiss();
    }

    private final void initBinding() {
        // A null parent with attachToParent false returns a detached root view, which
        // setContentView then takes over.
        this.binding = (GuidelineTextBinding) DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_confirm_adjust_save_dialog, null, false);
        GuidelineTextBinding guidelineTextBinding = this.binding;
        if (guidelineTextBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            guidelineTextBinding = null;
        }
        setContentView(guidelineTextBinding.getRoot());
        // Must come after the inflate above, since every listener binding reads the binding field.
        bindClickListeners();
    }

    public final void setListener(ConfirmListener confirmListener) {
        this.listener = confirmListener;
    }

    @Override
    public void show() {
        try {
            // Skips showing for an activity whose window is going away. Any exception thrown by
            // super.show is caught and printed instead of being propagated to the caller.
            if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
