package app.plan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.history.HistoryStore;
import running.tracker.gps.map.plan.history.PlanHistoryBridge;

/**
 * A plan day's completion: real or marked by hand, deleted with its workout, and forgotten when the plan restarts;
 * kept when the plan history database can't be read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlanCompletionStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PlanCompletionStore store = PlanCompletionStore.instance;
    private static final long T = 1_700_000_000_000L;

    @Before
    public void empty() {
        store.clearAll();
    }

    @Test
    public void aDeletedWorkoutUndoesItsDayUntilTheDayIsDoneAgain() {
        store.upsertRealComplete(context, 11, 1, 2, T);
        store.markDeleted(context, 11, 1, 2, T + 60_000);
        assertFalse(store.isCompleted(context, 11, 1, 2));
        store.upsertRealComplete(context, 11, 1, 2, T + 120_000);
        assertTrue(store.isRealComplete(context, 11, 1, 2));
    }

    @Test
    public void aManualMarkKeepsARealCompletionReal() {
        store.upsertRealComplete(context, 11, 1, 2, T);
        store.upsertManualComplete(context, 11, 1, 2, T + 60_000);
        assertTrue(store.isRealComplete(context, 11, 1, 2));
        store.upsertManualComplete(context, 11, 1, 3, T);
        assertTrue(store.isCompleted(context, 11, 1, 3));
        assertFalse(store.isRealComplete(context, 11, 1, 3));
    }

    @Test
    public void aRestartForgetsTheDaysDoneBeforeIt() {
        store.upsertRealComplete(context, 11, 1, 1, T);
        store.setRestart(context, 11, T + 60_000);
        assertFalse(store.isCompleted(context, 11, 1, 1));
        store.upsertRealComplete(context, 11, 1, 1, T + 120_000);
        assertTrue(store.isCompleted(context, 11, 1, 1));
    }

    /**
     * The plan history database can't be opened here (its name is hidden, and Room refuses an empty one): the days
     * done stay in the copy kept beside it, and a backup hears of the failure instead of reading an empty history.
     */
    @Test
    public void anUnreadableHistoryDatabaseIsNotTakenForAnEmptyOne() {
        HistoryStore.storeNow(context, 11, 1, 1);
        HistoryStore.storeNow(context, 11, 1, 2);
        JSONObject days = HistoryStore.loadHistory(context, true);
        assertTrue(days.has(HistoryStore.makeKey(11, 1, 1)));
        assertTrue(days.has(HistoryStore.makeKey(11, 1, 2)));
        assertThrows(IllegalArgumentException.class, () -> PlanHistoryBridge.exportHistoryDbSync(context));
    }
}
