/*
 * Iterates a CharArray front to back, throwing NoSuchElementException past the end.
 */
package kotlin.jvm.internal

private class ArrayCharIterator(
        private val array: CharArray
) : CharIterator() {
    private var index = 0
    override fun hasNext() = index < array.size

    override fun nextChar(): Char {
        try {
            return array[index++]
        }
        catch (e : ArrayIndexOutOfBoundsException) {
            // Undoes the index++ applied before the failed read.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
