/*
 * A cancellation exception that records which FlowCollector raised it, so FlowAbortChecks can tell
 * whose abort it is. The owner field is transient, so it is not serialized.
 */
package app.coroutine;

import kotlinx.coroutines.flow.FlowCollector;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    public final transient FlowCollector<?> owner;

    public FlowAbortException(FlowCollector<?> owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    // 不收集堆疊資訊，減少建立例外的開銷
    @Override
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
