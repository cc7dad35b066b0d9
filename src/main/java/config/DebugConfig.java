/*
 * Holds one static debug flag that init sets to the opposite of BuildChecker.isRelease, and that
 * any code may read or overwrite later.
 */
package config;

import android.content.Context;

import build.BuildChecker;

/** The debug switch: on in a debug build, and toggled from the settings screen. */
public class DebugConfig {
    public static boolean isDebug;

    public static void init(Context context) {
        isDebug = !BuildChecker.isRelease();
    }
}
