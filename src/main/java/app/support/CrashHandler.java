/*
 * Creates one ThrowableCompat when the class loads and shares it through a static
 * SuppressionHelper field.
 */
package app.support;

import app.compat.ThrowableCompat;

/** The platform helper in use: the SDK-aware one, which also makes the default random generator. */
public final class CrashHandler {
    public static final SuppressionHelper handler = new ThrowableCompat();

    private CrashHandler() {
    }
}
