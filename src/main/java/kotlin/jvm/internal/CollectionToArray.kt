package kotlin.jvm.internal

/**
 * Shared zero-length array returned for every empty collection, so no empty array is allocated.
 */
private val EMPTY = arrayOfNulls<Any>(0)

/**
 * Copies into a new Object array, counting what the iterator yields rather than trusting size;
 * extra elements grow the array and missing ones trim it.
 */
internal fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val it = collection.iterator()
    // size may be stale, so an iterator that is already empty also yields EMPTY.
    if (!it.hasNext()) return EMPTY
    var i = 0
    var result = arrayOfNulls<Any>(size)

    while (true) {
        result[i++] = it.next()

        // The array is full: return it if the iterator is done, else grow it.
        if (i >= result.size) {
            if (!it.hasNext()) return result

            // grow by half again; the unsigned shift keeps an overflowed size positive
            val newSize = (i * 3 + 1) ushr 1
            // For example, i = 10 gives (31 ushr 1) = 15. Once 3*i+1 passes 2^32-1 it wraps, and
            // newSize falls to i or below.
            when {
                newSize <= i -> {
                    // no more room to grow: cap at the largest allowed array size
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    result = result.copyOf(Int.MAX_VALUE - 2)
                }
                else -> {
                    result = result.copyOf(newSize)
                }
            }
        }
        else {
            // The iterator ended early, so trim the array to the i elements read.
            if (!it.hasNext()) return result.copyOf(i)
        }
    }
}

/**
 * Follows the Collection.toArray(T[]) contract: fill the caller's array when it fits, else
 * allocate one.
 */
@Suppress("UNCHECKED_CAST")
internal fun collectionToArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // A null target array is rejected, as toArray(T[]) requires.
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // Empty collection: a null at index 0 tells the caller no elements were written.
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    var i = 0
    // The caller's array is reused when it is large enough; otherwise a new array of its runtime
    // component type with exactly size slots is made.
    var result: Array<Any?> = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>

    while (true) {
        result[i++] = it.next()

        if (i >= result.size) {
            if (!it.hasNext()) return result

            // grow by half again; the unsigned shift keeps an overflowed size positive
            val newSize = (i * 3 + 1) ushr 1
            when {
                newSize <= i -> {
                    // no more room to grow: cap at the largest allowed array size
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    result = result.copyOf(Int.MAX_VALUE - 2)
                }
                else -> {
                    result = result.copyOf(newSize)
                }
            }
        }
        else {
            if (!it.hasNext()) {
                // Only the caller's array keeps its length; here i < result.size, so index i is in
                // bounds.
                if (result === array) {
                    // mark the end of the collection in the caller's array
                    result[i] = null
                    return result
                }
                // A grown or newly allocated array is trimmed to the i elements read.
                return result.copyOf(i)
            }
        }
    }
}
