/*
 * Room database exposing two DAOs, kept as one shared instance per process. Companion.getDatabase
 * builds it lazily from the application context, using double-checked locking on the volatile
 * field and falling back to destructive migration; setInstance lets other code replace the stored
 * instance directly.
 */
package running.tracker.gps.map.plan.history;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.plan.PlanDao;
import app.plan.PlanHistoryDao;

import app.util2.StringDecoder;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class PlanHistoryDatabase extends RoomDatabase {
    public abstract PlanDao getPlanSummaryDao();

    public abstract PlanHistoryDao getPlanDao();

    /**
     * Volatile so that the unlocked first read in getDatabase sees a fully built instance
     * published by another thread.
     */
    private static volatile PlanHistoryDatabase instance;

    public static final PlanHistoryDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(PlanHistoryDatabase s) {
        instance = s;
    }

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final PlanHistoryDatabase getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            PlanHistoryDatabase database = getInstance();
            if (database == null) {
                // Locks on the single Companion object; the second null check inside the lock
                // stops two threads that both saw null from each building a database.
                synchronized (this) {
                    database = getInstance();
                    if (database == null) {
                        // Uses the application context so the shared database does not keep the
                        // caller's activity alive.
                        Context appContext = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(appContext, StringDecoder.decode("", ""));
                        RoomDatabase builtDatabase;
                        // With fallbackToDestructiveMigration, a schema version change with no
                        // migration makes Room drop and recreate the tables, losing the stored
                        // data.
                        RoomDatabase planNotepadDb = builtDatabase = Room.databaseBuilder(appContext, PlanHistoryDatabase.class, StringDecoder.decode("", "")).fallbackToDestructiveMigration().build();
                        setInstance((PlanHistoryDatabase) builtDatabase);
                        database = (PlanHistoryDatabase) planNotepadDb;
                    }
                }
            }
            return database;
        }
    }
}
