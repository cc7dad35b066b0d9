package app.util;

import app.collections.g_2;
import app.collections.m_2;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    public static final Companion companion = new Companion((g_2) null);

    public static final class Companion {
        public /* synthetic */ Companion(g_2 defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final void showToast(Context context, String message, int duration) {
            m_2.h(message, "message");
            Context applicationContext = context != null ? context.getApplicationContext() : null;
            if (applicationContext != null) {
                Toast.makeText(applicationContext, message, duration).show();
            }
        }
    }
}
