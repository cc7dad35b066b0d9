/*
 * Reads, writes and deletes bitmap files in two app folders: the thumb directory from
 * StorageUtils.getThumbDir, addressed by plain file names, and the export directory from
 * StorageUtils.getExportDir(context, false), addressed by a uuid optionally followed by a suffix.
 * Saves go through ImageUtils2.saveBitmapAsJpeg and loads through ImageUtils2.loadScaledBitmap
 * with ARGB_8888, so a file is read back by the load method using the same folder and naming as
 * its save method. Load failures are printed and turned into null rather than thrown, and all
 * calls go through the single INSTANCE.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import app.lorlavel.Logger;
import app.util2.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class TempFileManager {
    /**
     * Sole instance; the private constructor keeps other code from creating more.
     */
    public static final TempFileManager INSTANCE = new TempFileManager();
    public static final String tagPrimary = StringDecoder.decode("", "");
    public static final String tagSecondary = StringDecoder.decode("", "");

    private TempFileManager() {
    }

    public final void clearTempFiles(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        String str = StorageUtils.getThumbDir(context);
        // listFiles returns null when the folder is missing or is not a directory, and then
        // nothing is deleted. Only direct children are removed, delete results are ignored, and a
        // non-empty subfolder survives because File.delete cannot remove it.
        File[] listFiles = new File(str).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                file.delete();
            }
        }
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public final void deleteTempFile(Context context, String fileName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        String dirPath = StorageUtils.getThumbDir(context);
        // fileName is resolved inside the thumb directory and must include any extension, since
        // the name is used exactly as given.
        File file = new File(dirPath, fileName);
        if (file.exists()) {
            file.delete();
        }
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public final void deleteUuidTempFile(Context context, String uuid, String tempSufName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(tempSufName, "tempSufName");
        String dirPath = StorageUtils.getExportDir(context, false);
        // The name is uuid and tempSufName joined without a separator, e.g. "abc" and ".jpg" give
        // "abc.jpg", matching saveShareBitmapWithSuffix and loadShareBitmapWithSuffix.
        File file = new File(dirPath, uuid + tempSufName);
        if (file.exists()) {
            file.delete();
        }
    }

    public final Bitmap loadTempBitmap(Context context, int width, int height, String fileName) {
        String trimmed;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        try {
            String dirPath = StorageUtils.getThumbDir(context);
            // A null dirPath throws here, inside the try, so the method falls through to return
            // null.
            Intrinsics.checkNotNull(dirPath);
            // 去掉路径首尾空白后判断是否为空
            int end = dirPath.length() - 1;
            int start = 0;
            boolean startFound = false;
            // Walks inward from both ends, treating any char at or below 32 (space and control
            // characters) as blank: for "  /x " start stops at 2 and end at 3, giving "/x", while
            // an empty or all-blank path leaves an empty result.
            while (start <= end) {
                boolean isBlank = Intrinsics.compare(dirPath.charAt(!startFound ? start : end), 32) <= 0;
                if (startFound) {
                    if (!isBlank) {
                        break;
                    } else {
                        end--;
                    }
                } else if (isBlank) {
                    start++;
                } else {
                    startFound = true;
                }
            }
            trimmed = dirPath.subSequence(start, end + 1).toString();
            // Only the emptiness check uses the trimmed text; the file itself is built from the
            // untrimmed dirPath.
            if (!TextUtils.isEmpty(trimmed)) {
                // Decoding is delegated to ImageUtils2.loadScaledBitmap with the requested width
                // and height, and its result is returned unchanged.
                Bitmap bitmap = ImageUtils2.loadScaledBitmap(context, width, height, Uri.fromFile(new File(dirPath, fileName)), Bitmap.Config.ARGB_8888);
                Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a blank directory path or after any caught exception.
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return null;
    }

    public final List<String> listTempFileNames(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        String str = StorageUtils.getThumbDir(context);
        File[] listFiles = new File(str).listFiles();
        // The list stays empty when the folder is missing or has no entries.
        ArrayList arrayList = new ArrayList();
        if (listFiles != null) {
            for (File file : listFiles) {
                Intrinsics.checkNotNull(file);
                // Names lose their last extension, so "a.b.jpg" is listed as "a.b"; callers must
                // add the extension back before loadTempBitmap or deleteTempFile, which need the
                // full name. Directories are listed too, in whatever order listFiles yields.
                arrayList.add(kotlin.io.FilesKt.getNameWithoutExtension(file));
            }
        }
        Logger.logError("getShareTempFileNames end : " + arrayList.size(), StringDecoder.decode("", ""));
        return arrayList;
    }

    /**
     * Reads the export-directory file named exactly uuid, the counterpart of saveShareBitmap, with
     * the same blank-path guard and null-on-failure handling as loadTempBitmap.
     */
    public final Bitmap loadShareBitmap(Context context, String uuid, int width, int height) {
        String trimmed;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        try {
            String dirPath = StorageUtils.getExportDir(context, false);
            Intrinsics.checkNotNull(dirPath);
            // 去掉路径首尾空白后判断是否为空
            int end = dirPath.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                boolean isBlank = Intrinsics.compare(dirPath.charAt(!startFound ? start : end), 32) <= 0;
                if (startFound) {
                    if (!isBlank) {
                        break;
                    } else {
                        end--;
                    }
                } else if (isBlank) {
                    start++;
                } else {
                    startFound = true;
                }
            }
            trimmed = dirPath.subSequence(start, end + 1).toString();
            if (!TextUtils.isEmpty(trimmed)) {
                // uuid + "" simply yields uuid, so no suffix is added.
                return ImageUtils2.loadScaledBitmap(context, width, height, Uri.fromFile(new File(dirPath, uuid + "")), Bitmap.Config.ARGB_8888);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like loadShareBitmap but reads uuid followed by tempSufName, the file written by
     * saveShareBitmapWithSuffix.
     */
    public final Bitmap loadShareBitmapWithSuffix(Context context, String uuid, int width, int height, String tempSufName) {
        String trimmed;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(tempSufName, "tempSufName");
        try {
            String dirPath = StorageUtils.getExportDir(context, false);
            Intrinsics.checkNotNull(dirPath);
            // 去掉路径首尾空白后判断是否为空
            int end = dirPath.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                boolean isBlank = Intrinsics.compare(dirPath.charAt(!startFound ? start : end), 32) <= 0;
                if (startFound) {
                    if (!isBlank) {
                        break;
                    } else {
                        end--;
                    }
                } else if (isBlank) {
                    start++;
                } else {
                    startFound = true;
                }
            }
            trimmed = dirPath.subSequence(start, end + 1).toString();
            if (!TextUtils.isEmpty(trimmed)) {
                return ImageUtils2.loadScaledBitmap(context, width, height, Uri.fromFile(new File(dirPath, uuid + tempSufName)), Bitmap.Config.ARGB_8888);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final boolean saveShareBitmap(Context context, String uuid, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        // A null bitmap returns false before the directory is looked up, so nothing is written.
        if (bitmap == null) {
            return false;
        }
        String dirPath = StorageUtils.getExportDir(context, false);
        // The outcome is ImageUtils2.saveBitmapAsJpeg's result for the file named exactly uuid,
        // readable again through loadShareBitmap.
        return ImageUtils2.saveBitmapAsJpeg(bitmap, new File(dirPath, uuid + ""));
    }

    public final boolean saveShareBitmapWithSuffix(Context context, String uuid, Bitmap bitmap, String tempSufName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(tempSufName, "tempSufName");
        if (bitmap == null) {
            return false;
        }
        String dirPath = StorageUtils.getExportDir(context, false);
        // Writes uuid + tempSufName, the same file deleteUuidTempFile removes.
        return ImageUtils2.saveBitmapAsJpeg(bitmap, new File(dirPath, uuid + tempSufName));
    }

    public final boolean saveMultiShareBitmapToTempFile(Context context, Bitmap bitmap, String fileName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        if (bitmap == null) {
            return false;
        }
        Logger.logError(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        String dirPath = StorageUtils.getThumbDir(context);
        // Saved into the thumb directory under fileName as given, where loadTempBitmap,
        // deleteTempFile and clearTempFiles find it.
        boolean saveBitmapAsJpeg = ImageUtils2.saveBitmapAsJpeg(bitmap, new File(dirPath, fileName));
        Logger.logError("saveMultiShareBitmapToTempFile end result: " + saveBitmapAsJpeg, StringDecoder.decode("", ""));
        return saveBitmapAsJpeg;
    }
}
