/*
 * Attaches one throwable to another as suppressed. When the detected Android SDK level is 19 or
 * higher, or cannot be detected, it calls the platform Throwable.addSuppressed; otherwise it
 * defers to the SuppressionHelper superclass. The SDK level is read once, in the nested holder's
 * static initializer, and every later call reuses it.
 */
package app.compat;

import kotlin.jvm.internal.Intrinsics;
import app.support.SuppressionHelper;

public class ThrowableCompat extends SuppressionHelper {
    // An unknown SDK level counts as new enough.
    private final boolean isSdkAtLeast(int sdkVersion) {
        Integer sdkInt = SdkVersionHolder.sdkInt;
        return sdkInt == null || sdkInt.intValue() >= sdkVersion;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed exists from API 19. For example, sdkInt 18 takes the superclass
        // path, while 19 or null calls the platform method.
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    /**
     * The JVM runs this holder's static block once, under its class-initialization lock, on the
     * first read of sdkInt.
     */
    private static final class SdkVersionHolder {
        public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();
        public static final Integer sdkInt;

        // Reads Build.VERSION.SDK_INT reflectively; stays null when it is missing or not positive.
        static {
            Integer version;
            Integer positiveVersion = null;
            try {
                // Off Android the class lookup throws ClassNotFoundException; the catch below
                // turns that into a null version.
                Object fieldValue = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (!(fieldValue instanceof Integer)) {
                    fieldValue = null;
                }
                version = (Integer) fieldValue;
            } catch (Throwable e) {
                version = null;
            }
            if (version != null && version.intValue() > 0) {
                positiveVersion = version;
            }
            sdkInt = positiveVersion;
        }
    }
}
