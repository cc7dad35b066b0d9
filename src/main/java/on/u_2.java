package on;

import kotlinx.coroutines.internal.Symbol;

// The states of a state-flow slot (v_2): NONE while idle, PENDING when a new value awaits its collector.
public final class u_2 {
    private static final Symbol NONE = new Symbol("NONE");
    private static final Symbol PENDING = new Symbol("PENDING");

    public static Symbol b() {
        return NONE;
    }

    public static Symbol c() {
        return PENDING;
    }
}
