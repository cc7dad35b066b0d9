/*
 * Concrete Room database that creates the DAO lazily and builds the SQLite open helper. The
 * helper's delegate, at schema version 1, creates tables on a fresh file, drops them on a
 * destructive migration and checks on open that one table's structure matches the expected columns
 * and unique index. Registered RoomDatabase callbacks are forwarded on create, open and
 * destructive migration. clearAllTables empties the plan_status table inside a transaction.
 */
package running.tracker.gps.map.plan.status;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.planstatus.data.PlanStatusDao;
import app.planstatus.data.PlanStatusDaoImpl;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;


public final class PlanStatusDatabase_Impl extends PlanStatusDatabase {

   /**
    * Volatile and written only under the lock in statusDao, so every caller shares one DAO per
    * database instance.
    */
   private volatile PlanStatusDao _statusDao;


   @Override
   public PlanStatusDao statusDao() {
      PlanStatusDao statusDao;
      // Fast path with no lock. The second null check inside the lock stops two threads from each
      // creating a DAO.
      if(this._statusDao != null) {
         statusDao = this._statusDao;
      } else {
         synchronized(this) {
            if(this._statusDao == null) {
               this._statusDao = new PlanStatusDaoImpl(this);
            }

            statusDao = this._statusDao;
         }
      }

      return statusDao;
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // No FTS shadow tables and no views, so both maps stay empty. The tracker watches only the
      // table names passed as the final argument.
      HashMap shadowTables = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      return new InvalidationTracker(this, shadowTables, viewTables, StringDecoder.decode("", ""));
   }

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // Schema version 1. The two trailing strings are the identity and legacy hashes that
      // RoomOpenHelper checks against the values stored in the file.
      RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {

         @Override
         public void createAllTables(SupportSQLiteDatabase db) {
            // Runs only when the database file is created. The four statements execute in this
            // order.
            db.execSQL(StringDecoder.decode("", ""));
            db.execSQL(StringDecoder.decode("", ""));
            db.execSQL(StringDecoder.decode("", ""));
            db.execSQL(StringDecoder.decode("", ""));
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase db) {
            // Runs during a destructive migration. Each registered callback is told after the drop
            // statement has run.
            db.execSQL(StringDecoder.decode("", ""));
            if(PlanStatusDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = PlanStatusDatabase_Impl.this.mCallbacks.iterator();

               while(iterator.hasNext()) {
                  ((RoomDatabase.Callback)iterator.next()).onDestructiveMigration(db);
               }
            }

         }

         @Override
         public void onCreate(SupportSQLiteDatabase db) {
            if(PlanStatusDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = PlanStatusDatabase_Impl.this.mCallbacks.iterator();

               while(iterator.hasNext()) {
                  ((RoomDatabase.Callback)iterator.next()).onCreate(db);
               }
            }

         }

         @Override
         public void onOpen(SupportSQLiteDatabase db) {
            // Records the open database and sets up invalidation tracking before user onOpen
            // callbacks run, so those callbacks see a ready tracker.
            PlanStatusDatabase_Impl.this.mDatabase = db;
            PlanStatusDatabase_Impl.this.internalInitInvalidationTracker(db);
            if(PlanStatusDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = PlanStatusDatabase_Impl.this.mCallbacks.iterator();

               while(iterator.hasNext()) {
                  ((RoomDatabase.Callback)iterator.next()).onOpen(db);
               }
            }

         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase db) {}

         @Override
         public void onPreMigrate(SupportSQLiteDatabase db) {
            // Removes FTS sync triggers before a migration changes the schema.
            DBUtil.dropFtsSyncTriggers(db);
         }

         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // The map is sized for the five column entries below. Every column is NOT NULL. Only
            // the first has primaryKeyPosition 1, which makes it the sole primary-key column; the
            // others pass 0.
            HashMap columns = new HashMap(5);
            columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1, (String)null, 1));
            columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, (String)null, 1));
            columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, (String)null, 1));
            columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, (String)null, 1));
            columns.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, (String)null, 1));
            HashSet foreignKeys = new HashSet(0);
            // One index, marked unique, over two columns, with a sort order given for each.
            HashSet indices = new HashSet(1);
            indices.add(new TableInfo.Index(StringDecoder.decode("", ""), true, Arrays.asList(new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")}), Arrays.asList(new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")})));
            TableInfo expected = new TableInfo(StringDecoder.decode("", ""), columns, foreignKeys, indices);
            TableInfo existing = TableInfo.read(db, StringDecoder.decode("", ""));
            // Compares the expected table with the one read from disk. On a mismatch,
            // RoomOpenHelper fails the open with a message that contains both descriptions.
            return !expected.equals(existing)?new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "") + expected + StringDecoder.decode("", "") + existing):new RoomOpenHelper.ValidationResult(true, (String)null);
         }
      }, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
      // The factory from the configuration builds the real helper, which calls back into
      // openHelper for create, upgrade and open.
      return config.sqliteOpenHelperFactory.create(helperConfig);
   }

   @Override
   public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      // No auto-migrations are declared, so both of these return empty collections.
      return new ArrayList();
   }

   @Override
   public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet();
   }

   @Override
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap converters = new HashMap();
      // Lists the converters the DAO needs, so RoomDatabase can check at startup that each one was
      // supplied.
      converters.put(PlanStatusDao.class, PlanStatusDaoImpl.getRequiredConverters());
      return converters;
   }

   @Override
   public void clearAllTables() {
      // Throws when called on the main thread, because the delete blocks on disk I/O.
      super.assertNotMainThread();
      SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
      try {
         // If execSQL throws, setTransactionSuccessful is skipped. endTransaction in the finally
         // block then rolls back and leaves the table unchanged.
         super.beginTransaction();
         db.execSQL("DELETE FROM `plan_status`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
      }
   }
}
