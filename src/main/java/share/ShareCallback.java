/*
 * Puts a ShareScreenshotController for the given card and an ImagePicker for the activity behind
 * one object. Share requests go to the controller. Photo choice, activity results and permission
 * results go to the picker, so the screen must forward those callbacks here. release frees both
 * helpers.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.card.CardViewListener;
import app.share2.ImagePicker;
import app.share2.ShareScreenshotController;

/**
 * The share screens' helper: shares a capture of the bound card (ShareScreenshotController) and
 * picks a background photo (ImagePicker).
 */
public class ShareCallback {
    private final ShareScreenshotController controller;
    private final ImagePicker picker;

    public ShareCallback(Activity activity, View shareCard, CardViewListener host) {
        controller = new ShareScreenshotController(activity, shareCard, host);
        picker = new ImagePicker(activity);
    }

    public void share(int platform, String subject, String text) {
        controller.shareTo(platform, subject, text);
    }

    /** Shows the photo choice; direct returns the picked uri, else a bitmap of at most size x size. */
    public void showPicker(int size, boolean hasImage, boolean direct, ImagePicker.PickerCallback callback) {
        // The one size bounds both width and height; 1080 asks for at most 1080 by 1080.
        picker.show2(size, size, hasImage, direct, callback);
    }

    /**
     * Always asks for a bitmap rather than the uri.
     */
    public void show(int size, boolean hasImage, ImagePicker.PickerCallback callback) {
        showPicker(size, hasImage, false, callback);
    }

    /**
     * Static, so a result can be handled without this object; it always passes direct as false.
     */
    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                               ImagePicker.ScaledImageRequest request) {
        return ImagePicker.handleActivityResult(activity, requestCode, resultCode, data, false, request);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return picker.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return picker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void release() {
        // Releases the controller first, then the picker.
        controller.release();
        picker.release();
    }
}
