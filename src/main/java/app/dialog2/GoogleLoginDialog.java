/*
 * Bottom-sheet dialog with a close view and an action view. Companion.create constructs the dialog
 * and runs initViews, which sets the layout and wires the views. The close view only dismisses;
 * the login_bg view runs the stored callback and then dismisses. The constructor alone sets no
 * content, so build through create or call initViews yourself.
 */
package app.dialog2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import running.tracker.gps.map.R;

import app.function.Function0;

import app.util2.StringDecoder;

import kotlin.Unit;

/** @noinspection ALL*/
public final class GoogleLoginDialog extends BaseBottomSheetDialog {
    
    public static final Companion Companion = new Companion(null);
    /**
     * Checked for null in the constructor. It is invoked once for each click on login_bg.
     */
    private final Function0<Unit> listener;
/** @noinspection ALL*/
    /** The companion's create, as Kotlin callers name it. */
    public static GoogleLoginDialog create(Context context, Function0<Unit> clickListener) {
        // Delegates to Companion.create, so the returned dialog already has its content and click
        // handlers in place.
        return Companion.create(context, clickListener);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final GoogleLoginDialog create(Context context, Function0<Unit> clickListener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(clickListener, "clickListener");
            GoogleLoginDialog googleLoginDialog = new GoogleLoginDialog(context, clickListener);
            // Without this call the dialog would show with no content view.
            googleLoginDialog.initViews();
            return googleLoginDialog;
        }
    }
/** @noinspection ALL*/
    public GoogleLoginDialog(Context context, Function0<Unit> function0) {
        super(context, 0, 2, null);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(function0, StringDecoder.decode("", ""));
        this.listener = function0;
    }

    private static final void initViews$lambda$0(GoogleLoginDialog googleLoginDialog, View view) {
        googleLoginDialog.dismiss();
    }

    private static final void initViews$lambda$1(GoogleLoginDialog googleLoginDialog, View view) {
        // The callback runs before dismiss, while the dialog is still showing.
        googleLoginDialog.listener.invoke();
        googleLoginDialog.dismiss();
    }

    public final void initViews() {
        // Lets the back key dismiss the dialog, which skips the callback just as the close view
        // does.
        setCancelable(true);
        setContentView(R.layout.layout_google_login);
        View findViewById = findViewById(R.id.iv_close);
        // findViewById returns null when the layout lacks the id. In that case the wiring is
        // skipped instead of failing.
        if (findViewById != null) {
            findViewById.setOnClickListener(view -> initViews$lambda$0(this, view));
        }
        View findViewById2 = findViewById(R.id.login_bg);
        if (findViewById2 != null) {
            findViewById2.setOnClickListener(view -> initViews$lambda$1(this, view));
        }
    }
}
