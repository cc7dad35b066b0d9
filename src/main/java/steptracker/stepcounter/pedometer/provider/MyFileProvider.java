/*
 * A FileProvider whose file paths resolve against device-protected storage from API 24 on, by
 * swapping the context before the base class reads its setup.
 */
package steptracker.stepcounter.pedometer.provider;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Build;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
    public static Context toDeviceProtectedContext(Context context) {
        // isDeviceProtectedStorage exists only from API 24; an already device-protected context is
        // returned unchanged.
        if ((Build.VERSION.SDK_INT >= 24) && !context.isDeviceProtectedStorage()) {
            return (context.createDeviceProtectedStorageContext());
        }
        return context;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // Setup exceptions are printed rather than thrown.
        try {
            super.attachInfo(toDeviceProtectedContext(context), info);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
