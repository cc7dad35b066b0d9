/*
 * Exposes the workout_records table of runwithmap.db, kept in device-protected storage, through a
 * ContentProvider. onCreate opens one writable SQLiteDatabase that every data method uses. Each
 * method matches the URI against the collection path and passes selection, projection and sort
 * order straight to SQLiteDatabase. For URIs that don't match, delete, query and update throw
 * IllegalArgumentException, insert throws SQLException, bulkInsert returns 0 and getType returns
 * an empty string.
 */
package running.tracker.gps.map.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import app.workout.WorkoutDbHelper;

public class WorkOutProvider extends ContentProvider {

    // fields for my content provider
	public static final Uri contentUri = Uri.parse("content://running.tracker.gps.map.PROVIDER/workout_records");

	// integer values used in content URI
	final private static int TABLE_WORKOUT = 3;
	final private static int TABLE_WORKOUT_ITEM = 4;
	private static final UriMatcher uriMatcher;
	static{

		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("running.tracker.gps.map.PROVIDER", "workout_records", TABLE_WORKOUT);
		uriMatcher.addURI("running.tracker.gps.map.PROVIDER", "workout_records/#", TABLE_WORKOUT_ITEM);
	}

	/**
	 * Set once in onCreate and shared by all data methods.
	 */
	private SQLiteDatabase database;


	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {

        // Counts only rows whose insert returns a non-negative id; an unmatched URI writes nothing
        // and returns 0.
        int numInserted = 0;
		switch (uriMatcher.match(uri)) {
			case (TABLE_WORKOUT) :
				// insert all the rows as a single transaction
				database.beginTransaction();
				try {
					for (ContentValues row: values) {
						long _id = database.insert("workout_records", null, row);
						if (_id >= 0) numInserted++;
					}
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
				break;

			// no support for inserting multiple rows into other
			// tables
		}
		return numInserted;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		// As with SQLiteDatabase.delete, a null selection removes every row in the table.
		switch (uriMatcher.match(uri)) {
			case (TABLE_WORKOUT) :
				// delete the selected rows
				int rowCount = database.delete("workout_records", selection, selectionArgs);
				return rowCount;
			default :
				throw new IllegalArgumentException("This is an Unknown URI " + uri);
		}
	}

    /** Return content type according to URI */
	@Override
	public String getType(Uri uri) {

        switch (uriMatcher.match(uri)) {
			case (TABLE_WORKOUT)  :
				return "vnd.android.cursor.item.workout.records";


			default:
				return "";
		}

	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		long _id;

		// insert the values into the table indicated by the Uri
		switch (uriMatcher.match(uri)) {
			case (TABLE_WORKOUT):
				_id = database.insert("workout_records", null, values);
				break;

			default :
				// Using -1 here folds an unknown URI into the same SQLException as a failed
				// insert.
				_id = -1;
		}
		if (_id < 0)
			throw new SQLException("Insertion Failed for URI :" + uri);

		// return a Uri with the _id inserted
		return ContentUris.withAppendedId(uri, _id);

	}

	@Override
	public boolean onCreate() {
		// get access to the database helper
		Context context = getContext();

		if(context != null){
			// moveDatabaseFrom moves runwithmap.db from the provider's default storage into
			// device-protected storage. A false result is only logged, and the helper still opens
			// or creates the file in device-protected storage.
			context = context.createDeviceProtectedStorageContext();
			if(!context.moveDatabaseFrom(getContext(), "runwithmap.db")){
				Log.w("WorkOutProvider", "Failed to migrate shared preferences.");
			}
			WorkoutDbHelper helper = new WorkoutDbHelper(context, "runwithmap.db");
			database = helper.getWritableDatabase();

			return true;
		}else{
			// With no context, no database is opened and the provider reports failure.
			return false;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {

		switch (uriMatcher.match(uri)) {
			case (TABLE_WORKOUT) :
				Cursor cursor = database.query("workout_records", projection, selection, selectionArgs, null, null, sortOrder);
				return cursor;
			default :
				throw new IllegalArgumentException("This is an Unknown URI " + uri);
		}

	}
	@Override
	public int update(Uri uri, ContentValues values, String selection,
					  String[] selectionArgs) {
		switch (uriMatcher.match(uri)) {
			case (TABLE_WORKOUT) :
				// As with the delete method, a null selection applies the values to every row.
				int rowCount = database.update("workout_records", values, selection, selectionArgs);
				return rowCount;
			default :
				throw new IllegalArgumentException("This is an Unknown URI " + uri);
		}
	}

}
