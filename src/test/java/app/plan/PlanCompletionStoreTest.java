/*
 * Exercises the shared PlanCompletionStore instance through its real-completion, manual-mark,
 * delete-mark and restart calls for plan 11, each entry keyed by three integers. Every event
 * carries a time offset from T, so the outcome depends on which call came later. A later deletion
 * undoes an earlier completion, a later completion brings it back, and a restart hides completions
 * older than itself.
 */
package app.plan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A plan day's completion: real or marked by hand, deleted with its workout, and forgotten when the plan restarts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlanCompletionStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PlanCompletionStore store = PlanCompletionStore.instance;
    /**
     * A fixed base time; the tests only add 60_000 or 120_000 ms to it, so each event is strictly
     * later than the one before.
     */
    private static final long T = 1_700_000_000_000L;

    @Before
    public void empty() {
        // The store is one shared instance, so entries left by one test would change isCompleted
        // in the next without this clear.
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
        // A manual mark at a later time on the same key leaves the earlier real completion counted
        // as real.
        store.upsertManualComplete(context, 11, 1, 2, T + 60_000);
        assertTrue(store.isRealComplete(context, 11, 1, 2));
        // A different key, third value 3, with only a manual mark: counted as completed but not as
        // real.
        store.upsertManualComplete(context, 11, 1, 3, T);
        assertTrue(store.isCompleted(context, 11, 1, 3));
        assertFalse(store.isRealComplete(context, 11, 1, 3));
    }

    @Test
    public void aRestartForgetsTheDaysDoneBeforeIt() {
        store.upsertRealComplete(context, 11, 1, 1, T);
        // The restart at T + 60_000 is later than the completion at T, so that completion no
        // longer counts.
        store.setRestart(context, 11, T + 60_000);
        assertFalse(store.isCompleted(context, 11, 1, 1));
        store.upsertRealComplete(context, 11, 1, 1, T + 120_000);
        assertTrue(store.isCompleted(context, 11, 1, 1));
    }
}
