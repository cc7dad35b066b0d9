/*
 * Exposes one SQLite table through ContentProvider calls. onCreate opens a PedometerDbHelper
 * database in device-protected storage, and query, insert, update and delete pass their arguments
 * straight to that table. The Uri path does not pick rows; only the selection and its arguments
 * do.
 */
package steptracker.stepcounter.pedometer.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.pedometer.PedometerDbHelper;

/**
 * Serves the pedometer table (one row of JSON per day) to every process of the app. The database
 * lives in device-protected storage, like the counter's preferences.
 */
public class PedometerProvider extends ContentProvider {
    private static final String TABLE = "pedometer";
    private PedometerDbHelper helper;

    /** The table's content Uri for this package. */
    public static Uri a(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".PEDOMETER_PROVIDER/" + TABLE);
    }

    @Override
    public boolean onCreate() {
        // Device-protected storage can be read before the user unlocks the device; the file is
        // pedometer.db at version 1.
        helper = new PedometerDbHelper(MyFileProvider.toDeviceProtectedContext(getContext()), "pedometer.db", null, 1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // SQLite returns -1 on failure, which gives null. A new row id of 5 gives the caller's uri
        // with /5 appended.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}
