/*
 * Provides a single process-wide Room database instance for plan schedules. getInstance(Context)
 * forwards to Companion.getDatabase. On first use, getDatabase builds the database from the
 * application context, registers OnCreateCallback and stores the result through setInstance. Later
 * calls return the stored instance. The no-argument getInstance only reads the stored field and
 * builds nothing.
 */
package running.tracker.gps.map.plan.schedule.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.dao.PlanScheduleDao;

import app.util2.StringDecoder;

public abstract class PlanScheduleDatabase extends RoomDatabase {

    private static final String label = StringDecoder.decode("", "");
    /**
     * Volatile so a thread taking the unlocked fast path in getDatabase sees a fully constructed
     * instance that another thread published.
     */
    private static volatile PlanScheduleDatabase sInstance;
    public static final Companion Companion = new Companion();
    public abstract PlanScheduleDao planDao();

    /**
     * Returns null until getDatabase has built the database or setInstance has stored one, so
     * callers without a Context must run after initialisation.
     */
    public static final PlanScheduleDatabase getInstance(){
        return sInstance;
    }

    public static PlanScheduleDatabase getInstance(Context context) {
        return Companion.getDatabase(context);
    }

    public static final void setInstance(PlanScheduleDatabase planScheduleDatabase){
        sInstance = planScheduleDatabase;
    }

    public static final class Companion {

        private Companion() {}

        /**
         * Double-checked locking: the first unlocked read avoids contention once built, and the
         * second read under the Companion lock stops two racing threads from each building a
         * database. The application context is used so the singleton does not keep an Activity
         * alive.
         */
        public final PlanScheduleDatabase getDatabase(final Context context) {
            PlanScheduleDatabase database = PlanScheduleDatabase.getInstance();
            if (database == null) {
                synchronized (this) {
                    database = PlanScheduleDatabase.getInstance();
                    if (database == null) {
                        database = Room.databaseBuilder(context.getApplicationContext(),
                                PlanScheduleDatabase.class, StringDecoder.decode("", ""))
                                .addCallback(new OnCreateCallback())
                                .build();
                        PlanScheduleDatabase.setInstance(database);
                    }
                }
            }
            return database;
        }

        private static final class OnCreateCallback extends RoomDatabase.Callback {

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                // Only defers to the base callback, so database creation runs no extra setup here.
                super.onCreate(db);
            }

        }

    }

}
