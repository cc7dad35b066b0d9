/*
 * Bottom sheet shown after a restore fails, showing the signed-in user id and a default avatar.
 * Retry reports 1 and back reports 2 to the onRetry callback, and each then dismisses; the close
 * icon only dismisses. Views are wired by bindViews, which Factory.create calls right after
 * construction, so a dialog built with the constructor directly stays empty until bindViews is
 * called.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sync.WebLogin;
import app.util.AppContexts;
import app.util2.StringDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import running.tracker.gps.map.R;

public final class RestoreFailedDialog extends BaseBottomSheetDialog {
    /**
     * Receives the chosen action code: 1 for retry, 2 for back.
     */
    private final Function1<Integer, Unit> onRetry;

    public static final Factory companion = new Factory(null);

    public RestoreFailedDialog(Context context, Function1<? super Integer, Unit> onRetry) {
        super(context, 0, 2, null);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(onRetry, StringDecoder.decode("", ""));
        this.onRetry = (Function1<Integer, Unit>) onRetry;
    }

    private static final void bindViews$lambda$0(RestoreFailedDialog this$0, View it) {
        this$0.dismiss();
    }

    private static final void bindViews$lambda$1(RestoreFailedDialog this$0, View it) {
        // The callback runs before dismiss, while the dialog is still open.
        this$0.onRetry.invoke(1);
        this$0.dismiss();
    }

    private static final void bindViews$lambda$2(RestoreFailedDialog this$0, View it) {
        this$0.onRetry.invoke(2);
        this$0.dismiss();
    }

    /**
     * Each view lookup is null-checked, so a layout missing one of these ids still shows and
     * simply lacks that part. The content view is set here, not in the constructor, which is why
     * bindViews must run before show.
     */
    public final void bindViews() {
        setCancelable(true);
        setContentView(R.layout.layout_fb_restore_failed);
        TextView emailView = (TextView) findViewById(R.id.tv_email);
        if (emailView != null) {
            emailView.setText(WebLogin.Companion.getInstance().getCurrentUserId(getContext()));
        }
        ImageView avatarView = (ImageView) findViewById(R.id.icon_avatar);
        if (avatarView != null) {
            avatarView.setImageResource(AppContexts.getDefaultAvatarRes(getContext()));
        }
        View closeButton = findViewById(R.id.iv_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> bindViews$lambda$0(RestoreFailedDialog.this, v));
        }

        View retryButton = findViewById(R.id.tv_retry);
        if (retryButton != null) {
            retryButton.setOnClickListener(v -> bindViews$lambda$1(RestoreFailedDialog.this, v));
        }

        View backButton = findViewById(R.id.tv_back);
        if (backButton != null) {
            backButton.setOnClickListener(v -> bindViews$lambda$2(RestoreFailedDialog.this, v));
        }
    }

    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker ignore) {
            this();
        }

        /**
         * Both arguments are checked for null before the dialog is built and bound, so the
         * returned dialog is ready to show.
         */
        public final RestoreFailedDialog create(Context context, Function1<? super Integer, Unit> clickListener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(clickListener, "clickListener");

            RestoreFailedDialog dialog = new RestoreFailedDialog(context, clickListener);
            dialog.bindViews();
            return dialog;
        }
    }
}
