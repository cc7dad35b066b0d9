/*
 * FileProvider that attaches through a device-protected storage context, so its file paths resolve
 * in device-protected storage, which Android makes usable before the user unlocks the device.
 */
package com.cylalor.xsharelib.utils;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

public class XShareFileProvider extends FileProvider {
    public static Context getDeviceProtectedContext(Context context) {
        if (!context.isDeviceProtectedStorage()) {
            return context.createDeviceProtectedStorageContext();
        }
        return context;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        super.attachInfo(getDeviceProtectedContext(context), providerInfo);
    }
}
