/*
 * Opens a SQLite database with the given name at schema version 1 and creates the single
 * workout_records table when the database file is first created. Upgrades do nothing.
 */
package app.workout;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WorkoutDbHelper extends SQLiteOpenHelper {
    private final String createTableSql;
    private final Context mContext;

    public WorkoutDbHelper(Context context, String name) {
        // Because onUpgrade is empty, raising this version without adding upgrade code leaves
        // existing databases on the old schema.
        super(context, name, null, 1);
        // SQL against this table must use these column names exactly as spelled here.
        this.createTableSql = "CREATE TABLE workout_records (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,uid TEXT,uuid TEXT,start_date INTEGER,end_date INTEGER,dsistance INTEGER,all_time INTEGER,moving_time INTEGER,altitude INTEGER,cal INTEGER,min_change TEXT,km_change TEXT,share_image TEXT,mile_change TEXT,best_paces TEXT,locs TEXT,locs_short TEXT,feel INTEGER,feel_text TEXT,isplan INTEGER,similar_type INTEGER,path_bounds TEXT,plan_level INTEGER,plan_week INTEGER,plan_day INTEGER,plan_info TEXT,isdelete INTEGER,temp1 TEXT,temp2 TEXT,temp3 TEXT)";
        this.mContext = context;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        // SQLiteOpenHelper calls this only when the database does not exist yet, so changing the
        // SQL affects new installs only.
        database.execSQL(this.createTableSql);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
