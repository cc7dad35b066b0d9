/*
 * Callers check needRepair and then call repair. repair does the cleanup and records the installed
 * version, so needRepair stays false until the next update.
 */
package utils;

import android.content.Context;

import app.util.SettingsStore;
import app.util.WorkoutMemento;

/**
 * Repair of data left inconsistent: a workout flagged as saved whose saved state is empty is
 * dropped, once per app version.
 */
public class DataRepairUtils {
    private static final String KEY_REPAIRED_VERSION = "key_data_repaired_version";

    private static int versionCode(Context context) {
        try {
            // The long version code is cast to int, and any lookup failure gives 0.
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean needRepair(Context context) {
        // -1 is the default when nothing is stored, so a first run needs repair; a stored 41
        // against an installed 42 also gives true.
        return SettingsStore.getInt(context, KEY_REPAIRED_VERSION, -1) != versionCode(context);
    }

    public static void repair(Context context) {
        WorkoutMemento memento = WorkoutMemento.getInstance();
        if (SettingsStore.getFlag(context, "workout_memento", false) && !memento.hasPendingMemento(context)) {
            memento.clearMemento(context);
        }
        // The version is written whether or not anything was cleared.
        SettingsStore.putInt(context, KEY_REPAIRED_VERSION, versionCode(context));
    }
}
