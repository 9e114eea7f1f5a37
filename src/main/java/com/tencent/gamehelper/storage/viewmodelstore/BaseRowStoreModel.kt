/*
 * Stores items in a map keyed by a row ID that the model assigns from a running counter, for item
 * types with no single key of their own. Adds write the row ID into the item, deletes look up by
 * that row ID, and updates find the entry with matchItem and keep its row ID. Changes post events
 * as in the keyed store, and every mutator is synchronized.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.model.DBItem

abstract class BaseRowStoreModel<T : DBItem> : BaseStoreModel<T, Long>() {
    /**
     * Next row ID to hand out; starts at 0, grows with each add and is not reused after del.
     */
    protected var mMaxValue: Long = 0
    @Synchronized
    override fun add(item: T, sendEvent: Boolean): Long {
        val listItem = getTargetList()
        // Overwrites any rowId the caller set. Returns the assigned ID: the first add gets 0 and
        // leaves mMaxValue at 1.
        item.rowId = mMaxValue
        listItem[mMaxValue] = item
        val list: MutableList<T> = ArrayList<T>()
        list.add(item)
        mMaxValue++;

        postEvent(list, sendEvent, getAddEventId())
        return mMaxValue - 1
    }

    @Synchronized
    override fun addList(list: List<T>, sendEvent: Boolean): Int {
        if (list.isEmpty()) {
            return 0
        }
        var addCount = 0
        val listItem = getTargetList()
        // Assigns consecutive IDs with no duplicate check: with mMaxValue at 4, three items get 4,
        // 5 and 6, mMaxValue becomes 7 and 3 is returned.
        for (item in list) {
            item.rowId = mMaxValue
            listItem[mMaxValue] = item
            mMaxValue++;
            addCount++
        }
        postEvent(list, sendEvent, getAddEventId())
        return addCount
    }

    @Synchronized
    override fun addOrUpdateList(list: List<T>, sendEvent: Boolean) {
        val addList: MutableList<T> = ArrayList<T>()
        val updateList: MutableList<T> = ArrayList<T>()
        for (item in list) {
            if (exist(item)) {
                updateList.add(item)
            } else {
                addList.add(item)
            }
        }
        updateList(updateList, sendEvent)
        addList(addList, sendEvent)
    }

    @Synchronized
    override fun del(item: T, sendEvent: Boolean): Int {
        val listItem = getTargetList()
        val listCount = listItem.size
        // Removes by the item's rowId, so the item must carry the ID set by add or update; returns
        // the size before removal.
        val remove = listItem.remove(item.rowId)
        val deleList: MutableList<T> = ArrayList<T>()
        if (remove != null) {
            deleList.add(remove)
        }
        postEvent(deleList, sendEvent, getDELEventId())
        return listCount
    }

    @Synchronized
    override fun delList(list: List<T>, sendEvent: Boolean): Int {
        if (list.isEmpty()) {
            return 0
        }
        val listItem = getTargetList()
        var delRowId = 0;
        for (item in list) {
            // Returns the sum of the deleted row IDs, not a count: rows 2 and 5 give 7, and
            // deleting only row 0 gives 0, the same as an empty list.
            delRowId += item.rowId.toInt()
            listItem.remove(item.rowId)
        }
        postEvent(list, sendEvent, getDELEventId())
        return delRowId
    }

    @Synchronized
    override fun update(item: T, sendEvent: Boolean): Int {
        val listItem = getTargetList()
        if (listItem != null) {
            var retCount = 0
            run match@ {
                listItem.keys().iterator().forEach {
                    val key = it
                    val value = listItem[key] ?: return@forEach
                    if (matchItem(item, value)) {
                        // A match at key 3 returns 4; no match returns 0.
                        retCount = key.toInt() + 1//rowid从0开始，为了和未找到的0区分
                        // Copying the stored rowId keeps later del calls on this item pointing at
                        // the same row.
                        item.rowId = value.rowId
                        listItem[key] = item
                        return@match
                    }
                }
            }

            if (retCount > 0) {
                val updList = ArrayList<T>()
                updList.add(item)
                postEvent(updList, sendEvent, getMODEventId())
            }
            return retCount
        }
        return 0
    }

    @Synchronized
    override fun updateList(list: List<T>, sendEvent: Boolean): Int {
        val listItem = getTargetList()
        if (listItem != null) {
            var retCount = 0
            list.forEach { item ->

                run match@ {
                    listItem.keys().iterator().forEach {
                        val key = it
                        val value = listItem[key] ?: return@forEach
                        if (matchItem(item, value)) {
                            // Sums key+1 over each matched item, so matches at rows 0 and 2 give 1
                            // + 3 = 4; the event carries the whole input list.
                            retCount += (key.toInt() + 1)//rowid从0开始，为了和未找到的0区分
                            item.rowId = value.rowId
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
}
