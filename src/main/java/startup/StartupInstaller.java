/*
 * Stores the Application in core.AppContext so code without a context of its own can reach it.
 */
package startup;

import android.app.Application;

import core.AppContext;

/** First step of the start, run from attachBaseContext: makes the application context reachable. */
public final class StartupInstaller {
    private StartupInstaller() {
    }

    public static void install(Application app) {
        AppContext.setApplicationContext(app);
    }
}
