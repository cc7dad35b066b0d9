/*
 * Room database implementation backing two tables. It supplies the SQLite open helper, the schema
 * checks and two data-access objects bound to this database. createOpenHelper wraps a version-1
 * RoomOpenHelper delegate in the factory from the configuration. The delegate creates tables when
 * the file is new, drops them on destructive migration, and on every open records the connection
 * and starts invalidation tracking before notifying registered callbacks. Both DAO getters build
 * their object lazily under this instance's monitor, and clearAllTables empties both tables inside
 * one transaction off the main thread.
 */
package running.tracker.gps.map.plan.history;

import androidx.room.InvalidationTracker;

import app.plan.PlanDao;
import dao.PlanDaoImpl;
import app.plan.PlanHistoryDao;
import app.plan.PlanHistoryDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.util2.StringDecoder;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

public final class PlanHistoryDatabase_Impl extends PlanHistoryDatabase {
    /**
     * Null until the first getter call; volatile so the unlocked read in the getter never sees a
     * partly constructed instance published by another thread.
     */
    private volatile PlanHistoryDao planHistoryDao;
    private volatile PlanDao planDao;

    @Override // RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Empty shadow-table and view maps mean the tracker watches only the table names passed
        // after them, with no view or FTS aliasing.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Double-checked lazy creation: the fast path returns the cached DAO without locking;
     * otherwise it locks on this, creates the DAO at most once, and returns the value read under
     * the lock, so concurrent first callers share one instance.
     */
    @Override // PlanHistoryDatabase
    public PlanHistoryDao getPlanDao() {
        PlanHistoryDao planHistoryDao;
        if (this.planHistoryDao != null) {
            return this.planHistoryDao;
        }
        synchronized (this) {
            if (this.planHistoryDao == null) {
                this.planHistoryDao = new PlanHistoryDaoImpl(this);
            }
            planHistoryDao = this.planHistoryDao;
        }
        return planHistoryDao;
    }

    /**
     * Same pattern as getPlanDao and the same monitor, so first creation of one DAO can briefly
     * block first creation of the other.
     */
    @Override // PlanHistoryDatabase
    public PlanDao getPlanSummaryDao() {
        PlanDao planDao;
        if (this.planDao != null) {
            return this.planDao;
        }
        synchronized (this) {
            if (this.planDao == null) {
                this.planDao = new PlanDaoImpl(this);
            }
            planDao = this.planDao;
        }
        return planDao;
    }

    /**
     * No automatic migrations are declared, so a new empty list is returned and the spec map is
     * ignored.
     */
    @Override // RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> spec) {
        return new ArrayList();
    }

    @Override // RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Maps each DAO interface to the converter classes its implementation needs, which Room checks
     * against the converters supplied when the database is built.
     */
    @Override // RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap typeConverters = new HashMap();
        typeConverters.put(PlanHistoryDao.class, PlanHistoryDaoImpl.getRequiredConverters());
        typeConverters.put(PlanDao.class, PlanDaoImpl.getRequiredConverters());
        return typeConverters;
    }

    @Override // RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's argument is the schema version, and the two strings after the delegate
        // are the identity hashes RoomOpenHelper compares with the one stored in the database
        // file.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override // RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(StringDecoder.decode("", ""));
                _db.execSQL(StringDecoder.decode("", ""));
                _db.execSQL(StringDecoder.decode("", ""));
                _db.execSQL(StringDecoder.decode("", ""));
                _db.execSQL(StringDecoder.decode("", ""));
                _db.execSQL(StringDecoder.decode("", ""));
            }

            @Override // RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(StringDecoder.decode("", ""));
                _db.execSQL(StringDecoder.decode("", ""));
                List callbacks = PlanHistoryDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase _db) {
                List callbacks = PlanHistoryDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection must be stored and the invalidation tracker initialised before
                // callbacks run, so callback code already sees a working, tracked database.
                PlanHistoryDatabase_Impl.this.mDatabase = _db;
                PlanHistoryDatabase_Impl.this.internalInitInvalidationTracker(_db);
                List callbacks = PlanHistoryDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onOpen(_db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes sync triggers Room keeps for FTS tables before migration statements run,
                // so migrations do not fire them.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap columns = new HashMap(13);
                // Column arguments are name, type, not-null flag, primary-key position, default
                // value and origin; position 1 marks this column as the only primary-key column,
                // and 0 marks the rest as outside the key. Seven of these thirteen columns are
                // not-null and six are nullable.
                columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1, null, 1));
                columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
                columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
                columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
                columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
                columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
                columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
                columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                // The first table is expected to have no foreign keys.
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(1);
                // One unique index over four columns; the second list gives the sort order for
                // each column in the same order.
                indices.add(new TableInfo.Index(StringDecoder.decode("", ""), true, Arrays.asList(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")), Arrays.asList(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))));
                TableInfo expected = new TableInfo(StringDecoder.decode("", ""), columns, foreignKeys, indices);
                TableInfo read = TableInfo.read(_db, StringDecoder.decode("", ""));
                // TableInfo equality covers name, columns, foreign keys and indices, so any
                // difference in them fails validation.
                if (!expected.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "") + expected + StringDecoder.decode("", "") + read);
                }
                // Second table: seven columns, the first being the sole primary-key column, with
                // five not-null and two nullable.
                HashMap columns2 = new HashMap(7);
                columns2.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1, null, 1));
                columns2.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
                columns2.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
                columns2.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
                columns2.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
                columns2.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                columns2.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                HashSet foreignKeys2 = new HashSet(0);
                HashSet indices2 = new HashSet(1);
                // Unique index over two columns, with per-column sort orders in the second list.
                indices2.add(new TableInfo.Index(StringDecoder.decode("", ""), true, Arrays.asList(StringDecoder.decode("", ""), StringDecoder.decode("", "")), Arrays.asList(StringDecoder.decode("", ""), StringDecoder.decode("", ""))));
                TableInfo expected2 = new TableInfo(StringDecoder.decode("", ""), columns2, foreignKeys2, indices2);
                TableInfo read2 = TableInfo.read(_db, StringDecoder.decode("", ""));
                if (!expected2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "") + expected2 + StringDecoder.decode("", "") + read2);
                }
                // Reached only when both tables match their expected shapes.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // The open helper is built from the configuration's context and file name, with the
        // RoomOpenHelper as its callback so the delegate above receives create, upgrade and open
        // events.
        SupportSQLiteOpenHelper.Configuration builder = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
        return config.sqliteOpenHelperFactory.create(builder);
    }

    @Override // RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        // The writable connection is taken before the transaction starts, so both statements run
        // on the same connection.
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both statements share one transaction: if either throws, setTransactionSuccessful is
            // skipped and endTransaction in the finally block rolls the work back, leaving both
            // tables untouched.
            super.beginTransaction();
            _db.execSQL(StringDecoder.decode("", ""));
            _db.execSQL(StringDecoder.decode("", ""));
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }
}
