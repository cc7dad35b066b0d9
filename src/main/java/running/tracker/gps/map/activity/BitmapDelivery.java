/*
 * Runs on the main thread after a background decode finishes. It hands the picker callback the
 * decoded bitmap, together with the Uri and source number read from the task that produced it.
 */
package running.tracker.gps.map.activity;

import android.graphics.Bitmap;

import app.share2.ImagePicker;

/** Main-thread callback to deliver decoded bitmap to the picker. */
class BitmapDelivery implements Runnable {
    final BitmapLoadTask loader;
    final ImagePicker.PickerCallback callback;
    final Bitmap bitmap;

    BitmapDelivery(BitmapLoadTask loader,
            ImagePicker.PickerCallback callback,
            Bitmap bitmap) {
        this.loader = loader;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        callback.onImageReady(loader.uri, bitmap, loader.source);
    }
}
