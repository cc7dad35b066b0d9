/*
 * Shows a bottom sheet after a restore that offers two choices and reports the choice to the
 * callback as 1 for change backup or 2 for keep. The close icon dismisses without calling back.
 * The constructor sets no content, so create() builds the dialog and then calls setupViews, which
 * inflates the layout and wires the three clicks.
 */
package app.dialog2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.function.Function1;
import kotlin.Unit;
import app.util2.StringDecoder;

import android.content.Context;
import android.view.View;

import running.tracker.gps.map.R;

public final class FbRestoreSuccessDialog extends BaseBottomSheetDialog {
    public static final Companion Companion = new Companion(null);
    private final Function1<Integer, Unit> callback;

    public FbRestoreSuccessDialog(Context context, Function1<? super Integer, Unit> clickListener) {
        // 0 with mask 2 selects the BottomDialogStyle theme in the base class.
        super(context, 0, 2, null);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(clickListener, StringDecoder.decode("", ""));
        // The cast narrows the wildcard type; the callback is only ever invoked with Integer
        // values.
        this.callback = (Function1<Integer, Unit>) clickListener;
    }

    private static final void onCloseClick(FbRestoreSuccessDialog fbRestoreSuccessDialog, View view) {
        fbRestoreSuccessDialog.dismiss();
    }

    /**
     * The callback runs before dismiss, so it is notified while the dialog is still showing.
     */
    private static final void onChangeBackupClick(FbRestoreSuccessDialog fbRestoreSuccessDialog, View view) {
        fbRestoreSuccessDialog.callback.invoke(1);
        fbRestoreSuccessDialog.dismiss();
    }

    private static final void onKeepClick(FbRestoreSuccessDialog fbRestoreSuccessDialog, View view) {
        fbRestoreSuccessDialog.callback.invoke(2);
        fbRestoreSuccessDialog.dismiss();
    }

    /** The companion's create, as Kotlin callers name it. */
    public static FbRestoreSuccessDialog create(Context context, Function1<? super Integer, Unit> clickListener) {
        return Companion.create(context, clickListener);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        /**
         * setupViews must follow construction, because the content and click handlers are set only
         * there.
         */
        public final FbRestoreSuccessDialog create(Context context, Function1<? super Integer, Unit> clickListener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(clickListener, "clickListener");
            FbRestoreSuccessDialog fbRestoreSuccessDialog = new FbRestoreSuccessDialog(context, clickListener);
            fbRestoreSuccessDialog.setupViews();
            return fbRestoreSuccessDialog;
        }
    }

    /**
     * Any id missing from the layout is skipped, leaving that control without a handler.
     */
    public final void setupViews() {
        setCancelable(true);
        setContentView(R.layout.layout_fb_restore_success);
        View viewFindViewById = findViewById(R.id.iv_close);
        if (viewFindViewById != null) {
            viewFindViewById.setOnClickListener(view -> onCloseClick(this, view));
        }
        View viewFindViewById2 = findViewById(R.id.tv_change_backup);
        if (viewFindViewById2 != null) {
            viewFindViewById2.setOnClickListener(view -> onChangeBackupClick(this, view));
        }
        View viewFindViewById3 = findViewById(R.id.tv_keep);
        if (viewFindViewById3 != null) {
            viewFindViewById3.setOnClickListener(view -> onKeepClick(this, view));
        }
    }
}
