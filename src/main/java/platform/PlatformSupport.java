/*
 * Keeps one process-wide instance, built during class initialisation only when PlatformDetector
 * reports presence; otherwise getInstance returns null and isAvailable returns false, so callers
 * check isAvailable first.
 */
package platform;

import events.Factory;
import events.Platform;

public abstract class PlatformSupport {

    private static final PlatformSupport instance = PlatformDetector.isPresent() ? PlatformDetector.create() : null;

    public final Factory factory;

    public final Platform platform;

    public static boolean isAvailable() {
        return instance != null;
    }

    public PlatformSupport(final Factory factory, final Platform platform) {
        this.factory = factory;
        this.platform = platform;
    }

    public static PlatformSupport getInstance() {
        return instance;
    }
}
