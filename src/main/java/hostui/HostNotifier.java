/*
 * The singleton keeps one handler, which setOnChange replaces; notifyChanged runs it on the
 * calling thread and does nothing while no handler is set or after setOnChange(null).
 */
package hostui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs the application's handler when the host's state changes. */
public final class HostNotifier {
    public static final HostNotifier INSTANCE = new HostNotifier();
    private Function0<Unit> onChange;

    private HostNotifier() {
    }

    public void setOnChange(Function0<Unit> onChange) {
        this.onChange = onChange;
    }

    public void notifyChanged() {
        Function0<Unit> f = onChange;
        if (f != null) {
            f.invoke();
        }
    }
}
