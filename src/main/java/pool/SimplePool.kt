/*
 * Holds up to maxPoolSize reusable instances as a stack: release pushes an instance and acquire
 * pops the most recently released one. No synchronization is shown.
 */
package pool

import androidx.core.util.Pools

class SimplePool<T : Any>(maxPoolSize: Int) : Pools.Pool<T> {

    private var size = 0

    private val items: Array<Any?>

    init {
        // A zero or negative capacity is rejected at construction.
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = arrayOfNulls(maxPoolSize)
    }

    /**
     * Linear scan by reference identity, so equal but distinct objects are not treated as
     * duplicates.
     */
    private fun contains(instance: T): Boolean {
        val n = size
        for (i in 0..<n) {
            if (items[i] === instance) {
                return true
            }
        }
        return false
    }

    /**
     * Releasing an instance already held throws. When the pool is full, it returns false and keeps
     * no reference.
     */
    override fun release(instance: T): Boolean {
        if (contains(instance)) {
            throw IllegalStateException("Already in the pool!")
        }
        val currentSize = size
        if (currentSize < items.size) {
            items[currentSize] = instance
            size = currentSize + 1
            return true
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    override fun acquire(): T? {
        var instance: T? = null
        val currentSize = size
        if (currentSize > 0) {
            instance = items[currentSize - 1] as T
            items[currentSize - 1] = null
            size = currentSize - 1
        }
        return instance
    }
}
