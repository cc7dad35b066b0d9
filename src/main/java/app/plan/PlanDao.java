/*
 * Declares four suspending data-access calls on PlanRecord rows keyed by uid, each taking a
 * Continuation and returning Object under the Kotlin suspend calling convention.
 */
package app.plan;

import kotlin.coroutines.Continuation;

public interface PlanDao {

    Object deleteSince(String uid, long since, Continuation<? super Integer> $completion);

    Object insertRecord(PlanRecord record, Continuation<? super Long> $completion);

    Object updateRecord(PlanRecord record, Continuation<? super Integer> $completion);

    Object findRecord(String uid, int id, Continuation<? super PlanRecord> $completion);
}
