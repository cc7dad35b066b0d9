/*
 * Shows a first-time announcement at most once per process, guarded by a static shown flag. The
 * Companion's showOnce checks the flag and the context, then reads a string resource and passes it
 * to AlertSettings.setAnnounceEnabled. The flag is set only after that call succeeds. The flag is
 * a plain static field, so a new process starts with it false again, and resetShown lets the
 * announcement appear again.
 */
package app.util;

import android.content.Context;

/**
 * <pre>
 *     desc   : Message flag utility for tracking and showing first-time hints
 * </pre>
 */
public final class MessageFlag {

    private static boolean shown = false;

    public static final Companion Companion = new Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);

    public static final boolean isShown() {
        return shown;
    }

    public static final void setShown(boolean isShown) {
        shown = isShown;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * If reading the string or enabling the announcement throws, the flag stays false, so the
         * next showOnce call tries again.
         */
        private final void showMessage(Context context) {
            try {
                String message = context.getString(2131821806);
                AlertSettings.setAnnounceEnabled(context, message, true);
                MessageFlag.setShown(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public final void showOnce(Context context) {
            if (MessageFlag.isShown() || context == null) {
                return;
            }
            this.showMessage(context);
        }


        public final void resetShown() {
            MessageFlag.setShown(false);
        }
    }
}
