/*
 * Plays asset images from an ItemList as a frame animation in an ImageView. A single-thread
 * executor decodes the next frame in a FrameTask. The task posts the bitmap to a Handler on the
 * creating thread, delayed by an item's rank, and the handler shows it and submits the next task,
 * so the loop keeps itself going. runningTasks tracks submitted tasks so pause can flag and
 * interrupt them. setSourceProvider has to be called before loadCurrentFrame or any task runs,
 * because both read the provider without a null check. release shuts down the handler, executor,
 * context and view.
 */
package app.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util2.StringDecoder;

import crash.ErrorReporter;

import plan.ItemList;

import java.io.BufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageLoader {
    private static final String TAG = StringDecoder.decode("", "");

    /**
     * A single thread means decode tasks run one at a time, in the order they were submitted.
     */
    private ExecutorService executor;

    /**
     * Volatile because worker tasks read it in decodeAsset while release clears it on the caller's
     * thread.
     */
    private volatile Context context;

    private ImageView imageView;

    private ItemList sourceProvider;
    private Handler handler;

    /**
     * Shared between worker tasks, which advance it, and the caller's thread, which resets it in
     * loadCurrentFrame.
     */
    private volatile int currentIndex = 0;
    private boolean looping = false;
    private ConcurrentHashMap<FrameTask, Future<?>> runningTasks;

    public ImageLoader(Context context, ImageView imageView) {
        this.executor = Executors.newSingleThreadExecutor();
        this.runningTasks = new ConcurrentHashMap<>();
        this.context = context;
        this.imageView = imageView;
        // The loader must be built on a thread with a Looper; frames are shown on that thread.
        handler = new FrameHandler(Looper.myLooper());
    }

    private class FrameHandler extends Handler {

        FrameHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 0 carries a decoded frame. After showing it, the next task is queued, so the
            // animation stops once no more messages arrive.
            if (msg.what == 0) {
                Bitmap bitmap = (Bitmap) msg.obj;
                showBitmap(bitmap);
                scheduleFrame();
            } else {
                super.handleMessage(msg);
            }
        }
    }


    private class FrameTask implements Runnable {


        /**
         * Cleared by cancel. It is checked before any work and again after decoding, so a pause
         * during a decode drops that frame.
         */
        private AtomicBoolean active = new AtomicBoolean(true);

        public void cancel() {
            active.set(false);
        }

        @Override
        public void run() {
            if (active.get()) {

                // Wraps the index back to 0 when it passes the end, including after the provider
                // shrinks.
                if (currentIndex >= sourceProvider.size()) {
                    currentIndex = 0;
                }


                // Only providers with several items animate. Otherwise the task posts nothing and
                // the loop ends.
                if (sourceProvider.hasMultiple() && handler != null) {
                    Bitmap bitmap = decodeAsset(sourceProvider.getItem(currentIndex).getName());
                    if (!active.get()) {
                        return; // paused while decoding: no frame is posted
                    }
                    // Removes any pending frame so at most one frame message waits in the queue.
                    handler.removeMessages(0);
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = bitmap;
                    // the delay is taken from the frame shown before the current one
                    handler.sendMessageDelayed(message, sourceProvider.getItem((currentIndex == 0 ? sourceProvider.size() : currentIndex) - 1).getRank());

                    if (looping) {
                        currentIndex = 0;
                    } else {
                        currentIndex++;
                    }
                }

                // A task removes itself only when it ran while active; cancelled tasks are removed
                // by cancelAll's clear.
                runningTasks.remove(this);
            }
        }
    }


    /**
     * Flags each task so it skips its work, and interrupts any decode still running, before
     * clearing the map.
     */
    private void cancelAll() {
        if (runningTasks != null) {
            Iterator<Map.Entry<FrameTask, Future<?>>> iterator = runningTasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<FrameTask, Future<?>> entry = iterator.next();
                entry.getKey().cancel();
                entry.getValue().cancel(true);
            }
            runningTasks.clear();
        }
    }

    /**
     * Returns null when decoding fails or when release has already cleared the context. Each
     * failure, including running out of memory, is reported with its message instead of thrown.
     */
    private Bitmap decodeAsset(String assetName) {
        Bitmap bitmap = null;
        try {
            if (context != null) {
                try (InputStream inputStream = context.getAssets().open(assetName);
                     BufferedInputStream streamWrapper = new BufferedInputStream(inputStream)) {
                    bitmap = BitmapFactory.decodeStream(streamWrapper);
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, StringDecoder.decode("", "") + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, StringDecoder.decode("", "") + e.getMessage());
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, StringDecoder.decode("", "") + e.getMessage());
            e.printStackTrace();
        }

        return bitmap;
    }

    private void scheduleFrame() {
        if (executor != null && !executor.isShutdown()) {
            FrameTask loop = new FrameTask();
            Future<?> future = executor.submit(loop);
            runningTasks.put(loop, future);
        }
    }

    /**
     * Detaches the current bitmap before recycling it, so the view never draws a recycled bitmap.
     * It assumes the drawable is a BitmapDrawable. The old frame is recycled even when the new one
     * is invalid, which leaves the view empty; release relies on this through showBitmap(null).
     */
    private void showBitmap(Bitmap bitmap) {
        if (imageView != null) {
            Bitmap nullBitmap = null;
            if (imageView.getDrawable() != null && ((BitmapDrawable) imageView.getDrawable()).getBitmap() != null &&
                    !((BitmapDrawable) imageView.getDrawable()).getBitmap().isRecycled()) {
                nullBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                imageView.setImageBitmap(null);
            }

            if(isValidBitmap(bitmap)) {
                imageView.setImageBitmap(bitmap);
            }

            if (nullBitmap != null && !nullBitmap.isRecycled()) {
                nullBitmap.recycle();
            }
        }
    }

    public boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Shows the first item synchronously on the calling thread and advances the index so the next
     * task decodes item 1. It does not start the loop itself; exceptions from the provider or
     * decoding are printed and ignored.
     */
    public void loadCurrentFrame() {
        currentIndex = 0;
        try {
            Bitmap bitmap = decodeAsset(sourceProvider.getItem(currentIndex).getName());
            showBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (looping) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
    }


    public void setSourceProvider(ItemList list) {
        sourceProvider = list;
    }


    /**
     * pause(true) stops playback. pause(false) cancels pending work and immediately submits a new
     * task, which restarts the loop from currentIndex.
     */
    public void pause(boolean release) {
        new StringBuilder().append(StringDecoder.decode("", "")).append(release);
        if (handler != null) {
            handler.removeMessages(0);
        }
        cancelAll();

        if (!release) {
            scheduleFrame();
        }
    }

    public void release(boolean removeView) {
        StringDecoder.decode("", "");
        // Stops all tasks first, then drops the handler so running tasks post nothing. It then
        // shuts down the executor so scheduleFrame does nothing, and clears the context so any
        // decode still in flight returns null.
        pause(true);
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }

        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            executor = null;
        }

        synchronized (this) {
            context = null;
        }

        StringDecoder.decode("", "");
        showBitmap(null);

        // Removes every child of the parent, not only the image view.
        if (removeView && imageView != null && imageView.getParent() != null) {
            try {
                ((ViewGroup) imageView.getParent()).removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        imageView = null;
        cancelAll();
    }


}
