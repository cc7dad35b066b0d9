package running.tracker.gps.map.plan.status;

import app.collections.g_2;

import android.content.Context;

import app.planstatus.data.PlanStatusDao;

import app.util2.StringDecoder;

import x3.r_2;
import x3.s;

public abstract class PlanStatusDatabase extends s {

   public static final PlanStatusDatabase.Companion Companion = new PlanStatusDatabase.Companion((g_2)null);
   private static volatile PlanStatusDatabase INSTANCE;


   public abstract PlanStatusDao statusDao();

   public static final PlanStatusDatabase getInstance() {
      return INSTANCE;
   }

   public static final void setInstance(PlanStatusDatabase instance) {
      INSTANCE = instance;
   }

   public static final class Companion {

      public Companion(g_2 marker) {
         this();
      }

      private Companion() {}

      public final PlanStatusDatabase getDatabase(Context context) {
         PlanStatusDatabase database = PlanStatusDatabase.getInstance();
         if (database == null) {
            synchronized(this) {
               // Another thread may have built the database while this one waited for the lock.
               database = PlanStatusDatabase.getInstance();
               if (database == null) {
                  Context appContext = context.getApplicationContext();
                  database = (PlanStatusDatabase)r_2.a(appContext, PlanStatusDatabase.class, StringDecoder.decode("", "")).d();
                  PlanStatusDatabase.setInstance(database);
               }
            }
         }
         return database;
      }
   }
}
