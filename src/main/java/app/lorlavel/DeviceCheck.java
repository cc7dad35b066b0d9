/*
 * Static device checks based on Build fields. Two of them cache their answer in SharedPreferences
 * under a key made of a fixed prefix plus Build.MODEL. A stored default of -1 means the device has
 * not been checked yet, so the hardware test runs once and later calls return the stored 1 or 0.
 */
package app.lorlavel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class DeviceCheck {
    public static boolean isSoftLockEnabled(Context context, SharedPreferences prefs) {
        String model = Build.MODEL;

        // For a model named "X1" the key is "lock_soft_X1"; any stored value of 0 or more takes
        // precedence over a fresh check.
        int value = prefs.getInt("lock_soft_" + model, -1);
        if (value < 0) {
            value = isSamsungI9500Series(context) ? 1 : 0;
            if (value > 0) {
                prefs.edit().putInt("lock_soft_" + model, 1).apply();
                return true;
            }
            prefs.edit().putInt("lock_soft_" + model, 0).apply();
            return false;
        }
        return value > 0;
    }

    public static boolean isXiaomiSpecialDevice(Context context) {
        boolean result = false;
        // The manufacturer is trimmed and compared ignoring case, and then Build.DEVICE must
        // exactly equal one of the three listed device codes.
        if (Build.MANUFACTURER.trim().equalsIgnoreCase("Xiaomi")) {
            String deviceCode = Build.DEVICE;
            if ("helium".equals(deviceCode) || "hydrogen".equals(deviceCode)) {
                result = true;
            } else {
                result = "santoni".equals(deviceCode);
            }
        }
        return result;
    }

    public static boolean isSamsungI9500Series(Context context) {
        if (Build.MANUFACTURER.trim().equalsIgnoreCase("samsung")) {
            String model = Build.MODEL;
            // Model matches are substring tests that accept the letter in upper or lower case
            // only, so a model containing "I9505" anywhere qualifies.
            if (model.contains("I9508") || model.contains("i9508") || model.contains("I9502") || model.contains("i9502") || model.contains("I959") || model.contains("i959") || model.contains("I9505") || model.contains("i9505") || model.contains("I9500") || model.contains("i9500")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiTypeMaxEnabled(Context context, SharedPreferences prefs) {
        String model = Build.MODEL;
        int value = prefs.getInt("type_mi_max_" + model, -1);
        if (value < 0) {
            value = isXiaomiSpecialDevice(context)?1:0;
            if (value > 0) {
                prefs.edit().putInt("type_mi_max_" + model, 1).apply();
                return true;
            }
            prefs.edit().putInt("type_mi_max_" + model, 0).apply();
            return false;
        }
        return value > 0;
    }

    public static boolean isXiaomiDevice(){
        // Unlike the checks above, neither field is trimmed, but a match on either the
        // manufacturer or the brand is enough.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "xiaomi".equalsIgnoreCase(Build.BRAND);
    }

}
