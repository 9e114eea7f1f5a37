// Stand-in for the unserved Anko library (org.jetbrains.anko): only the members this app calls.
package org.jetbrains.anko

/** The outcome of [attempt]: the value on success, or the error that was thrown. */
class AttemptResult<out T>(val value: T?, val error: Throwable?)

/** Runs [f], catching any Throwable into the result instead of throwing it. */
inline fun <T> attempt(f: () -> T): AttemptResult<T> {
    return try {
        AttemptResult(f(), null)
    } catch (t: Throwable) {
        AttemptResult(null, t)
    }
}
