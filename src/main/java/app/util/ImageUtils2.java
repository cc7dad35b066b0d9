/*
 * Loads images from content Uris, shrunk to a size bound and rotated by an angle read from EXIF
 * data, and saves bitmaps as JPEG files. loadScaledBitmap first runs decodeUri to read only the
 * bounds, then picks a power-of-two sample size with calculateInSampleSize. It decodes through
 * decodeWithRetry, which doubles the sample size after each OutOfMemoryError. Finally it rotates
 * the result with rotateBitmap, which builds a matrix and draws into a new bitmap via
 * transformBitmap and createBitmapSafely. parseFlag and booleanToInt map between the text "1" or
 * an int 1 and a boolean.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;

import app.util2.StringDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils2 {
    /**
     * Returns a power of two: 1, 2, 4 and so on. It compares half of each raw side against the
     * bound. Example: raw 4000x3000 with a bound of 1000x1000 gives halves 2000x1500. With sample
     * size 1, 2000 > 1000, so it doubles to 2. Then 1000 and 750 are both within 1000, so it
     * returns 2 and the image decodes to 2000x1500.
     */
    public static int calculateInSampleSize(int maxWidth, int maxHeight, int rawWidth, int rawHeight) {
        int sampleSize = 1;
        // A non-positive bound cannot be met, so it means no subsampling.
        if (maxWidth <= 0 || maxHeight <= 0) {
            return 1;
        }
        // An image that already fits on both sides keeps sample size 1.
        if (rawHeight > maxHeight || rawWidth > maxWidth) {
            int halfHeight = rawHeight / 2;
            int halfWidth = rawWidth / 2;
            while (halfHeight / sampleSize > maxHeight || halfWidth / sampleSize > maxWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * Makes up to three attempts and calls System.gc twice before each retry. It catches any
     * Throwable, so OutOfMemoryError and an IllegalArgumentException for bad sizes both lead to a
     * retry. It returns null only when all three attempts fail.
     */
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        Throwable e;
        boolean isError = false;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (Throwable t) {
            e = t;
            e.printStackTrace();
            isError = true;
        }
        // isError is reset on success so that the third attempt is skipped once the second works.
        if (bitmap == null || isError) {
            System.gc();
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
                isError = false;
            } catch (Throwable t2) {
                e = t2;
                e.printStackTrace();
                isError = true;
            }
        }
        if (bitmap == null || isError) {
            System.gc();
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
            } catch (Throwable t3) {
                t3.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Accepts only multiples of 90, negative ones and 0 included, and returns null for any other
     * angle or a null bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 90 != 0) {
            return null;
        }
        int newWidth;
        int newHeight;
        // An odd number of quarter turns swaps the sides. For example, 90 degrees on a 400x300
        // bitmap gives 300x400, while 180 or 360 keeps 400x300.
        if (degrees % 180 != 0) {
            newWidth = bitmap.getHeight();
            newHeight = bitmap.getWidth();
        } else {
            newWidth = bitmap.getWidth();
            newHeight = bitmap.getHeight();
        }
        // The matrix moves the centre to the origin, rotates, and then moves the origin to the
        // centre of the new size. This keeps the rotated image inside positive coordinates.
        Matrix matrix = new Matrix();
        matrix.postTranslate(((float) (-bitmap.getWidth())) / 2.0f, ((float) (-bitmap.getHeight())) / 2.0f);
        matrix.postRotate((float) degrees);
        matrix.postTranslate(((float) newWidth) / 2.0f, ((float) newHeight) / 2.0f);
        return transformBitmap(bitmap, matrix);
    }

    /**
     * Draws source through matrix into a new bitmap sized to the transformed bounds. Note that the
     * result can be source itself; see the allocation failure below.
     */
    public static Bitmap transformBitmap(Bitmap source, Matrix matrix) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        Rect sourceRect = new Rect(0, 0, sourceWidth, sourceHeight);
        RectF sourceRectF = new RectF(0.0f, 0.0f, (float) sourceWidth, (float) sourceHeight);
        Bitmap.Config config = source.getConfig();
        // getConfig can return null for some bitmap formats, so ARGB_8888 is used in that case.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap destination;
        Canvas canvas;
        // A null or identity matrix is a plain same-size copy. It uses Bitmap.createBitmap
        // directly, so an OutOfMemoryError here reaches the caller.
        if (matrix == null || matrix.isIdentity()) {
            destination = Bitmap.createBitmap(sourceWidth, sourceHeight, config);
            canvas = new Canvas(destination);
            canvas.drawBitmap(source, sourceRect, sourceRectF, null);
        } else {
            RectF destinationRectF = new RectF();
            // mapRect gives the axis-aligned bounding box of the transformed source. Its width and
            // height, rounded, set the size of the new bitmap.
            matrix.mapRect(destinationRectF, sourceRectF);
            destination = createBitmapSafely(Math.round(destinationRectF.width()), Math.round(destinationRectF.height()), config);
            // When allocation fails, the input bitmap itself is returned unchanged instead of a
            // new one.
            if (destination == null) {
                return source;
            }
            canvas = new Canvas(destination);
            // Shifting by the box's negative left and top moves the transformed content so that it
            // starts at 0,0 of the destination.
            canvas.translate(-destinationRectF.left, -destinationRectF.top);
            canvas.concat(matrix);
            // Paint flags 3 combine ANTI_ALIAS_FLAG (1) and FILTER_BITMAP_FLAG (2) for smoother
            // edges when rotating.
            canvas.drawBitmap(source, sourceRect, sourceRectF, new Paint(3));
        }
        return destination;
    }

    /**
     * Maps an integer EXIF attribute to degrees: 3 gives 180, 6 gives 90, 8 gives 270, and any
     * other value gives 0. The attribute defaults to 1 when absent, which also gives 0. Every path
     * closes the stream.
     */
    public static int getExifRotation(Context context, Uri uri) {
        int returnValue = 0;
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                ExifInterface exif = new ExifInterface(inputStream);
                // Each case sets returnValue before closing the stream. An IOException from close
                // is only printed and does not change the angle.
                switch (exif.getAttributeInt(StringDecoder.decode("", ""), 1)) {
                    case 3:
                        returnValue = 180;
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                                break;
                            } catch (IOException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        break;
                    case 6:
                        returnValue = 90;
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                                break;
                            } catch (IOException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        break;
                    case 8:
                        returnValue = 270;
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                                break;
                            } catch (IOException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        break;
                    default:
                        returnValue = 0;
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                                break;
                            } catch (IOException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        break;
                }
            } else if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable th) {
            // Any failure, such as the Uri not opening or the EXIF data not parsing, is printed.
            // The stream is still closed and the method returns whatever angle was set, 0 if none.
            try {
                th.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Callers treat 0 as "no rotation needed".
        return returnValue;
    }

    /**
     * True only when the text parses as the integer 1, so "1", "01" and "+1" all count. Null,
     * empty, non-numeric or any other number gives false.
     */
    public static boolean parseFlag(String raw) {
        if (raw == null || raw.isEmpty()) {
            return false;
        }
        try {
            return Integer.parseInt(raw) == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Inverse of parseFlag: true becomes 1 and false becomes 0.
     */
    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Returns null for the caught exceptions. OutOfMemoryError is not caught here, so it reaches
     * decodeWithRetry. When options.inJustDecodeBounds is set, decodeStream returns null but fills
     * outWidth and outHeight, and loadScaledBitmap relies on this.
     */
    public static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream inputStream = null;
        Bitmap bitmap;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            // The finally block below closes the stream again, so it is also closed when decoding
            // throws.
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Exceptions from this second close are only printed, so they never replace the bitmap
            // result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Loops until a decode succeeds, fails without running out of memory, or the attempts run out.
     * A plain failure (null result or another exception) returns null at once. Only
     * OutOfMemoryError leads to a retry, and it changes the caller's options object.
     */
    public static Bitmap decodeWithRetry(Context context, Uri uri, BitmapFactory.Options options, int maxAttempts) throws OutOfMemoryError {
        Bitmap bitmap = null;
        while (true) {
            try {
                bitmap = decodeUri(context, uri, options);
                if (bitmap == null) {
                    return null;
                }
            } catch (OutOfMemoryError e) {
                // Doubling inSampleSize halves each side of the next attempt. With maxAttempts 2
                // and a starting size s, decodes are tried at s, 2s and 4s, and the third
                // OutOfMemoryError throws.
                System.gc();
                e.printStackTrace();
                options.inSampleSize *= 2;
                maxAttempts--;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return null;
            } catch (SecurityException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // maxAttempts below zero with still no bitmap means every retry ran out of memory,
            // which is reported as a new OutOfMemoryError.
            if (bitmap != null || maxAttempts < 0) {
                if (bitmap == null) {
                    throw new OutOfMemoryError();
                }
                return bitmap;
            }
        }
    }

    /**
     * Returns null when the bounds cannot be read, when decoding fails, or when memory runs out
     * anywhere along the way. The larger of the two limits is used as a square bound: 800x600
     * becomes 800x800.
     */
    public static Bitmap loadScaledBitmap(Context context, int maxWidth, int maxHeight, Uri uri, Bitmap.Config preferredConfig) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = preferredConfig;
            // The return value is ignored, because with inJustDecodeBounds only outWidth and
            // outHeight matter.
            decodeUri(context, uri, options);
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            if (outWidth >= 0 && outHeight >= 0) {
                int maxSize = Math.round(Math.max(maxWidth, maxHeight));
                options.inSampleSize = calculateInSampleSize(maxSize, maxSize, outWidth, outHeight);
                options.inJustDecodeBounds = false;
                // inJustDecodeBounds must be cleared first, or this decode would again return only
                // the bounds.
                Bitmap bitmap = decodeWithRetry(context, uri, options, 2);
                if (bitmap == null) {
                    return null;
                }
                // The Uri is opened a third time, just to read the EXIF angle.
                int rotation = getExifRotation(context, uri);
                if (rotation != 0) {
                    Bitmap rotated = rotateBitmap(bitmap, rotation);
                    if (rotated != null) {
                        // The unrotated bitmap is recycled once a rotated one replaces it, so only
                        // one full-size copy is kept.
                        bitmap.recycle();
                        bitmap = rotated;
                    }
                }
                return bitmap;
            }
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns false for a null bitmap or file, or when an IOException occurs. Any existing file is
     * deleted first, and the image is written at JPEG quality 100.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, File outputFile) {
        if (bitmap == null || outputFile == null) {
            return false;
        }
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try {
            outputFile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
