/*
 * Poolable holder that names an object by a weak reference, a name, a char id and an optional
 * suffix, and builds its string form lazily. reset clears every field so a recycled instance
 * carries nothing over.
 */
package com.tencent.qapmsdk.common.util

import android.text.TextUtils

import java.lang.ref.WeakReference

class InspectUUID: RecyclablePool.Recyclable() {

    @JvmField
    var reference: WeakReference<Any>? = null
    @JvmField
    var name = ""
    @JvmField
    var suffix = ""
    @JvmField
    var chars: CharArray? = null

    @JvmField
    var cachedString: String = ""

    override fun reset() {
        reference = null
        suffix = ""
        chars = null
        name = ""
        cachedString = ""
    }

    /**
     * Built once and then cached. For example, name "Foo", chars "ab12" and suffix "x" give
     * "Foo@ab12_x", and with an empty suffix the result is "Foo@ab12". The result always contains
     * "@", so it is never empty and is never rebuilt until reset clears the cache.
     */
    override fun toString(): String {
        if (cachedString.isEmpty()) {
            StringBuilder(64).run {
                append(name)
                append("@")
                chars?.run {
                    append(this)
                }
                if (!TextUtils.isEmpty(suffix)) {
                    append("_")
                    append(suffix)
                }
                cachedString = toString()
            }
        }
        return cachedString
    }
}
