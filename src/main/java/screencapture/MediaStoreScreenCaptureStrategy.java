/*
 * Watches the external images MediaStore collection and invokes the start callback when a changed
 * row passes a chain of checks. start registers a ContentObserver on the main looper, and each
 * change URI is queried for one row. The row is rejected if its lowercased string value was
 * accepted before, if either flag column is positive, or if either integer column is not positive.
 * It is accepted only when that string contains a keyword, and it is then remembered. stop
 * unregisters the observer and drops the resolver.
 */
package screencapture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import kotlin.text.StringsKt;

import app.util.LogUtils;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MediaStoreScreenCaptureStrategy implements ScreenCaptureStrategy {
    private ContentObserver observer;
    private ContentResolver resolver;
    /**
     * Lowercased string values already accepted; entries are only added, and stop does not clear
     * this list.
     */
    private final List<String> handledEntries = new ArrayList<>();
    /**
     * Each keyword is matched case-sensitively against the lowercased entry, and the first match
     * accepts the row.
     */
    private final String[] keywords = new String[]{
            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", "")};

    @SuppressLint("Range")
    private boolean isScreenshot(Uri uri) {
        try {
            // Queries the changed URI itself with five projected columns and a sort order; a null
            // cursor means nothing could be read, which yields false.
            Cursor cursor = resolver.query(uri,
                    new String[]{
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")},
                    null, null, StringDecoder.decode("", ""));
            if (cursor != null) {
                // try-with-resources closes the cursor on every return path, including the early
                // rejections.
                try (Cursor cursor1 = cursor) {
                    // Only the first row is examined; an empty cursor falls through to false.
                    if (cursor1.moveToFirst()) {
                        int firstValue = cursor1.getInt(cursor1.getColumnIndex(StringDecoder.decode("", "")));
                        int secondValue = cursor1.getInt(cursor1.getColumnIndex(StringDecoder.decode("", "")));
                        boolean firstFlag = cursor1.getInt(cursor1.getColumnIndex(StringDecoder.decode("", ""))) > 0;
                        boolean secondFlag = cursor1.getInt(cursor1.getColumnIndex(StringDecoder.decode("", ""))) > 0;
                        // A null string value makes toLowerCase throw, and the catch block turns
                        // that into a false result.
                        String entry = cursor1.getString(cursor1.getColumnIndex(StringDecoder.decode("", ""))).toLowerCase(Locale.ROOT);
                        // Each entry is reported at most once
                        if (handledEntries.contains(entry)) {
                            ScreenCaptureMonitor.companion.log(entry + " is already handled,ignore");
                            return false;
                        }
                        // Checks run in a fixed order (duplicate, second flag, first flag, integer
                        // values), and the first one that fails logs a message and rejects the
                        // row.
                        if (secondFlag) {
                            ScreenCaptureMonitor.companion.log(StringDecoder.decode("", ""));
                            return false;
                        }
                        if (firstFlag) {
                            ScreenCaptureMonitor.companion.log(StringDecoder.decode("", ""));
                            return false;
                        }
                        // Example: firstValue 1080 with secondValue 0 is rejected here, as is any
                        // negative value.
                        if ((firstValue <= 0) || (secondValue <= 0)) {
                            ScreenCaptureMonitor.companion.log(StringDecoder.decode("", ""));
                            return false;
                        }
                        for (String keyword : keywords) {
                            if (StringsKt.contains(entry, keyword, false)) {
                                // Only accepted entries are recorded, so a row rejected for a flag
                                // can still be accepted on a later change once that flag reads
                                // zero.
                                handledEntries.add(entry);
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        } catch (Throwable tr) {
            LogUtils.warn("checkScreenCapture error: " + tr.getMessage());
            return false;
        }
    }

    @Override
    public void start(Activity activity, Function0<Unit> onScreenCaptured) {
        resolver = activity.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The main-looper handler runs onChange on the main thread, so handledEntries is only
        // touched from that thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                ScreenCaptureMonitor.companion.log("onChange: " + uri);
                // A null URI names no row to query, so such notifications are ignored.
                if (uri != null) {
                    if (isScreenshot(uri)) {
                        onScreenCaptured.invoke();
                    }
                }
            }
        };
        ContentResolver contentResolver = resolver;
        // Passing true for descendants delivers changes to individual item URIs under the
        // collection, not only to the collection URI.
        contentResolver.registerContentObserver(uri, true, observer);
    }

    @Override
    public void stop(Activity activity) {
        // Nulling both references lets stop be called again safely; handledEntries is kept, so
        // entries accepted before stay ignored after a restart.
        if (resolver != null) {
            if (observer != null) {
                resolver.unregisterContentObserver(observer);
                observer = null;
            }
            resolver = null;
        }
    }
}
