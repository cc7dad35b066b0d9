/*
 * A full-screen photo cropping screen. Callers go through LAUNCHER.launch with a content Uri. The
 * launcher refuses, with a toast, images whose reported file size or estimated decoded bitmap size
 * exceeds 100 MiB; otherwise it starts this activity for result with request code 1001.
 * setupContent loads the Uri into a CropImageView. The right icon starts an asynchronous JPEG
 * crop, and a successful crop returns RESULT_OK with the cropped image's content Uri as an extra.
 * The left icon finishes without setting a result.
 */
package running.tracker.gps.map.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import app.base2.BaseActivity;

import app.databinding.EditPhotoBinding;

import app.util.LogUtils;

import app.util.ViewUtils;

import app.util2.StringDecoder;

import com.canhub.cropper.CropImageView;

import java.io.InputStream;

import kotlin.Unit;

import running.tracker.gps.map.R;

import kotlin.io.CloseableKt;

public final class EditPhotoActivity extends BaseActivity {

    /**
     * Intent extra key under which setupContent reads the source image Uri.
     */
    public final static String EXTRA_IMAGE_URI = StringDecoder.decode("", "");

    public final static String EXTRA_RESULT_URI = StringDecoder.decode("", "");

    private Uri imageUri;

    /**
     * Set when the crop listener reports success, just before the result is sent.
     */
    private CropImageView.CropResult cropResult;

    /**
     * Created in getLayoutView; setupContent does nothing while it is null.
     */
    private EditPhotoBinding binding;

    @Override
    public View getLayoutView() {
        binding = EditPhotoBinding.inflate(getLayoutInflater());
        return binding != null ? binding.getRoot() : null;
    }

    /**
     * Stateless entry point reached through the shared LAUNCHER instance; neither constructor has
     * anything to set up.
     */
    public static final class Launcher {
        private Launcher() {
        }

        public final void launch(Uri originalBitmapUri, Activity activity) {
            Intrinsics.checkNotNullParameter(originalBitmapUri, "originalBitmapUri");
            Intrinsics.checkNotNullParameter(activity, "activity");

            // 100 MiB, that is 104,857,600 bytes, the limit for both the file-size check and the
            // decoded-memory check.
            long maxSize = 100 * 1024 * 1024L;
            // file size >( 100M)
            boolean fileTooLarge = false;
            android.content.ContentResolver resolver = activity.getContentResolver();
            Intrinsics.checkNotNullExpressionValue(resolver, StringDecoder.decode("", ""));
            // The size is read from the provider's metadata. With no cursor, no row or no size
            // column, this check is skipped and only the dimension check below applies.
            android.database.Cursor cursor = resolver.query(originalBitmapUri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int sizeIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
                        if (sizeIndex != -1) {
                            long fileSize = cursor.getLong(sizeIndex);
                            if (fileSize > maxSize) {
                                fileTooLarge = true;
                            }
                        }
                    }
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable e) {
                    // The cursor is closed on both the normal and the exceptional path, and the
                    // original exception is rethrown.
                    CloseableKt.closeFinally(cursor, e);
                    throw e;
                }
                CloseableKt.closeFinally(cursor, null);
            }
            if (fileTooLarge) {
                Toast.makeText(activity, activity.getString(2131821171), Toast.LENGTH_SHORT).show();
                return;
            }
            // 检查图片解码后内存大小（不实际加载像素）
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels, so even
            // a huge image can be measured.
            options.inJustDecodeBounds = true;
            try {
                InputStream is = activity.getContentResolver().openInputStream(originalBitmapUri);
                if (is != null) {
                    try {
                        BitmapFactory.decodeStream(is, null, options);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(is, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(is, null);
                }
            } catch (Exception e) {
                // Open or decode failures are only logged, and the launch still goes ahead.
                e.printStackTrace();
                LogUtils.debug("EditPhotoActivity Failed to decode image bounds: " + e.getMessage());
            }
            int w = options.outWidth;
            int h = options.outHeight;
            // Dimensions that are not positive, as when the bounds could not be read, skip the
            // memory check rather than block the launch.
            if (w > 0 && h > 0) {
                // Estimates 4 bytes per pixel, and the long cast keeps large products from
                // overflowing int. For example, 6000 x 5000 gives 120,000,000 bytes, above the
                // limit, while 4000 x 3000 gives 48,000,000 and passes.
                long bitmapMemoryBytes = (long) w * h * 4L;
                if (bitmapMemoryBytes > 100 * 1024 * 1024L) {
                    Toast.makeText(activity, activity.getString(2131821171), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            Intent intent = new Intent(activity, EditPhotoActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), originalBitmapUri);
            // The crop result comes back to the caller's onActivityResult under request code 1001.
            activity.startActivityForResult(intent, 1001);
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final EditPhotoActivity.Launcher LAUNCHER = new EditPhotoActivity.Launcher(null);

    @Override
    public boolean isFullscreenInset() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_photo;
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupContent()
    {
        // Without a source Uri there is nothing to crop, so the screen closes at once.
        imageUri = (Uri) getIntent().getParcelableExtra(EXTRA_IMAGE_URI);
        if (imageUri == null)
        {
            finish();
            return;
        }
        EditPhotoBinding binding = this.binding;
        if (binding != null)
        {
            AppCompatImageView ivLeft = binding.ivLeft;
            Intrinsics.checkNotNullExpressionValue(ivLeft, StringDecoder.decode("", ""));
            // Finishing without setResult leaves the caller the default RESULT_CANCELED.
            ViewUtils.setDebouncedClickListener$default(ivLeft, 0, value -> closeOnBackClick(this, value), 1, null);
            CropImageView cropImage = binding.cropImage;
            cropImage.setImageUriAsync(imageUri);
            cropImage.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener()
            {
                @Override
                public void onCropImageComplete(CropImageView view, CropImageView.CropResult result)
                {
                    Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
                    Intrinsics.checkNotNullParameter(result, StringDecoder.decode("", ""));
                    // Failed crops are ignored, which leaves the screen open with no result.
                    if (result.isSuccessful())
                    {
                        cropResult = result;
                        Intent intent = new Intent();
                        intent.putExtra(StringDecoder.decode("", ""), cropResult == null ? null : cropResult.getUriContent());
                        // -1 is Activity.RESULT_OK. setResult comes before finish so that the
                        // result is delivered.
                        setResult(-1, intent);
                        finish();
                    }
                }
            });
            AppCompatImageView ivRight = binding.ivRight;
            Intrinsics.checkNotNullExpressionValue(ivRight, StringDecoder.decode("", ""));
            ViewUtils.setDebouncedClickListener$default(ivRight, 0, value -> cropOnClick(binding, value), 1, null);
        }
    }

    private static final Unit closeOnBackClick(EditPhotoActivity activity, View it)
    {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        activity.finish();
        return Unit.INSTANCE;
    }

    private static final Unit cropOnClick(EditPhotoBinding binding, View it)
    {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        // crop asynchronously with the default options
        binding.cropImage.croppedImageAsync(android.graphics.Bitmap.CompressFormat.JPEG, 90, 0, 0, CropImageView.RequestSizeOptions.RESIZE_INSIDE, null);
        return Unit.INSTANCE;
    }

}
