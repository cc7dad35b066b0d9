/*
 * Loads a bitmap from a URI scaled to a requested width and height in ARGB_8888, turning any
 * failure into a logged notice and a null result.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public final class ImageUtils {
    public static final ImageUtils INSTANCE = new ImageUtils();

    public static final Bitmap getBitmapFromUri(Context context, Uri uri, int width, int height) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        try {
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            Bitmap loadScaledBitmap = ImageUtils2.loadScaledBitmap(context, width, height, uri, config);
            return loadScaledBitmap;
        } catch (Exception e) {
            LogUtils.notice("ImageUtils getBitmapFromUri: Failed to decode bitmap from URI: " + uri + ", exception: " + e.getMessage());
            return null;
        }
    }

    private ImageUtils() {
    }
}
