/*
 * Builds action strings by putting the calling app's package name in front of the given suffix.
 */
package actions;

import android.content.Context;

/** Broadcast actions private to this app are the package name followed by a suffix. */
public class ActionNames {
    public static String of(Context context, String suffix) {
        return context.getPackageName() + suffix;
    }
}
