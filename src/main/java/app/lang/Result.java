/*
 * Bridges kotlin.Result's boxing for Java: of returns a success value unchanged, and isFailure
 * tells a boxed failure from a success by checking for the kotlin.Result.Failure type.
 */
package app.lang;

/** Java side of kotlin.Result, whose boxing members bear names Java cannot call. */
public final class Result {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    private Result() {
    }

    // A Result holds a success value as itself and a failure as kotlin.ResultKt.createFailure(e).
    public static Object of(Object value) {
        return value;
    }

    public static boolean isFailure(Object value) {
        return value instanceof kotlin.Result.Failure;
    }
}
