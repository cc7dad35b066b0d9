/*
 * Two static fields set through their setters; the last call to each setter wins, and both start
 * null.
 */
package verify;

/** The addresses where downloaded voice files are checked (test and release builds). */
public final class Md5Verifier {
    private static String testUrl;
    private static String releaseUrl;

    private Md5Verifier() {
    }

    public static void setTestUrl(String url) {
        testUrl = url;
    }

    public static void setReleaseUrl(String url) {
        releaseUrl = url;
    }
}
