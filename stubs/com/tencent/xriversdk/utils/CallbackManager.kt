// Stand-in for the XRiver acceleration SDK's CallbackManager, which is not served: listeners kept
// per callback id.
package com.tencent.xriversdk.utils

object CallbackManager {
    private val listeners = HashMap<Int, MutableList<Any>>()

    @JvmStatic
    fun addListener(id: Int, listener: Any) {
        synchronized(listeners) {
            val list = listeners.getOrPut(id) { mutableListOf() }
            if (!list.contains(listener)) list.add(listener)
        }
    }

    @JvmStatic
    fun removeListener(id: Int, listener: Any) {
        synchronized(listeners) { listeners[id]?.remove(listener) }
    }
}
