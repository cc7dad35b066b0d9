/*
 * Returns absolute paths of the export, thumbnail and log directories under the files directory of
 * the context from MyFileProvider.getDeviceProtectedContext, creating each one on first use. It
 * also deletes MediaStore video rows by path, reports free space under a path, and reads UTF-8
 * text from a stream or an asset.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.StatFs;
import android.provider.MediaStore;

import app.util2.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import running.tracker.gps.map.provider.MyFileProvider;

public class StorageUtils {
    /**
     * Names of subdirectories under the files directory.
     */
    private final static String logDirName = StringDecoder.decode("", "");
    private static final String cacheDirName = StringDecoder.decode("", "");
    private static final String thumbDirName = StringDecoder.decode("", "");
    private final static String exportDirName = StringDecoder.decode("", "");
    public final static String sharedDirName = StringDecoder.decode("", "");

    // Deletes the matching video entries from MediaStore
    public static void deleteVideoByPath(Context context, String path) {
        // A null context does nothing. path is the only selection argument for the where clause,
        // and any failure is printed rather than thrown.
        if (context == null) return;
        try {
            Uri collection;
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String where = StringDecoder.decode("", "");
            ContentResolver cr = context.getContentResolver();
            cr.delete(collection, where, new String[]{path});
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public static long getAvailableBytes(String root) {
        try {
            StatFs fs = new StatFs(root);
            long blockSize = fs.getBlockSize();
            // Block size is a long, so the product is computed in 64 bits. For example, 4096-byte
            // blocks times 1,000,000 free blocks is 4,096,000,000, beyond int range. An invalid
            // path makes StatFs throw, and 0 is returned.
            return blockSize * fs.getAvailableBlocks();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return 0;
    }

    public static String getMainDir(Context context) {
        // The main directory is the log directory.
        return getLogDir(context);
    }

    public static String getExportDir(Context context, boolean allowSdk30) {
        context = MyFileProvider.getDeviceProtectedContext(context);
        File exportDir = new File(context.getFilesDir(), exportDirName);

        // mkdirs is called a second time if the first call left no directory. The path is returned
        // either way, so callers cannot assume the directory exists.
        if (!exportDir.exists()) {
            exportDir.mkdirs();
            if (!exportDir.isDirectory()) {
                exportDir.mkdirs();
            }
        }
        return exportDir.getAbsolutePath();
    }

    public static String getThumbDir(Context context) {
        context = MyFileProvider.getDeviceProtectedContext(context);
        File thumbDir = new File(context.getFilesDir(), thumbDirName);

        // Same create-then-retry step as getExportDir.
        if (!thumbDir.exists()) {
            thumbDir.mkdirs();
            if (!thumbDir.isDirectory()) {
                thumbDir.mkdirs();
            }
        }
        return thumbDir.getAbsolutePath();
    }

    public static String getLogDir(Context context) {
        context = MyFileProvider.getDeviceProtectedContext(context);
        File logDir = new File(context.getFilesDir(), logDirName);

        if (!logDir.exists()) {
            logDir.mkdirs();
            if (!logDir.isDirectory()) {
                logDir.mkdirs();
            }
        }
        return logDir.getAbsolutePath();
    }

    public static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Decodes as UTF-8 in 4 KB chunks until end of stream; the stream is left open for the
        // caller to close.
        Reader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        int c = 0;
        char[] buffer = new char[1024 * 4];
        while ((c = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, c);
        }
        return sb.toString();
    }

    public static String readAssetText(Context context, String filePath) {
        InputStream is = null;
        try {
            is = context.getAssets().open(filePath);
            // A missing or unreadable asset raises IOException and yields an empty string.
            if (is != null) {
                return readStream(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here on every path, including after a read error.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

}
