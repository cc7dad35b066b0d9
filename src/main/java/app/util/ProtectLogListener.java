/*
 * Receives AppConfig log messages and forwards each to Logger.logError$default with a fixed
 * ProtectPermissionUtils prefix.
 */
package app.util;

import app.lorlavel.Logger;
import util.AppConfig.LogListener;

public final class ProtectLogListener implements LogListener {




    @Override
    public void log(String mesage) {
        Logger.logError$default("ProtectPermissionUtils LogListener log:" + mesage, null, 2, null);
    }


    ProtectLogListener() {

    }
}
