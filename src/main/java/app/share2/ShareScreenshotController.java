/*
 * Captures a card view into a bitmap, saves it as a JPEG in the export dir and opens a share
 * intent for it, through the chooser or aimed at one package. shareTo stores the target and either
 * captures the bound view at once or, for case 0, inflates and lays out a fresh copy of the card
 * off screen, captures it one second later and rebinds the original view. Saving runs on a
 * ScreenshotSaver thread that posts the file path back to handler as message 6. The controller
 * also turns local broadcasts into storage permission requests; release unregisters that receiver.
 */
package app.share2;

import app.util.StorageUtils;
import running.tracker.gps.map.R;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.card.CardViewListener;
import app.share.ShareConstants;

public class ShareScreenshotController implements ShareActionReceiver.ShareActionListener {

    private Activity activity;
    private View shotView;
    private View anchorView;
    private CardViewListener host;
    private String shareMessage, shareSubject;

    /**
     * Built with the no-argument constructor, so it runs on the creating thread's looper. what 4
     * captures now, 3 calls shareImageToApp with an empty path, 6 shares the saved file at
     * msg.obj; any other code, such as 7 from a failed save, does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    finishCapture();
                    break;
                case 3:
                    ShareUtils.shareImageToApp(activity, targetPackage, "");
                    break;
                case 6:
                    // An empty targetPackage, set by case 3 of shareTo, means the system chooser;
                    // otherwise the share is aimed at that package.
                    if (TextUtils.isEmpty(targetPackage)) {
                        ShareIntents.shareImage(activity, (String) msg.obj, getChooserTitle(), shareSubject, shareMessage);
                    } else {
                        ShareIntents.shareImageToPackage(activity, targetPackage, (String) msg.obj, getChooserTitle(), shareSubject, shareMessage);
                    }
                    break;
            }
        }
    };
    private String getChooserTitle() {
        return "Select App";
    }

    DisplayMetrics metrics;
    ShareActionReceiver<ShareScreenshotController> receiver;
    /**
     * With any argument null only activity and host are kept and nothing is registered, so shareTo
     * has no view to capture and release has no receiver to remove.
     */
    public ShareScreenshotController(Activity context, View v, CardViewListener host) {
        this.activity = context;
        this.host = host;
        if (context == null || host == null || v == null) return;

        metrics = activity.getResources().getDisplayMetrics();

        receiver = new ShareActionReceiver<>(this);
        // All three actions reach processAction on this controller; LocalBroadcastManager only
        // delivers broadcasts sent within this app.
        IntentFilter filter = new IntentFilter(ShareConstants.ACTION_WRITE_PERMISSION_ALT);
        filter.addAction(ShareConstants.ACTION_WRITE_PERMISSION);
        filter.addAction(ShareConstants.ACTION_READ_PERMISSION);
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);

        // host.bindView returns the view to capture; it is also kept as anchorView so the case 0
        // path can rebind it after capturing the off-screen copy.
        anchorView = host.bindView(v);
        shotView = anchorView;
    }

    /**
     * Unregisters what the constructor registered; afterwards activity is null, so captureView
     * does nothing and later handler messages pass null to the share helpers.
     */
    public void release() {
        if (receiver != null) {
            if (activity != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            }
            receiver = null;
        }

        activity = null;
    }


    /**
     * Read when message 6 arrives, so it holds the target of the most recent shareTo call.
     */
    String targetPackage = "";
    /**
     * num 3 shares through the chooser and 0 to 2 aim at fixed packages; any other value only
     * stores the subject and text. Cases 1 to 3 capture the bound view as it stands, while case 0
     * renders a fresh layout first.
     */
    public void shareTo(int num, String subject, String text) {

        shareMessage = text;
        shareSubject = subject;

        switch (num) {
            case 3: {// system
                targetPackage = "";
                captureView(shotView);
                break;
            }
            case 2: { // Twitter
                targetPackage = "com.twitter.android";
                captureView(shotView);
                break;
            }
            case 1: { // Ins
                targetPackage = "com.instagram.android";
                captureView(shotView);
                break;
            }
            case 0: { // Facebook
                targetPackage = "com.facebook.katana";

                // When measuring succeeds, finishCapture runs one second later on the handler's
                // thread; when it fails nothing is captured.
                boolean measured = measureShotView();
                if (measured) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishCapture();
                        }
                    }, 1000);
                }
                break;
            }
        }
    }

    /**
     * Inflates host.getLayoutRes() into a detached RelativeLayout, binds data to it and sets share
     * mode 1, then measures with the screen width as an upper bound and unbounded height. On a
     * screen 1080 pixels wide the width spec is AT_MOST 1080 and the height is whatever the
     * content needs. shotView points at the copy until finishCapture.
     */
    private boolean measureShotView() {
        if (shotView == null || host == null || metrics == null) return false;
        LayoutInflater inflater = LayoutInflater.from(shotView.getContext());
        RelativeLayout parent = new RelativeLayout(shotView.getContext());

        View sv = inflater.inflate(host.getLayoutRes(), parent, true);
        parent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST);
        int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        shotView =  host.bindView(sv);
        host.setShareMode(1);

        sv.measure(measureSpecWidth, measureSpecHeight);
        // layout assigns the child positions that draw needs; the view is never attached to a
        // window.
        sv.layout(0, 0, sv.getMeasuredWidth(), sv.getMeasuredHeight());

        return true;
    }

    /**
     * Captures whatever shotView holds, then points shotView back at anchorView and rebinds it.
     */
    private void finishCapture() {
        if (shotView == null || host == null) return;

        captureView(shotView);
        shotView = anchorView;
        host.bindView(shotView);
    }

    @Override
    public void processAction(Context context, String action, Intent intent) {
        int requestId;
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        if (ShareConstants.ACTION_WRITE_PERMISSION_ALT.equals(action)) {
            requestId = 102;
        } else if (ShareConstants.ACTION_WRITE_PERMISSION.equals(action)) {
            requestId = 100;
        } else if (ShareConstants.ACTION_READ_PERMISSION.equals(action)) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            requestId = 101;
        } else {
            return;
        }

        try {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The bitmap is sized from the measured size rather than the on-screen size, so the detached
     * copy from measureShotView is captured whole. A zero measured size makes createBitmap throw,
     * and the catch swallows it.
     */
    private void captureView(View shareView) {
        if (activity == null || shareView == null) return;

        try {
            final Toast toast = Toast.makeText(activity, activity.getString(R.string.capturing_screenshot), Toast.LENGTH_SHORT);
            toast.show();
            String log = String.format(Locale.getDefault(), "w,h (%d,%d), measured w,h (%d,%d)", shareView.getWidth(), shareView.getHeight(), shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(shareView.getMeasuredWidth(), shareView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.setBitmap(bitmap);
            shareView.draw(c);
            // Compressing and writing happen on a background thread; the bitmap is handed over and
            // not used again here.
            new ScreenshotSaver(this, bitmap).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the controller weakly so the thread does not keep it alive; if it is gone when run
     * starts, nothing is written.
     */
    private static class ScreenshotSaver extends Thread {
        Bitmap bitmap;
        final WeakReference<ShareScreenshotController> controllerRef;

        public ScreenshotSaver(ShareScreenshotController context, Bitmap bitmap) {
            controllerRef = new WeakReference<>(context);
            this.bitmap = bitmap;
        }

        @Override
        public void run() {

            ShareScreenshotController controller = controllerRef.get();
            if (controller == null) return;

            try {
                String path = StorageUtils.getExportDir(controller.activity, true);

                // The same file name is used each time, so every capture replaces the previous
                // JPEG; its absolute path becomes message 6's obj.
                File newFile = new File(path, "screen_shot.jpg");
                FileOutputStream fos = new FileOutputStream(newFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                fos.flush();
                fos.close();
                bitmap = null;
                Message msg = Message.obtain(controller.handler, 6, newFile.getAbsolutePath());
                msg.sendToTarget();
            } catch (Exception e) {
                // Message 7 reaches a handler that has no case for it.
                controller.handler.sendEmptyMessage(7);
                e.printStackTrace();
            }
        }
    }
}
