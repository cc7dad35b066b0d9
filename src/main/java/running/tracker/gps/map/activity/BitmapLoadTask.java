/*
 * Decodes a picked photo on a worker thread, scaled to the requested width and height, and posts
 * the result back to the activity's UI thread as a BitmapDelivery. The context and callback are
 * held through weak references and resolved once at the start of run. If the context is already
 * gone, or decoding throws, nothing is delivered.
 */
package running.tracker.gps.map.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.lang.ref.WeakReference;

import app.util.ImageUtils2;
import app.share2.ImagePicker;

/** Background bitmap load task for photo picker flow. */
class BitmapLoadTask implements Runnable {
    final ShareActivity activity;
    final WeakReference contextRef;
    final WeakReference callbackRef;
    final int width;
    final int height;
    final Uri uri;
    final int source;

    BitmapLoadTask(ShareActivity activity,
            WeakReference contextRef,
            WeakReference callbackRef,
            int width,
            int height,
            Uri uri,
            int source) {
        this.activity = activity;
        this.contextRef = contextRef;
        this.callbackRef = callbackRef;
        this.width = width;
        this.height = height;
        this.uri = uri;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            Context context = (Context) contextRef.get();
            ImagePicker.PickerCallback callback =
                    (ImagePicker.PickerCallback) callbackRef.get();
            // A collected context ends the task silently; the callback is resolved before this
            // check, so its null state is passed through unchanged.
            if (context == null) {
                return;
            }
            Bitmap bitmap = ImageUtils2.loadScaledBitmap(
                    context,
                    width,
                    height,
                    uri,
                    Bitmap.Config.ARGB_8888);
            // The bitmap is handed over on the UI thread so that the callback can touch views
            // directly.
            activity.runOnUiThread(new BitmapDelivery(this, callback, bitmap));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
