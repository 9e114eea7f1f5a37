/*
 * Stores items in a map from getModelKey to item and posts add, modify or delete events through
 * postEvent with the caller's sendEvent flag. Adds and deletes go straight to the key, while
 * updates scan entries with matchItem. Every mutator is synchronized on the model instance, so
 * addOrUpdateList can call updateList and addList under the same lock.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.model.DBItem

abstract class BaseKeyStoreModel<T: DBItem, K> : BaseStoreModel<T, K>() {
    /**
     * Replaces any entry already under the same key. Returns the map size after the put, not an
     * ID: with 3 stored keys, a new key returns 4 and an existing one returns 3.
     */
    @Synchronized override fun add(item: T, sendEvent: Boolean): Long {
        val listItem = getTargetList()

        listItem[getModelKey(item)] = item
        val list = ArrayList<T>()
        list.add(item)
        postEvent(list, sendEvent, getAddEventId())
        return listItem.size.toLong()
    }
    @Synchronized override fun addList(list: List<T>, sendEvent: Boolean): Int {
        if (list.isEmpty()) {
            return 0
        }
        val listItem = getTargetList()
        var addCount = 0
        list.forEach {
            item: T ->
            listItem[getModelKey(item)] = item
            // Counts every input item, including ones that replaced an entry or share a key with
            // an earlier item, so three items with two equal keys return 3.
            addCount++
        }
        postEvent(list, sendEvent, getAddEventId())
        return addCount
    }

    @Synchronized override fun addOrUpdateList(list: List<T>, sendEvent: Boolean) {
        val addList = ArrayList<T>()
        val updateList = ArrayList<T>()
        for(item in list) {
            if (exist(item)) {
                updateList.add(item)
            } else {
                addList.add(item)
            }
        }
        // Items are split by exist before any change; updates then run first and adds second, each
        // posting its own event.
        updateList(updateList, sendEvent)
        addList(addList, sendEvent)
    }

    @Synchronized override fun del(item: T, sendEvent: Boolean): Int {
        val listItem = getTargetList()
        val listCount = listItem.size
        val remove = listItem.remove(getModelKey(item))
        val deleList = ArrayList<T>()
        if (remove != null) {
            deleList.add(remove)
        }

        postEvent(deleList, sendEvent, getDELEventId())
        // Returns the size before removal, not the removed count; the event is posted even when
        // nothing matched, with an empty list.
        return listCount
    }

    @Synchronized override fun delList(list: List<T>, sendEvent: Boolean): Int {
        if (list.isEmpty()) {
            return 0
        }
        val listItem = getTargetList()
        list.forEach {
            item: T ->
            listItem.remove(getModelKey(item))
        }
        postEvent(list, sendEvent, getDELEventId())
        // Returns the input size and posts the whole input list, whether or not each key was
        // present.
        return list.size
    }

    @Synchronized override fun update(item: T, sendEvent: Boolean): Int {
        val listItem = getTargetList()
        if (listItem != null) {
            var isMatch = false;
            run match@ {
                // A linear scan with matchItem, not a key lookup; only the first match is
                // replaced, and the new item stays under that entry's existing key.
                listItem.keys().iterator().forEach {
                    val key = it
                    val value = listItem[key] ?: return@forEach
                    if (matchItem(item, value)) {
                        isMatch = true
                        listItem[key] = item
                        return@match
                    }
                }
            }
            val retCount = if (isMatch) 1 else 0

            if (retCount > 0) {
                val updList = ArrayList<T>()
                updList.add(item)
                postEvent(updList, sendEvent, getMODEventId())
            }
            return retCount
        }
        return 0
    }

    @Synchronized override fun updateList(list: List<T>, sendEvent: Boolean): Int {
        val listItem = getTargetList()
        if (listItem != null) {
            var retCount = 0
            list.forEach {
                item: T ->
                run match@ {
                    listItem.keys().iterator().forEach {
                        val key = it
                        val value = listItem[key] ?: return@forEach
                        if (matchItem(item, value)) {
                            // Counts matched items only, but the event below carries the whole
                            // input list, unmatched items included.
                            retCount += 1
                            listItem[key] = item
                            return@match
                        }
                    }
                }

            }
            if (retCount > 0) {
                postEvent(list, sendEvent, getMODEventId())
            }
            return retCount
        }
        return 0
    }

    abstract fun getModelKey(item: T): K
}
