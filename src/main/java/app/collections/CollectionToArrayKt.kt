/*
 * Copies a collection's elements into an array, treating the reported size only as a first guess.
 * The loop follows the iterator instead: it trims the result when fewer elements arrive and grows
 * it when more arrive. The one-argument form allocates its own array. The two-argument form fills
 * the caller's array when that array is large enough, and otherwise creates a new array of the
 * same component type.
 */
package app.collections

private val EMPTY_ARRAY: Array<Any?> = emptyArray()

public fun toArray(collection: Collection<*>): Array<Any?> {
    val size: Int = collection.size
    if (size == 0) return EMPTY_ARRAY
    val iterator = collection.iterator()
    // The size was positive but the iterator is already empty, so the shared empty array is
    // returned.
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any>(size)
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // the collection has more elements than its size reported: grow by half
            var newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else {
            // Fewer elements than size: with size 5 and 3 elements, the result is trimmed to
            // copyOf(3).
            if (!iterator.hasNext()) return result.copyOf(index)
        }
    }
}

public fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // a missing target array fails like Collection.toArray does
    if (array == null) throw NullPointerException()
    val size: Int = collection.size
    if (size == 0) {
        // Null in the first slot marks where the copied elements end, and here none were copied.
        if (0 < array.size) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (0 < array.size) array[0] = null
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // the collection has more elements than its size reported: grow by half
            var newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else {
            if (!iterator.hasNext()) {
                // Only the caller's array gets a null end marker, and index is still inside it
                // here. A freshly made array is trimmed instead.
                if (result === array) {
                    array[index] = null
                    return array
                }
                return result.copyOf(index)
            }
        }
    }
}
