/*
 * Shows a bottom sheet asking the user to confirm or cancel restarting a plan, reported through
 * Listener. The constructor inflates the layout through data binding, sets it as content and wires
 * three views: thirdText confirms, while firstText and image cancel. Each click notifies the
 * listener when one is set, then dismisses. show() does nothing while the activity is finishing or
 * destroyed.
 */
package app.dialog2;

import kotlin.jvm.internal.Intrinsics;
import app.databinding.StatTextBinding;
import app.util.DebouncedClickListener;
import app.util2.StringDecoder;

import android.app.Activity;
import android.view.View;

import running.tracker.gps.map.R;

public final class RestartPlanDialog extends BaseBottomSheetDialog {
    /**
     * Assigned once in initBinding; each use checks it and throws if it is null.
     */
    private StatTextBinding binding;
    /**
     * Used only by show() to check the activity's state before showing.
     */
    private final Activity activity;
    /**
     * Optional; with no listener, clicks just dismiss the dialog.
     */
    private Listener listener;

    public interface Listener {
        void onCancel();

        void onConfirm();
    }

    public RestartPlanDialog(Activity activity) {
        super(activity, 0, 2, null);
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        this.activity = activity;
        initBinding();
    }

    /**
     * Static accessor used by the anonymous click handlers.
     */
    public static final Listener getListener(RestartPlanDialog restartPlanDialog) {
        return restartPlanDialog.listener;
    }

    private final void bindClickListeners() {
        StatTextBinding statTextBinding = this.binding;
        StatTextBinding statTextBinding2 = null;
        if (statTextBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            statTextBinding = null;
        }
        // Confirm path: the listener runs before dismiss, so it is notified while the dialog is
        // still showing.
        statTextBinding.thirdText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Listener listener = RestartPlanDialog.getListener(RestartPlanDialog.this);
                if (listener != null) {
                    listener.onConfirm();
                }
                RestartPlanDialog.this.dismiss();
            }
        });
        StatTextBinding statTextBinding3 = this.binding;
        if (statTextBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            statTextBinding3 = null;
        }
        // Cancel path through the text button, with the same order as confirm.
        statTextBinding3.firstText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Listener listener = RestartPlanDialog.getListener(RestartPlanDialog.this);
                if (listener != null) {
                    listener.onCancel();
                }
                RestartPlanDialog.this.dismiss();
            }
        });
        StatTextBinding statTextBinding4 = this.binding;
        if (statTextBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
        } else {
            statTextBinding2 = statTextBinding4;
        }
        // The image takes the same cancel path as firstText through a plain lambda rather than a
        // DebouncedClickListener.
        statTextBinding2.image.setOnClickListener(view -> onIconClick(this, view));
    }

    private static final void onIconClick(RestartPlanDialog restartPlanDialog, View view) {
        Listener listener = restartPlanDialog.listener;
        if (listener != null) {
            listener.onCancel();
        }
        restartPlanDialog.dismiss();
    }

    private final void initBinding() {
        // Inflated with no parent and not attached, then set as the sheet's content.
        StatTextBinding statTextBinding = (StatTextBinding) androidx.databinding.DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_restart_plan_dialog, null, false);
        this.binding = statTextBinding;
        if (statTextBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            statTextBinding = null;
        }
        setContentView(statTextBinding.getRoot());
        // Handlers are wired in the constructor and read the listener on each click, so
        // setListener may be called at any time before a click.
        bindClickListeners();
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        try {
            // Exceptions from showing are printed and swallowed; the base show() then runs its own
            // window checks.
            if (!this.activity.isFinishing()) {
                if (this.activity.isDestroyed()) {
                    return;
                }
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
