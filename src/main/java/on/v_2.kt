/*
 * One atomic slot, moved by the companion's field updater between null, u_2.b(), u_2.c() and a
 * parked continuation, lets a caller of e suspend until g wakes it.
 */
package on

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.coroutine.EmptyContinuations
import app.coroutine.Selector
import kotlinx.coroutines.flow.MutableStateFlow

internal class v_2 : Selector<MutableStateFlow<*>>() {

    @Volatile
    private var _state: Any? = null

    override fun matches(owner: MutableStateFlow<*>): Boolean {
        val s = a.get(this)
        // A non-null slot means it is already claimed, so the match fails.
        if (s != null) return false
        a.set(this, u_2.b())
        return true
    }

    suspend fun e(): Unit = suspendCancellableCoroutine { p ->
        if (!a.compareAndSet(this, u_2.b(), p)) {
            // The slot no longer holds u_2.b(), so resume at once instead of parking.
            p.resumeWith(Result.success(Unit))
        }
    }

    override fun continuationsOf(owner: MutableStateFlow<*>): Array<Continuation<Unit>> {
        a.set(this, null)
        return EmptyContinuations.EMPTY
    }

    fun g() {
        while (true) {
            val s = a.get(this)
            if (s == null || s === u_2.c()) return
            // No continuation is parked yet: swap in u_2.c(), which h detects, and retry if the
            // swap loses a race.
            if (s === u_2.b()) {
                if (a.compareAndSet(this, s, u_2.c())) return
                continue
            }
            if (a.compareAndSet(this, s, u_2.b())) {
                @Suppress("UNCHECKED_CAST") val f = s as Continuation<Unit>
                f.resumeWith(Result.success(Unit))
                return
            }
        }
    }

    /**
     * Resets the slot to u_2.b() and is true only if it held u_2.c().
     */
    fun h(): Boolean = a.getAndSet(this, u_2.b())!! === u_2.c()

    private companion object {
        val a = AtomicReferenceFieldUpdater.newUpdater(
            v_2::class.java, Any::class.java, "_state"
        )
    }
}
