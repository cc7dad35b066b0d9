/*
 * Serves files through androidx FileProvider, but attaches it with a device-protected storage
 * context; getDeviceProtectedContext returns the given context unchanged if it already is one.
 */
package running.tracker.gps.map.provider;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
    public static Context getDeviceProtectedContext(Context context) {
        if (!context.isDeviceProtectedStorage()) {
            return context.createDeviceProtectedStorageContext();
        }
        return context;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // Any exception from setup is printed and not rethrown.
        try {
            super.attachInfo(getDeviceProtectedContext(context), info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
