package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cylalor.xsharelib.utils.XShareFileProvider;

import app.camera.CameraStateStore;
import app.lorlavel.TaskAsyncManager;
import app.share.ShareConstants;
import app.util2.StringDecoder;

import java.io.File;

/**
 *  * <pre>
 *  *     desc   : 相机Uri辅助工具
 *  *     功能   : 创建和准备相机拍摄的Uri
 *  * </pre>
 */
public final class CameraUriHelper {

    /**
     * Singleton handle; every member that does work is static, so this instance carries no state.
     */
    public static final CameraUriHelper INSTANCE = new CameraUriHelper();

    private CameraUriHelper() {
    }

    /**
     * Returns null instead of throwing when FileProvider cannot map the file, for example when the
     * directory is not covered by the provider's paths, so callers must null-check the result.
     */
    public static Uri getCameraCaptureUri(Context context, String titleName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(titleName, "titleName");

        // The second argument is passed as true, and the capture file is placed directly inside
        // the directory this returns.
        String path = StorageUtils.getExportDir(context, true);
        File file = new File(path, StringDecoder.decode("", ""));
        Uri uri = null;
        try {
            // The device-protected storage context is used for the provider lookup, so the file is
            // resolved against that storage area rather than the caller's own context.
            uri = FileProvider.getUriForFile(XShareFileProvider.getDeviceProtectedContext(context), ShareConstants.AUTHORITY, file);
        } catch (Exception e) {
            // Logging and crash reporting have their own try block, so a failure while reporting
            // cannot replace the original exception or stop the method from returning null.
            try {
                LogUtils.warn(titleName + " getCameraCaptureUri error:" + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        return uri;
    }

    public static void prepareCameraCaptureUri(Context context, String titleName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(titleName, "titleName");

        // The returned Uri is not delivered back to the caller; the work runs on an IO thread and
        // the call returns at once.
        TaskAsyncManager.executeOnIO(() -> resolveCameraCaptureUri(context, titleName));
    }

    private static void resolveCameraCaptureUri(Context context, String titleName) {
        getCameraCaptureUri(context, titleName);
    }

    /**
     * Both entries are cleared together so that no stale Uri remains without its path, and no path
     * remains without its Uri.
     */
    public static void clearCameraState() {
        CameraStateStore store = CameraStateStore.INSTANCE;
        store.removeCameraUri(StringDecoder.decode("", ""));
        store.removeCameraPath(StringDecoder.decode("", ""));
    }
}
