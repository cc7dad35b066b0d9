/*
 * Records the screen to an MP4 file: a MediaProjection mirrors into a virtual display whose
 * surface feeds an asynchronous video encoder, and the encoded output goes through a MediaMuxer.
 * The constructor sizes the frame and creates the encoder and the display. start() launches a
 * HandlerThread whose EventHandler runs startRecording and, later, the shared stop path. Encoder
 * callbacks hold output buffers until the output format arrives and the muxer starts, then write
 * them with timestamps measured from the first frame minus paused time. stop() either releases
 * everything at once or posts a stop message that drains, releases, deletes too-short files and
 * notifies the listener.
 */
package app.screenrecord;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import app.util.LogUtils;
import app.util.ScreenUtils;
import app.util.StorageUtils;
import app.util.AppContexts;

import app.util2.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.lorlavel.Logger;

public class ScreenRecorder extends MediaCodec.Callback {

    public static final String MIME_TYPE = StringDecoder.decode("", "");
    public static final String THREAD_NAME = StringDecoder.decode("", "");
    private MediaMuxer muxer;
    private boolean resumePending;
    private Surface inputSurface;
    private RecordListener listener;
    private VirtualDisplay virtualDisplay;

    private MediaCodec encoder;
    private EventHandler eventHandler;
    private Context context;
    private HandlerThread workerThread;
    /**
     * Checked by the frame, format and error callbacks; while true, frames are dropped and format
     * and error events are ignored.
     */
    protected volatile boolean paused;
    private boolean waitingForKeyFrame;
    private long pauseDurationUs;
    private long pauseStartUs;
    private int width;
    private int height;
    private int densityDpi;
    /**
     * Encoder settings written into the MediaFormat in configureEncoder; 5 * 1024 * 1024 is
     * 5,242,880.
     */
    private int bitRate = 5 * 1024 * 1024;
    private int frameRate = 30;
    private int iFrameInterval = 5;
    private long lastPresentationTimeUs;
    private final AtomicBoolean stopRequested = new AtomicBoolean(false);
    private final AtomicBoolean recording = new AtomicBoolean(false);
    /**
     * Kept in step with pendingIndexes: each output buffer that arrives before the muxer starts
     * adds one entry to both lists, and the pairs are replayed in that order.
     */
    private final LinkedList<MediaCodec.BufferInfo> pendingInfos = new LinkedList<>();
    private final LinkedList<Integer> pendingIndexes = new LinkedList<>();
    /**
     * -1 means no muxer track; addTrack sets it, and end of stream or releaseResources reset it.
     */
    private int videoTrack = -1;
    private boolean muxerStarted = false;
    /**
     * Zero means no frame has been stamped yet; the handler resets it after each stop.
     */
    private long startTimeUs;
    private long totalPauseUs = 0L;
    private MediaFormat outputFormat = null;
    private MediaProjection projection;
    private MediaProjection.Callback projectionCallback;
    private String outputPath;
    private boolean stopping = false;
    private boolean skipping;

    public ScreenRecorder(Context context, MediaProjection projection) throws Exception {
        this.context = context;
        this.projection = projection;
        outputPath = StorageUtils.getMainDir(context) + File.separator + System.currentTimeMillis() + StringDecoder.decode("", "");
        width = ScreenUtils.getScreenWidth(context);
        // Example: a 1080x2400 screen with an 80 px status bar gives 1080x2320; alignment below
        // turns 1080 into 1072 and leaves 2320 as it is.
        height = ScreenUtils.getScreenHeight(context) - AppContexts.getStatusBarHeight(context);
        width = alignTo16(width);
        height = alignTo16(height);
        densityDpi = ScreenUtils.getDensityDpi(context);
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        createEncoderWithRetry();
        // The encoder must already be configured here, because MediaCodec only hands out an input
        // surface between configure and start.
        inputSurface = encoder.createInputSurface();

        if (this.projection != null) {
            try {
                projectionCallback = new MediaProjection.Callback() {
                };
                this.projection.registerCallback(projectionCallback, eventHandler);
                // If this fails, virtualDisplay stays null and startRecording later throws
                // IllegalStateException, which ends the session through the stop path.
                virtualDisplay = this.projection.createVirtualDisplay(
                        StringDecoder.decode("", ""),
                        width, height, densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        inputSurface, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
            }
        }
    }

    private void resetCodec() {
        // Clearing the flag first makes any output buffer that arrives later be released by
        // handleOutputBuffer without being written.
        recording.set(false);
        pendingInfos.clear();
        pendingIndexes.clear();
        try {
            if (encoder != null) encoder.stop();
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    private void writeSample(int track, MediaCodec.BufferInfo info, ByteBuffer buffer) {
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        if (shouldSkipFrame(info)) return;
        boolean isCodecConfig = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
        // Codec-config buffers get size 0, so the block below skips them unless they also carry
        // the end-of-stream flag.
        if (isCodecConfig) info.size = 0;
        boolean isEOS = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        if (info.size != 0 || isEOS) {
            // The encoder's own timestamp is replaced with one from the wall clock, so paused time
            // can be taken out.
            if (track == videoTrack) computePresentationTime(info);
            if (!isEOS && listener != null && !paused) {
                // The listener gets the time before adjustPresentationTime runs, so it can differ
                // from the value written to the file.
                listener.onFrameWritten(info.presentationTimeUs);
            }
            if (buffer != null) {
                adjustPresentationTime(info);
                buffer.position(info.offset);
                buffer.limit(info.offset + info.size);
                try {
                    muxer.writeSampleData(track, buffer, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only positive times are stored, so the first frame at 0 does not count as
                // written for deleteIfTooShort.
                if (info.presentationTimeUs > 0) {
                    lastPresentationTimeUs = info.presentationTimeUs;
                }
            }
        }
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    // Rounds down to a multiple of 16, with 16 as the minimum.
    private int alignTo16(int value) {
        if (value % 16 != 0) {
            value = (value / 16) * 16;
            if (value < 16) value = 16;
        }
        return value;
    }

    private void adjustPresentationTime(MediaCodec.BufferInfo info) {
        if (lastPresentationTimeUs > 0 && info.presentationTimeUs <= lastPresentationTimeUs) {
            // A timestamp that does not move forward is raised to the last one; for example, last
            // 500000 and incoming 480000 gives 500000.
            info.presentationTimeUs += (lastPresentationTimeUs - info.presentationTimeUs);
        }
    }

    private void deleteIfTooShort() {
        if (lastPresentationTimeUs < 1000L) {
            StorageUtils.deleteVideoByPath(context, outputPath);
        }
    }

    // Drops frames while paused; pausing and resuming take effect on a key frame,
    // and the paused time is added to totalPauseUs.
    private boolean shouldSkipFrame(MediaCodec.BufferInfo info) {
        boolean isKeyFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
        if (!paused) skipping = false;
        if (skipping) return true;
        // The pause only starts at the first key frame seen while paused; frames before it are
        // still written.
        if (paused && isKeyFrame) {
            skipping = true;
            resumePending = true;
            waitingForKeyFrame = true;
            pauseStartUs = System.nanoTime() / 1000;
            return true;
        }

        // After resuming, frames are dropped until a key frame arrives. Example: pause marked at
        // 10 s, resume key frame at 14 s, so 4,000,000 µs is added and later timestamps are
        // shifted back by it.
        if (!paused && resumePending) {
            if (isKeyFrame) {
                waitingForKeyFrame = false;
                resumePending = false;
                long now = System.nanoTime() / 1000;
                pauseDurationUs = now - pauseStartUs;
                totalPauseUs += pauseDurationUs;
                pauseStartUs = now;
            }
            if (waitingForKeyFrame) return true;
        }
        return false;
    }

    private void configureEncoder() throws Exception {
        encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(StringDecoder.decode("", ""), bitRate);
        format.setInteger(StringDecoder.decode("", ""), frameRate);
        format.setInteger(StringDecoder.decode("", ""), iFrameInterval);
        // The surface color format means input comes from createInputSurface rather than input
        // buffers, which is why onInputBufferAvailable is empty.
        format.setInteger(StringDecoder.decode("", ""), MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // Registering this object puts the codec in asynchronous mode, so output arrives through
        // the callback methods below.
        encoder.setCallback(this);
    }

    // Shrinks the size by 10% after each failed attempt; falls back to 720x1600.
    private void createEncoderWithRetry() throws Exception {
        int attempts = 0;
        while (attempts < 5) {
            try {
                configureEncoder(); return;
            } catch (Exception e) {
                attempts++;
                // Example: 1080x2320 fails once and becomes 960x2080, then 864x1872, then
                // 768x1680, then 688x1504; a fifth failure, or any size under 720x1600, switches
                // to 720x1600.
                if (attempts >= 5 || width < 720 || height < 1600) {
                    LogUtils.notice(StringDecoder.decode("", ""));
                    width = 720; height = 1600; break;
                }
                width = (int) (width * 0.9); height = (int) (height * 0.9);
                width = alignTo16(width); height = alignTo16(height);
                LogUtils.notice(StringDecoder.decode("", "") + width + StringDecoder.decode("", "") + height);
            }
        }
        // This last attempt is not caught, so a failure here reaches the constructor's caller.
        configureEncoder();
    }

    private void handleOutputBuffer(int index, MediaCodec.BufferInfo info) {
        // After resetCodec the buffer is handed back to the codec and dropped.
        if (!recording.get()) {
            try {
                encoder.releaseOutputBuffer(index, false);
            } catch (IllegalStateException exception) {
                Logger.logError(StringDecoder.decode("", "") + exception.getMessage(), StringDecoder.decode("", ""));
            }
            return;
        }

        // Buffers are held, not released, until startMuxerAndFlush replays them through this same
        // method.
        if (!muxerStarted || videoTrack == -1) {
            pendingIndexes.add(index);
            pendingInfos.add(info);
            return;
        }

        ByteBuffer buffer = encoder.getOutputBuffer(index);
        writeSample(videoTrack, info, buffer);
        try {
            encoder.releaseOutputBuffer(index, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            videoTrack = -1;
            // End of stream has already been written here, so the quiet stop skips
            // drainEndOfStream.
            sendStopMessage(true);
        }
    }

    private void startRecording() {
        // Runs on the worker thread through MSG_START; any exception thrown here becomes the
        // handler's error and ends the session.
        if (recording.get() || stopRequested.get()) {
            LogUtils.notice(StringDecoder.decode("", "") + recording.get() +
                    StringDecoder.decode("", "") + stopRequested.get());
            throw new IllegalStateException();
        }
        if (virtualDisplay == null) {
            LogUtils.notice(StringDecoder.decode("", ""));
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        recording.set(true);
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (encoder != null) encoder.start();
        } catch (IOException e) {
            LogUtils.notice(StringDecoder.decode("", "") + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    private void releaseResources() {
        videoTrack = -1;
        muxerStarted = false;
        try {
            // This runs from the worker thread's own handler, and quitSafely lets the current
            // message finish before the looper stops.
            if (workerThread != null) workerThread.quitSafely();
        } catch (Exception e) {
            e.printStackTrace();
        }
        workerThread = null;
        try {
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (muxer != null) {
            try {
                // Errors from stop and release are ignored; MediaMuxer throws from stop when it
                // was never started.
                muxer.stop();
                muxer.release();
            } catch (Exception e) {
            }
            muxer = null;
        }
        eventHandler = null;
        if (projection != null && projectionCallback != null) {
            projection.unregisterCallback(projectionCallback);
        }
        if (virtualDisplay != null) virtualDisplay.release();
    }

    private void setOutputFormat(MediaFormat format) {
        // Only one format is accepted per session; a second one after the track exists throws
        // IllegalStateException.
        if (videoTrack >= 0 || muxerStarted) {
            LogUtils.notice(StringDecoder.decode("", ""));
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        outputFormat = format;
    }

    private void computePresentationTime(MediaCodec.BufferInfo info) {
        if (startTimeUs == 0) {
            startTimeUs = System.nanoTime() / 1000;
            info.presentationTimeUs = 0;
        } else info.presentationTimeUs = System.nanoTime() / 1000 - startTimeUs - totalPauseUs;
    }

    private void drainEndOfStream() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        ByteBuffer buffer = ByteBuffer.allocate(0);
        // A synthetic empty end-of-stream sample goes through writeSample, so it still gets a
        // computed timestamp before it is written.
        info.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        if (videoTrack != -1) writeSample(videoTrack, info, buffer);
        videoTrack = -1;
    }

    private void sendStopMessage(boolean quiet) {
        Logger.logError(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
        // arg1 1 means quiet and skips the drain; going to the front of the queue lets the stop
        // run ahead of messages already waiting. This needs the eventHandler created by start().
        Message msg = Message.obtain(eventHandler, EventHandler.MSG_STOP, quiet ? 1 : 0, 0);
        eventHandler.sendMessageAtFrontOfQueue(msg);
    }

    private void startMuxerAndFlush(boolean flush) {
        if (!muxerStarted && outputFormat != null && muxer != null) {
            try {
                videoTrack = muxer.addTrack(outputFormat);
                if (muxer != null) muxer.start();
                // Set before the replay, so handleOutputBuffer writes the queued buffers instead
                // of queuing them again.
                muxerStarted = true;
                if (!pendingIndexes.isEmpty()) {
                    while (true) {
                        MediaCodec.BufferInfo info = pendingInfos.poll();
                        if (info == null) break;
                        int index = pendingIndexes.poll();
                        handleOutputBuffer(index, info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        paused = false;
        stopRequested.set(true);
        // If recording never began, nothing needs draining and resources are freed at once;
        // otherwise stopping suppresses error messages raised by callbacks during shutdown.
        if (!recording.get()) {
            releaseResources();
        } else {
            stopping = true;
            sendStopMessage(false);
        }
    }

    public String getOutputDirectory() {
        // Returns an empty string when no path was set.
        if (TextUtils.isEmpty(outputPath)) return "";
        return new File(outputPath).getParent();
    }

    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec mediaCodec, int i) {
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec mediaCodec, int index,
    MediaCodec.BufferInfo info) {
        try {
            handleOutputBuffer(index, info);
        } catch (Exception e) {
            // The exception becomes msg.obj, so the stop path hands it to listener.onStop.
            if (!stopping) Message.obtain(eventHandler, EventHandler.MSG_ERROR, e).sendToTarget();
        }
    }

    @Override
    public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat format) {
        if (paused) return;
        setOutputFormat(format);
        startMuxerAndFlush(true);
    }

    @Override
    public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
        if (paused) return;
        if (!stopping) {
            if (eventHandler != null) {
                Message msg = Message.obtain(eventHandler, EventHandler.MSG_ERROR, e);
                if (msg != null) msg.sendToTarget();
            }
        }
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Returns at once while a worker thread exists; releaseResources clears it.
        if (workerThread != null) return;
        paused = false;
        stopping = false;
        workerThread = new HandlerThread(THREAD_NAME);
        workerThread.start();
        eventHandler = new EventHandler(workerThread.getLooper());
        eventHandler.sendEmptyMessage(EventHandler.MSG_START);
    }

    private class EventHandler extends Handler {
        static final int MSG_START = 0;
        static final int MSG_STOP = 1;
        static final int MSG_ERROR = 2;

        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // On success MSG_START returns; on failure it stores the exception and falls into the
            // same stop path as MSG_STOP and MSG_ERROR.
            switch (msg.what) {
                case MSG_START:
                    try {
                        startRecording();
                        if (listener != null) listener.onStart();
                    } catch (Exception e) {
                        msg.obj = e;
                        break;
                    }
                    return;
                case MSG_STOP:
                case MSG_ERROR:
                    break;
                default:
                    return;
            }
            Logger.logError(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            resetCodec();
            // Only the end-of-stream stop sets arg1 to 1; stop(), errors and failed starts leave
            // it 0 and write a closing sample.
            if (msg.arg1 != 1) drainEndOfStream();
            releaseResources();
            // This must run before lastPresentationTimeUs is reset below, or every recording would
            // count as too short.
            deleteIfTooShort();
            if (listener != null) {
                // obj is null for a normal stop and holds the exception for an error or a failed
                // start.
                listener.onStop((Throwable) msg.obj);
            }
            startTimeUs = 0;
            lastPresentationTimeUs = 0;
        }
    }

    /**
     * All three calls arrive on the worker thread or the encoder callback thread; onFrameWritten
     * fires for each sample that is not end of stream and is written while not paused.
     */
    public interface RecordListener {
        void onStart();
        void onFrameWritten(long presentationTimeUs);
        void onStop(Throwable error);
    }
}
