/*
 * init keeps the application context rather than an activity, so holding it in a static field does
 * not keep a screen alive. isDebug reads the debuggable flag of the given context's app.
 */
package com.obrobex.baseadlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Set-up of the ad library (stand-in: no ad network is started, ads load nothing). */
public final class AdLibConfig {
    private static Context appContext;

    private AdLibConfig() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The ad library runs in debug mode when the app is a debuggable build. */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
