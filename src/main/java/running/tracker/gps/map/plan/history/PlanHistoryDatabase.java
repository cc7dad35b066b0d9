package running.tracker.gps.map.plan.history;

import app.collections.m_2;

import android.content.Context;

import app.plan.PlanDao;
import app.plan.PlanHistoryDao;

import app.util2.StringDecoder;

import x3.r_2;
import x3.s;

public abstract class PlanHistoryDatabase extends s {
    public abstract PlanDao getPlanSummaryDao();

    public abstract PlanHistoryDao getPlanDao();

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
            m_2.h(context, "context");
            PlanHistoryDatabase database = getInstance();
            if (database == null) {
                synchronized (this) {
                    database = getInstance();
                    if (database == null) {
                        Context appContext = context.getApplicationContext();
                        m_2.g(appContext, StringDecoder.decode("", ""));
                        s builtDatabase;
                        s planNotepadDb = builtDatabase = r_2.a(appContext, PlanHistoryDatabase.class, StringDecoder.decode("", "")).e().d();
                        setInstance((PlanHistoryDatabase) builtDatabase);
                        database = (PlanHistoryDatabase) planNotepadDb;
                    }
                }
            }
            return database;
        }
    }
}
