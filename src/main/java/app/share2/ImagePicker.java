/*
 * Lets the user pick an image from the camera or the gallery and returns it either as the raw Uri
 * or as a bitmap scaled to a maximum size. show2 stores the size, mode and callback, then shows
 * the options dialog, whose clicks start the camera or gallery activity; the host activity must
 * forward its onActivityResult and onRequestPermissionsResult calls here. A camera shot is written
 * to a fixed export file whose Uri is rebuilt when the result arrives. Decoding runs on a new
 * thread, and the bitmap comes back to the main thread through handler, or through runOnUiThread
 * in the static handleActivityResult path.
 */
package app.share2;

import app.util.StorageUtils;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.cylalor.xsharelib.utils.XShareFileProvider;

import java.io.File;
import java.lang.ref.WeakReference;

import app.share.ShareConstants;
import dialogs.PermissionRationaleDialog;
import dialogs.ShareOptionsDialog;

public class ImagePicker {

    /**
     * These codes serve both startActivityForResult and requestPermissions, so the result methods
     * recognise their own results by them.
     */
    private static final int REQ_CODE_GALLERY = 2001;
    private static final int REQ_CODE_CAMERA = 2002;
    private static final int MSG_PICKER_RESULT_READY = 101;

    private Activity activity;
    private int maxWidth, maxHeight;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the picker, normally
     * the main thread, so onImageReady runs there; msg.arg1 carries the source (0 camera, 1
     * gallery) and msg.obj the Uri and Bitmap pair.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PICKER_RESULT_READY) {
                try {
                    if (msg.obj instanceof Pair) {
                        Pair<Uri, Bitmap> o =  (Pair) msg.obj;
                        // callback is read when the message arrives, so after release() nulls it a
                        // finished decode is dropped.
                        if (callback != null) {
                            callback.onImageReady(o.first, o.second, msg.arg1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private PickerCallback callback;
    /**
     * Read only in onActivityResult and overwritten on each show2 call, so the mode of the latest
     * call wins.
     */
    private Boolean directCallback = false;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }


    /**
     * @param width  max width of the bitmap result
     * @param height max height of the bitmap result
     * @param ignore passed on to the options dialog
     * @param direct if true, will return the original result uri;
     * if false, async decode the uri into a bitmap with width&height, and
     * return the bitmap as result
     * @param callback when user picked an image, this callback is fired.
     */
    public void show2(int width, int height, boolean ignore, boolean direct, PickerCallback callback) {
        // A destroyed activity cannot host the dialog, so nothing is stored or shown.
        if (activity == null || activity.isDestroyed()) return;

        // These fields outlive the dialog: onActivityResult reads them later, after the camera or
        // gallery activity returns.
        maxWidth = width;
        maxHeight = height;
        directCallback = direct;
        this.callback = callback;

        ShareOptionsDialog dialog = new ShareOptionsDialog(activity, ignore, new ShareOptionsDialog.ShareOptionsListener() {
            @Override
            public void onCameraClick(ShareOptionsDialog dialog) {
                if (dialog != null) dialog.close();
                openCamera();
            }

            @Override
            public void onGalleryClick(ShareOptionsDialog dialog) {
                if (dialog != null) dialog.close();
                openGallery();
            }

            @Override
            public void dismiss() {
                // ImagePicker.this.callback reads the field, not the show2 parameter of the same
                // name, so a later release() stops these forwards.
                if (ImagePicker.this.callback != null) {
                    ImagePicker.this.callback.dismiss();
                }
            }

            @Override
            public void onOpened() {
                if (ImagePicker.this.callback != null) {
                    ImagePicker.this.callback.onOpened();
                }
            }

            @Override
            public void onClosed() {
                if (ImagePicker.this.callback != null) {
                    ImagePicker.this.callback.onClosed();
                }
            }
        });
        dialog.show();
    }

    /**
     * Always maps the same file name in the export dir, so openCamera and the result handlers
     * obtain the same Uri by calling this separately; each capture overwrites the previous one.
     * Returns null when the provider rejects the file.
     */
    private static Uri createCameraUri(Activity activity) {
        if (activity == null) return null;

        Uri uri = null;
        String path = StorageUtils.getExportDir(activity, true);
        File camera = new File(path, "camera.jpg");

        try {
            // The authority must match a FileProvider configured for a path that covers the export
            // dir; otherwise getUriForFile throws IllegalArgumentException and null is returned.
            uri = FileProvider.getUriForFile(
                    XShareFileProvider.getDeviceProtectedContext(activity),
                    ShareConstants.AUTHORITY,
                    camera);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Returns true when the permission is missing and a rationale dialog is shown instead, telling
     * the caller to stop; false means it is already granted. A click in the dialog either opens
     * the app settings page or fires the system request with requestCode, whose answer comes back
     * through onRequestPermissionsResult.
     */
    public static boolean requestPermissionOrShow(
            final Activity activity,
            final String permission,
            final int requestCode,
            final boolean showPermissionSetting,
            DialogInterface.OnDismissListener dismissListener) {
        int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(activity, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Dialog dialog = new PermissionRationaleDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When true the click only opens the settings page, so no permission result
                    // with requestCode follows.
                    if (showPermissionSetting) {
                        AppUtils.openAppSettings(v.getContext());
                    } else {
                        if (activity == null){
                            return;
                        }
                        try{
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                    }
                }
            });
            // The caller's listener fires whenever the dialog closes, including after a click.
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
            return true;
        }
        return false;
    }

    private void openCamera() {
        if (activity == null) return;
        try {
            // If CAMERA is not granted the rationale dialog takes over; a later grant re-enters
            // openCamera through onRequestPermissionsResult.
            if (requestPermissionOrShow(activity, Manifest.permission.CAMERA, REQ_CODE_CAMERA, false, dismissListener)) {
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to the fixed file rather than
            // return a thumbnail, which is why the result handlers rebuild that Uri instead of
            // reading the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri(activity));
            activity.startActivityForResult(intent, REQ_CODE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ShareReportActivity", e.toString());
        }
    }

    private void openGallery() {
        if (activity == null) return;

        try {
            // The gallery path asks for no permission first; the chosen item's Uri arrives as the
            // result intent's data.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQ_CODE_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onImageReady gets from = 0 for camera or 1 for gallery, and a null bitmap in direct mode;
     * dismiss is also sent when a permission rationale dialog closes.
     */
    public interface PickerCallback {
        void onOpened();
        void onImageReady(Uri uri, Bitmap bitmap, int from);
        void onClosed();
        void dismiss();
    }

    /**
     * Shared by every rationale dialog this picker opens, so callback.dismiss fires for those as
     * well as for the options dialog.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (callback != null) {
                callback.dismiss();
            }
        }
    };

    /**
     * Static variant for callers that keep no picker instance; it delivers through
     * request.listener. With direct set the listener gets the Uri at once; otherwise a new thread
     * decodes it within request.width by request.height and delivers on the UI thread. Returns
     * true for its own successful results even when nothing is delivered.
     */
    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent intent,
                                               boolean direct, ScaledImageRequest request) {
        if (activity == null ||
            request == null ||
                (requestCode != REQ_CODE_CAMERA && requestCode != REQ_CODE_GALLERY)) {
            return false;
        }

        // A cancelled camera or gallery returns false, the same as a foreign request code.
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }

        int from = 0;
        Uri uri = null;
        if (requestCode == REQ_CODE_CAMERA) {
            from = 0;
            // The camera result intent is not read; the fixed capture file's Uri is recomputed,
            // and a null from the provider ends in true with no delivery.
            uri = createCameraUri(activity);
        } else if (requestCode == REQ_CODE_GALLERY) {
            from = 1;
            // A gallery result with no intent counts as handled but delivers nothing.
            if (intent == null) return true;
            uri = intent.getData();
        }

        if (uri != null) {

            if (direct) {
                if (request.listener != null) {
                    request.listener.onImageResult(uri, null, from);
                }
            } else {
                // uri and from are reassigned above, so they are not effectively final; these
                // copies let the lambda capture them.
                Uri pickerUri = uri;
                int pickerFrom = from;
                new Thread(() -> decodeAndDeliver(activity, request, pickerUri, pickerFrom)).start();
            }
        }


        return true;
    }

    /**
     * Runs on the worker thread: only delivery is posted back to the UI thread. A decode exception
     * is printed and nothing is delivered.
     */
    private static void decodeAndDeliver(Activity activity, ScaledImageRequest request, Uri uri, int from) {
        try {
            Bitmap bmp = app.util.ImageUtils2.loadScaledBitmap(
                    activity, request.width, request.height, uri, Bitmap.Config.ARGB_8888);
            activity.runOnUiThread(() -> deliverResult(bmp, request, uri, from));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void deliverResult(Bitmap bmp, ScaledImageRequest request, Uri uri, int from) {
        // A null bitmap from the loader is dropped, so on this path the listener only sees
        // non-null bitmaps.
        if (bmp != null && request.listener != null) {
            request.listener.onImageResult(uri, bmp, from);
        }
    }



    /**
     * Bundles the decode bounds with the listener; the public fields are read when the result is
     * delivered, not when the request is built.
     */
    public static class ScaledImageRequest {
        public int width, height;
        public ImageResultListener listener;
        public ScaledImageRequest(int width, int height, ImageResultListener listener) {
            this.width = width;
            this.height = height;
            this.listener = listener;
        }
    }

    public interface ImageResultListener {
        void onImageResult(Uri uri, Bitmap bitmap, int from);
    }


    /**
     * Afterwards both result methods return false and pending handler messages are gone; a decode
     * thread still running can post again, and handleMessage then drops it because callback is
     * null.
     */
    public void release() {
        this.activity = null;
        this.callback = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Instance counterpart of handleActivityResult, using the size, mode and callback stored by
     * show2. Returns true for the picker's own successful results, including ones with no Uri.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (activity == null) return false;

        if (requestCode != REQ_CODE_CAMERA && requestCode != REQ_CODE_GALLERY) {
            return false;
        }

        if (resultCode != Activity.RESULT_OK) return false;

        int from = 0;
        Uri uri = null;
        if (requestCode == REQ_CODE_CAMERA) {
            from = 0;
            uri = createCameraUri(activity);
        } else if (requestCode == REQ_CODE_GALLERY) {
            from = 1;
            if (intent == null) return true;
            uri = intent.getData();
        }

        if (uri != null) {
            if (directCallback) {
                if (callback != null) {
                    callback.onImageReady(uri, null, from);
                }
            } else {
                // The bitmap arrives later through handler, after this method has already returned
                // true.
                decodeInBackground(activity, maxWidth, maxHeight, uri, from);
            }
        }
        return true;
    }

    /**
     * Handles the answer to the request fired from the rationale dialog. On grant it reruns the
     * original action; on denial it opens the settings page when the system will not show a
     * rationale again, for example after the user chose not to be asked, and otherwise shows the
     * rationale dialog again. Empty grantResults, as from an interrupted request, still return
     * true.
     */
    public boolean onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (activity == null) return false;
        if (requestCode != REQ_CODE_CAMERA && requestCode != REQ_CODE_GALLERY) {
            return false;
        }

        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case REQ_CODE_CAMERA:
                        openCamera();
                        break;
                    case REQ_CODE_GALLERY:
                        openGallery();
                        break;
                }
            } else {
                // Index 0 is enough because every request made here asks for exactly one
                // permission.
                boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);

                if (!shouldShow) {
                    AppUtils.openAppSettings(activity);
                } else {
                    requestPermissionOrShow(activity, permissions[0], requestCode, false, dismissListener);
                }
            }
        }
        return true;
    }

    /**
     * The WeakReference lets the activity be collected while the thread waits to start; if it is
     * already gone nothing is decoded or sent. A decode failure sends no message.
     */
    private void decodeInBackground(Context context, int width, int height, Uri uri, int from) {
        WeakReference<Context> contextRef = new WeakReference<>(context);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = contextRef.get();
                    if (context == null || handler == null) return;
                    Message msg = Message.obtain();
                    msg.what = MSG_PICKER_RESULT_READY;
                    msg.arg1 = from;
                    // The Pair carries the Uri with the bitmap so handleMessage can pass both to
                    // onImageReady; a null bitmap from the loader is passed on as null.
                    msg.obj = new Pair<>(uri, app.util.ImageUtils2.loadScaledBitmap(context, width, height,
                            uri, Bitmap.Config.ARGB_8888));
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }
}
