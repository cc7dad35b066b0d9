/*
 * Wraps a bound ScreenRecordService so callers can start and stop recording and pass on the
 * screen-capture permission result. bind() only requests the binding, and the service field is
 * filled later by the connection callback, so until then every other method does nothing or
 * returns false. unbind() releases the binding and detaches the listener.
 */
package app.screenrecord;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.util.LogUtils;

import app.util2.StringDecoder;

import running.tracker.gps.map.services.ScreenRecordService;

public class ScreenRecordClient {

    private ScreenRecordService service;
    private ServiceConnection connection = null;
    /**
     * Holds the result of bindService, so unbindService is only called for a bind request that the
     * system accepted.
     */
    private boolean bound = false;

    public void unbind(Context context) {
        LogUtils.notice(StringDecoder.decode("", ""));
        if (context != null && bound && connection != null) {
            context.unbindService(connection);
            bound = false;
        }
        if (service != null) {
            service.clearListener();
            service = null;
        }
    }

    public void bind(Context context, ScreenRecordService.RecordListener listener) {
        try {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    ScreenRecordService.LocalBinder localBinder = (ScreenRecordService.LocalBinder) binder;
                    // This runs after bindService has returned, so a startRecording call made
                    // straight after bind() still sees a null service and is dropped.
                    service = localBinder.getService();
                    service.setListener(listener);
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            // BIND_AUTO_CREATE creates the service if it is not already running.
            bound = context.bindService(new Intent(context, ScreenRecordService.class), connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    public boolean isRecording() {
        if (service == null) return false;
        return service.isRecording();
    }

    public void forwardProjectionResult(Context context, int resultCode, Intent data) {
        // The context is only null-checked here, and the result is dropped if the service has not
        // connected yet.
        if (service != null && context != null) service.setProjectionPermission(resultCode, data);
    }

    public void startRecording() {
        if (service != null) {
            service.startRecording();
            LogUtils.notice(StringDecoder.decode("", ""));
        }
    }

    public void stopRecording() {
        if (service != null) {
            service.stopRecording();
            LogUtils.notice(StringDecoder.decode("", ""));
        }
    }
}
