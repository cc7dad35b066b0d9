/*
 * Lets a collector keep only the abort exceptions it raised itself. The owner is compared by
 * reference, not by equals.
 */
package app.coroutine;

import kotlinx.coroutines.flow.FlowCollector;

public final class FlowAbortChecks {
    // 例外不屬於此 owner 時重新拋出
    public static void checkOwnership(FlowAbortException exception, FlowCollector<?> owner) {
        if (exception.owner != owner) {
            throw exception;
        }
    }
}
