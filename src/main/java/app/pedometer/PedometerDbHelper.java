/*
 * Creates a SQLite database with one pedometer table: an autoincrement _id key, an integer date,
 * an info text column and text columns temp1 to temp3. onUpgrade does nothing, so raising the
 * version leaves the existing schema and rows as they are.
 */
package app.pedometer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PedometerDbHelper extends SQLiteOpenHelper {
    public PedometerDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private final String createSql = "CREATE TABLE pedometer ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "date INTEGER,info TEXT,temp1 TEXT,temp2 TEXT,temp3 TEXT"
            + ")";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
