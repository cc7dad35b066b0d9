package app.util;

import app.lorlavel.Logger;
import app.protect.log.LogListener;

public final class ProtectLogListener implements LogListener {




    @Override
    public void log(String mesage) {
        Logger.e("ProtectPermissionUtils LogListener log:" + mesage, null, 2, null);
    }


    ProtectLogListener() {

    }
}
