/*
 * Shows a full-screen dialog that confirms deleting the signed-in account, then deletes the
 * Firebase user. The delete button calls doDelete and then deleteAccount, which checks the
 * network, starts a 15-second timeout on a main-looper handler, shows a progress dialog and calls
 * FirebaseUser.delete. The task's completion and the timeout race each other. The timedOut flag
 * lets a completion that arrives after the timeout be logged and otherwise ignored. Results go to
 * the LogoutDialog.LogoutListener set through setCallback: onLogoutConfirmed on success,
 * onLogoutFailed on failure or timeout. dismiss also hides the progress dialog and cancels any
 * pending timeout.
 */
package app.dialog2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import app.databinding.DeleteAccountDialogBinding;
import app.log.TagLogger;
import app.sync.AccountManager;
import app.sync.NetworkRequest;
import app.util.AnalyticsHelper;
import app.util.DebouncedClickListener;
import app.util.LogUtils;
import app.util2.StringDecoder;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

import running.tracker.gps.map.R;

public final class DeleteAccountDialog extends BaseFullDialog {
    private final Activity activity;
    private DeleteAccountDialogBinding binding;
    private LogoutDialog.LogoutListener callback;
    private final Handler handler;
    private ProgressDialog progressDialog;
    private boolean timedOut;

    public DeleteAccountDialog(Activity activity) {
        super(activity, 0, 2, null);
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper());
        // The override below ignores this id; it inflates the view binding instead and wires the
        // three buttons.
        setContentView(R.layout.layout_delete_account_dialog);
    }

    private final void deleteAccount() {
        // With no network the attempt stops before any timeout or progress dialog is set up, and
        // only a toast is shown.
        if (!NetworkRequest.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getContext().getString(2131821409), 0).show();
            return;
        }
        // Clears an earlier timeout so a repeated tap cannot leave a stale one that fires
        // mid-attempt, and resets timedOut so this attempt's result is not ignored because of an
        // earlier timeout.
        this.handler.removeCallbacksAndMessages(null);
        this.timedOut = false;
        this.handler.postDelayed(() -> onDeleteTimeout(this), 15000L);
        showProgress();
        Task<Void> task = null;
        FirebaseUser firebaseUser = AccountManager.getFirebaseUser(getContext());
        // With no signed-in user, task stays null and no completion listener is attached, so only
        // the timeout ends the progress state.
        if (firebaseUser != null) {
            task = firebaseUser.delete();
        }
        if (task != null) {
            task.addOnCompleteListener(task2 -> onDeleteComplete(this, task2));
        }
    }

    /**
     * Reports failure, closes the dialog, then marks the attempt as timed out so that a late
     * completion only logs.
     */
    private static final void onDeleteTimeout(DeleteAccountDialog this$0) {
        LogoutDialog.LogoutListener logoutListener = this$0.callback;
        if (logoutListener != null) {
            logoutListener.onLogoutFailed(new Exception(StringDecoder.decode("", "")));
        }
        this$0.dismiss();
        this$0.timedOut = true;
        TagLogger.get(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""));
    }

    private static final void onDeleteComplete(DeleteAccountDialog this$0, Task it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        try {
            // The listener already received a failure from the timeout, so a late result is only
            // logged, never delivered a second time.
            if (this$0.timedOut) {
                TagLogger.get(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""));
            } else if (!NetworkRequest.isNetworkAvailable(this$0.getContext())) {
                Toast.makeText(this$0.getContext(), this$0.getContext().getString(2131821409), 0).show();
                this$0.dismiss();
            } else {
                // The analytics event records the outcome as the text "true" or "false".
                AnalyticsHelper.sendSelectContentEvent(this$0.getContext(), StringDecoder.decode("", ""), String.valueOf(it.isSuccessful()));
                if (!it.isSuccessful()) {
                    Exception exception = it.getException();
                    TagLogger.get(StringDecoder.decode("", "")).log("delete fail " + exception);
                    LogUtils.notice("delete_account_exception " + it.getException());
                    AnalyticsHelper.sendSelectContentEvent(this$0.getContext(), StringDecoder.decode("", ""), String.valueOf(it.getException()));
                    // The timeout is cancelled before the callback is notified so it cannot fire a
                    // second onLogoutFailed afterwards.
                    this$0.handler.removeCallbacksAndMessages(null);
                    LogoutDialog.LogoutListener logoutListener = this$0.callback;
                    if (logoutListener != null) {
                        logoutListener.onLogoutFailed(exception);
                    }
                    this$0.dismiss();
                    return;
                }
                TagLogger.get(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""));
                LogUtils.notice(StringDecoder.decode("", ""));
                this$0.handler.removeCallbacksAndMessages(null);
                LogoutDialog.LogoutListener logoutListener2 = this$0.callback;
                if (logoutListener2 != null) {
                    logoutListener2.onLogoutConfirmed();
                }
                this$0.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this$0.dismiss();
            LogUtils.notice("delete_account_crash " + e.getMessage());
        }
    }

    private final void dismissProgress() {
        try {
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null) {
                Intrinsics.checkNotNull(progressDialog);
                if (progressDialog.isShowing()) {
                    ProgressDialog progressDialog2 = this.progressDialog;
                    Intrinsics.checkNotNull(progressDialog2);
                    progressDialog2.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress dialog is created once and reused by later attempts; making it cancelable lets
     * the user close the spinner, but that does not stop the task or the timeout.
     */
    private final void showProgress() {
        try {
            if (this.progressDialog == null) {
                this.progressDialog = ProgressDialog.show(this.activity, null, this.activity.getString(2131821223));
                ProgressDialog progressDialog = this.progressDialog;
                if (progressDialog != null) {
                    progressDialog.setCancelable(true);
                }
            }
            ProgressDialog progressDialog2 = this.progressDialog;
            if (progressDialog2 == null || !progressDialog2.isShowing()) {
                ProgressDialog progressDialog3 = this.progressDialog;
                if (progressDialog3 != null) {
                    progressDialog3.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setCallback(LogoutDialog.LogoutListener callback) {
        this.callback = callback;
    }

    /**
     * The progress dialog is hidden first, then this dialog, then every pending handler callback
     * is removed, including the timeout; exceptions are printed and swallowed.
     */
    @Override // android.app.Dialog
    public void dismiss() {
        try {
            dismissProgress();
            super.dismiss();
            this.handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.Dialog
    public void setContentView(int layoutResID) {
        final DeleteAccountDialogBinding deleteAccountDialogBindingInflate = DeleteAccountDialogBinding.inflate(LayoutInflater.from(getContext()));
        Intrinsics.checkNotNullExpressionValue(deleteAccountDialogBindingInflate, StringDecoder.decode("", ""));
        this.binding = deleteAccountDialogBindingInflate;
        super.setContentView(deleteAccountDialogBindingInflate.getRoot());
        // Delete taps go through doDelete into deleteAccount; cancel taps only log an event and
        // close.
        deleteAccountDialogBindingInflate.tvDeleteBtn.setOnClickListener(new DebouncedClickListener() {
            @Override // app.util.DebouncedClickListener
            public void onThrottledClick(View v) {
                AnalyticsHelper.sendSelectContentEvent(DeleteAccountDialog.this.getContext(), StringDecoder.decode("", ""), "");
                LogUtils.notice(StringDecoder.decode("", ""));
                DeleteAccountDialog.doDelete(DeleteAccountDialog.this);
            }
        });
        deleteAccountDialogBindingInflate.tvDeleteCancelBtn.setOnClickListener(new DebouncedClickListener() {
            @Override // app.util.DebouncedClickListener
            public void onThrottledClick(View v) {
                AnalyticsHelper.sendSelectContentEvent(DeleteAccountDialog.this.getContext(), StringDecoder.decode("", ""), "");
                DeleteAccountDialog.this.dismiss();
            }
        });
        // The close icon closes the dialog without an analytics event.
        deleteAccountDialogBindingInflate.ivClose.setOnClickListener(view -> onCloseClicked(this, view));
    }

    /**
     * Public static entry into the private deleteAccount, used by the delete button's listener.
     */
    public static final void doDelete(DeleteAccountDialog this$0) {
        this$0.deleteAccount();
    }

    private static final void onCloseClicked(DeleteAccountDialog this$0, View view) {
        this$0.dismiss();
    }

    /**
     * Exceptions from showing the window are printed and swallowed, so callers never see them.
     */
    @Override // android.app.Dialog
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
