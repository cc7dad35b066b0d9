/*
 * Loads the "core" native library at class initialization, keeping success in a flag rather than
 * throwing, and wraps its native methods: updateSteps calls i with two fixed values and the count,
 * then a; resetNative calls b.
 */
package steptracker.stepcounter.pedometer;

public class SettingActivity {

    private static boolean libraryLoaded = false;

    static {
        try {
            System.loadLibrary("core");
            libraryLoaded = true;
        } catch (Throwable ignored) {
        }
    }

    public static boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    protected native void a();

    protected native void b();

    public native float u(int first, int second);

    public native float g();

    protected native void i(int first, int second, int third);

    public void resetNative() {
        b();
    }

    public void updateSteps(int validSteps) {
        i(165, 66, validSteps);
        a();
    }
}
