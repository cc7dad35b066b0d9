package app.activity.contract;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResultContract<I, O> {

    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);

    public ContractResult<O> getSynchronousResult(Context context, I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    /**
     * Holds an answer that is ready without launching; the constructor does not check the value,
     * so it may be null.
     */
    public static final class ContractResult<T> {
        private final T value;

        public ContractResult(T value) {
            this.value = value;
        }

        public final T getValue() {
            return this.value;
        }
    }
}
