/*
 * Extension giving any Array an Iterator backed by ArrayIterator.
 */
package kotlin.jvm.internal

public fun <T> (Array<out T>).iterator(): kotlin.collections.Iterator<T> = ArrayIterator(this)
