/*
 * Keeps an ordered list of subscribers of one type with no duplicates, and swallows any Throwable
 * from the list operations so callers never see one.
 */
package com.tencent.rmonitor.base.plugin.listener

import java.util.ArrayList

/**
 * 泛型定义的订阅者列表
 */
class ListenerList<T : IBaseListener> {

    private val listeners = ArrayList<T>()

    fun addListener(listener: T) {
        try {
            // contains uses equals, so a listener that is already present is not added a second
            // time.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        } catch (t: Throwable) {
        }
    }

    fun peekListener(): T? {
        var listener: T? = null

        try {
            if (listeners.isNotEmpty()) {
                // Gives the most recently added listener, or null when the list is empty.
                listener = listeners.last()
            }
        } catch (t: Throwable) {
        }

        return listener
    }

    fun copyListeners(): ArrayList<T> {
        val copies = ArrayList<T>()

        try {
            // Returns a new list, so callers iterate a snapshot that later add or remove calls do
            // not change.
            copies.addAll(listeners)
        } catch (t: Throwable) {
        }

        return copies
    }

    fun isEmpty(): Boolean {
        return listeners.isEmpty()
    }

    fun removeListener(listener: T) {
        try {
            listeners.remove(listener)
        } catch (t: Throwable) {
        }
    }
}
