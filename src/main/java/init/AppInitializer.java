/*
 * init(Application) passes the app to SettingsStore.init; init(Activity) and initialize(Activity)
 * both only run WindowHelper.init, the first as a static call and the second through INSTANCE.
 */
package init;

import android.app.Activity;
import android.app.Application;

import app.util.SettingsStore;
import window.WindowHelper;

/** Start-up steps: per process for the application, per screen for an activity's window. */
public final class AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public static void init(Application app) {
        SettingsStore.init(app);
    }

    public static void init(Activity activity) {
        WindowHelper.init(activity);
    }

    public void initialize(Activity activity) {
        WindowHelper.init(activity);
    }
}
