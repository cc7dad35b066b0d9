/*
 * Bound service that records the screen through a MediaProjection and passes the recorder's start,
 * per-frame and stop callbacks to one RecordListener. A client binds, gets the instance through
 * LocalBinder, hands over the projection permission result with setProjectionPermission, then
 * calls startRecording. That call promotes the service to the foreground, creates a
 * ScreenRecorder, checks free space and starts it. The shared AtomicBoolean recording gates starts
 * and stops. A receiver registered in onCreate and unregistered in onDestroy stops an active
 * recording when it reports a false state, marking restartPending so the stop callback reports the
 * restart message.
 */
package running.tracker.gps.map.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.util.StorageUtils;

import running.tracker.gps.map.receiver.ScreenStatusReceiver;

import app.screenrecord.ScreenRecorder;

import app.util2.StringDecoder;

import app.lorlavel.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenRecordService extends Service implements ScreenRecorder.RecordListener {
    public static final String defaultErrorMessage = StringDecoder.decode("", "");
    public static final String restartErrorMessage = StringDecoder.decode("", "");
    public static final String fileTooSmallMessage = StringDecoder.decode("", "");
    private static final String channelId = StringDecoder.decode("", "");
    private static final String channelName = StringDecoder.decode("", "");
    /**
     * Free-space threshold in bytes: 5 * 1024 * 1024 = 5,242,880. checkFileSize rejects an output
     * directory with less available than this.
     */
    private final long maxFileSize = 5 * 1024 * 1024; // 5MB

    /**
     * Created in onCreate, so isRecording, startRecording and stopRecording rely on onCreate
     * having run first. It becomes true only after the recorder starts, and is cleared by
     * stopRecording or onStop.
     */
    private AtomicBoolean recording;
    /**
     * Set by the receiver callback just before it stops recording, then read and reset by onStop.
     */
    private boolean restartPending = false;
    private ScreenRecorder recorder;
    /**
     * Public and nullable; each callback path checks it for null before use, and clearListener
     * drops it.
     */
    public RecordListener listener;
    private ScreenStatusReceiver stopReceiver;

    /**
     * Permission result stored by setProjectionPermission and passed unchanged to
     * getMediaProjection in startRecording.
     */
    private int projectionResultCode;
    private Intent projectionData;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private NotificationChannel notificationChannel;

    public interface RecordListener {
        void onError(String str);

        void onFileSaved(String str);

        void onProgress(String str);
    }

    /**
     * Recorder callback registered in startRecording: as soon as recording starts, it reports the
     * recorder's output path through onFileSaved.
     */
    @Override
    public void onStart() {
        if (this.listener != null) {
            this.listener.onFileSaved(this.recorder.getOutputPath());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Forwards each frame's presentation time as a decimal string, e.g. 1500000 becomes "1500000".
     */
    @Override
    public void onFrameWritten(long presentationTimeUs) {
        if (this.listener != null) {
            this.listener.onProgress(String.valueOf(presentationTimeUs));
        }
    }

    /**
     * Every stop reaches the listener through onError. A throwable supplies its message; otherwise
     * restartPending picks between the two fixed messages. Both restartPending and recording are
     * then cleared, so a later startRecording is accepted.
     */
    @Override
    public void onStop(Throwable throwable) {
        if (this.listener != null) {
            String message;
            RecordListener recordListener = this.listener;
            if (throwable == null) {
                if (this.restartPending) {
                    message = restartErrorMessage;
                } else {
                    message = defaultErrorMessage;
                }
            } else {
                message = throwable.getMessage();
            }
            recordListener.onError(message);
        }
        if (this.restartPending) {
            this.restartPending = false;
        }
        if (this.recording.get()) {
            this.recording.set(false);
        }
    }

    /**
     * Compares the bytes available at the given path with maxFileSize. With 3 MB free it returns
     * false and sends fileTooSmallMessage; exactly 5 MB passes, because the test is strictly
     * less-than.
     */
    private boolean checkFileSize(String str) {
        boolean z = true;
        if (StorageUtils.getAvailableBytes(str) < this.maxFileSize) {
            z = false;
        }
        if (!(z || this.listener == null)) {
            this.listener.onError(fileTooSmallMessage);
        }
        return z;
    }

    /**
     * Creates the channel once and caches it. If the system service lookup returns null, the field
     * stays null and the next call tries again.
     */
    private void createNotificationChannel() {
        if (this.notificationChannel == null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode("", ""));
            if (notificationManager != null) {
                this.notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(this.notificationChannel);
            }
        }
    }

    private void registerStopReceiver() {
        this.stopReceiver = new ScreenStatusReceiver();
        this.stopReceiver.setListener(new ScreenStatusReceiver.ScreenListener() {
            @Override
            public void onScreenStateChanged(boolean z) {
                // restartPending is set before stopRecording so that onStop, which reads it,
                // reports restartErrorMessage instead of defaultErrorMessage.
                if (!z && ScreenRecordService.this.recording.get()) {
                    ScreenRecordService.this.restartPending = true;
                    ScreenRecordService.this.stopRecording();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode("", ""));
        intentFilter.addAction(StringDecoder.decode("", ""));
        // A failed registration is only printed. stopReceiver still holds the instance, and the
        // exception from the later unregister call is caught there.
        try {
            if (Build.VERSION.SDK_INT >= 34) {
                // Flag 4 registers the receiver as not exported
                registerReceiver(this.stopReceiver, intentFilter, 4);
            } else {
                registerReceiver(this.stopReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the field after a successful unregister, so a second call does nothing.
     */
    private void unregisterStopReceiver() {
        try {
            if (this.stopReceiver != null) {
                unregisterReceiver(this.stopReceiver);
                this.stopReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRecording() {
        return this.recording.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.projectionManager = (MediaProjectionManager) getSystemService(StringDecoder.decode("", ""));
        this.recording = new AtomicBoolean(false);
        registerStopReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterStopReceiver();
    }

    /**
     * Must run before startRecording, since the stored code and data are only consumed there.
     */
    public void setProjectionPermission(int i, Intent intent) {
        this.projectionResultCode = i;
        this.projectionData = intent;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setListener(RecordListener recordListener) {
        this.listener = recordListener;
    }

    /**
     * Does nothing while a recording is active. A failure to promote the service to the foreground
     * is printed, and recording still proceeds. The recorder starts, and recording becomes true,
     * only when at least maxFileSize bytes are free in its output directory.
     */
    public void startRecording() {
        if (!this.recording.get()) {
            try {
                createNotificationChannel();
                Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // Both branches use notification id 110; stopForeground(true) in stopRecording
                // removes that notification.
                if (Build.VERSION.SDK_INT >= 29) {
                    // 32 is the media projection foreground service type
                    startForeground(110, new NotificationCompat.Builder(this, channelId).build(), 32);
                } else {
                    startForeground(110, new NotificationCompat.Builder(this, channelId).build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mediaProjection = this.projectionManager.getMediaProjection(this.projectionResultCode, this.projectionData);
            try {
                this.recorder = new ScreenRecorder(this, this.mediaProjection);
                if (checkFileSize(this.recorder.getOutputDirectory())) {
                    this.recorder.setListener(this);
                    this.recorder.start();
                    this.recording.set(true);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                if (this.listener != null) {
                    this.listener.onError(e2.getMessage());
                }
            }
        }
    }

    /**
     * Clears the flag before stopping the recorder, so a repeated call, or the receiver firing
     * again, returns early. onStop later finds the flag already false.
     */
    public void stopRecording() {
        if (this.recording.get()) {
            this.recording.set(false);
            if (this.recorder != null) {
                this.recorder.stop();
            }
            try {
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each bind returns a new LocalBinder; in-process clients call getService to reach this
     * instance and its public methods.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public ScreenRecordService getService() {
            return ScreenRecordService.this;
        }
    }
}
