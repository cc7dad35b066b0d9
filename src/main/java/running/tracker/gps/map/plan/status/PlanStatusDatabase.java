/*
 * Abstract Room database that exposes one DAO and keeps a single shared instance per process.
 * Callers go through getDatabase (or the static getInstance(Context) wrapper), which builds the
 * instance on first use with double-checked locking and stores it in the static INSTANCE field.
 * The no-argument getInstance only reads that field and builds nothing.
 */
package running.tracker.gps.map.plan.status;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;

import app.planstatus.data.PlanStatusDao;

import app.util2.StringDecoder;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class PlanStatusDatabase extends RoomDatabase {

   public static final PlanStatusDatabase.Companion Companion = new PlanStatusDatabase.Companion((DefaultConstructorMarker)null);
   /**
    * Volatile, so an instance stored inside the lock is visible to threads that read it through
    * the unlocked first check.
    */
   private static volatile PlanStatusDatabase INSTANCE;


   public abstract PlanStatusDao statusDao();

   /**
    * Returns null until getDatabase has built the database once.
    */
   public static final PlanStatusDatabase getInstance() {
      return INSTANCE;
   }

   public static PlanStatusDatabase getInstance(Context context) {
      return Companion.getDatabase(context);
   }

   public static final void setInstance(PlanStatusDatabase instance) {
      INSTANCE = instance;
   }

   public static final class Companion {

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {}

      /**
       * The first null check skips the lock once the database exists. Only the first callers pay
       * for synchronization.
       */
      public final PlanStatusDatabase getDatabase(Context context) {
         PlanStatusDatabase database = PlanStatusDatabase.getInstance();
         if (database == null) {
            synchronized(this) {
               // Another thread may have built the database while this one waited for the lock.
               database = PlanStatusDatabase.getInstance();
               if (database == null) {
                  // The application context outlives any Activity, so the singleton does not hold
                  // a shorter-lived context passed by the caller.
                  Context appContext = context.getApplicationContext();
                  database = Room.databaseBuilder(appContext, PlanStatusDatabase.class, StringDecoder.decode("", "")).build();
                  // The instance is published only after build() returns, so other threads see
                  // either null or a finished database.
                  PlanStatusDatabase.setInstance(database);
               }
            }
         }
         return database;
      }
   }
}
