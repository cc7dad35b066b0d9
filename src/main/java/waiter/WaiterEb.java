/*
 * Wraps a kotlinx.coroutines Waiter in a public final field and renders it as WaiterEB(...) from
 * toString.
 */
package waiter;

import kotlinx.coroutines.Waiter;

final class WaiterEb {
    public final Waiter event;

    public WaiterEb(Waiter event) {
        this.event = event;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("WaiterEB(");
        sb.append(this.event);
        sb.append(')');
        return sb.toString();
    }
}
