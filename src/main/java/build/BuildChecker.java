/*
 * Every query reads the single constant RELEASE. The release-named ones return it, and the
 * debug-named ones, isEmulator among them, return its opposite. Changing that one value turns
 * every answer around together.
 */
package build;

/**
 * The build type. This is the release build: debug screens, test switches and debug logging are
 * off. The other names are the ones the callers use for the same question.
 */
public final class BuildChecker {
    private static final boolean RELEASE = true;

    private BuildChecker() {
    }

    public static boolean isRelease() {
        return RELEASE;
    }

    public static boolean isReleaseBuild() {
        return RELEASE;
    }

    public static boolean isValid() {
        return RELEASE;
    }

    public static boolean isEnabled() {
        return RELEASE;
    }

    public static boolean isSupported() {
        return RELEASE;
    }

    public static boolean isDebug() {
        return !RELEASE;
    }

    public static boolean isDebugBuild() {
        return !RELEASE;
    }

    public static boolean isEmulator() {
        return !RELEASE;
    }
}
