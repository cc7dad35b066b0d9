/*
 * Shows a toast through a single static Companion instance. showToast uses the application context
 * and does nothing when the context is null.
 */
package app.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final void showToast(Context context, String message, int duration) {
            // A null message throws NullPointerException here, before anything is shown.
            Intrinsics.checkNotNullParameter(message, "message");
            Context applicationContext = context != null ? context.getApplicationContext() : null;
            if (applicationContext != null) {
                Toast.makeText(applicationContext, message, duration).show();
            }
        }
    }
}
