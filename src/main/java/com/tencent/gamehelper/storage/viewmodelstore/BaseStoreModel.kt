/*
 * Keeps an in-memory cache of DBItem records for each account, held in a LiveData map from a user
 * id string to that account's ConcurrentHashMap keyed by K. Subclasses supply the key type, the
 * matching rule, the three event ids and the write operations. The base turns each one-argument
 * overload into an event-sending call, and builds addOrUpdate from exist followed by add or
 * update. Every read and write goes through getTargetList, so the account that is current at call
 * time decides which inner map is touched.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import androidx.lifecycle.MutableLiveData
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.DBItem
import java.util.concurrent.ConcurrentHashMap

/**
 * StorageModel基类
 *
 * 约束：
 * 需要子类实现，可通过[PGStorageModelManager]获取对应Model实例
 */
abstract class BaseStoreModel<T: DBItem, K>: DefaultViewModel() {

    /*
     * 按用户Id区分存储的数据
     */
    protected val mStorageMap: MutableLiveData<ConcurrentHashMap<String, ConcurrentHashMap<K, T>>> =
        // Starts with an empty map so the value is set before any read; given to the constructor,
        // since a model may first be made on the event thread, where setValue throws.
        MutableLiveData(ConcurrentHashMap<String, ConcurrentHashMap<K, T>>())

    /*
     * 匹配方式，自行实现
     */
    abstract fun matchItem(itemA: T, itemB: T): Boolean

    /**
     * 需要处理ADD MOD DEL事件类型
     */
    abstract fun getAddEventId(): EventId?
    abstract fun getMODEventId(): EventId?
    abstract fun getDELEventId(): EventId?

    // 默认派发事件
    abstract fun add(item: T, sendEvent: Boolean): Long
    /**
     * The one-argument overloads pass sendEvent = true, so events go out unless a caller asks
     * otherwise.
     */
    open fun add(item: T): Long = add(item, true)
    abstract fun addList(list: List<T>, sendEvent: Boolean): Int
    abstract fun update(item: T, sendEvent: Boolean): Int
    open fun update(item: T): Int = update(item, true)
    abstract fun updateList(list: List<T>, sendEvent: Boolean): Int
    open fun updateList(list: List<T>): Int = updateList(list, true)
    abstract fun del(item: T, sendEvent: Boolean): Int
    open fun del(item: T): Int = del(item, true)
    abstract fun delList(list: List<T>, sendEvent: Boolean): Int
    open fun delList(list: List<T>): Int = delList(list, true)
    abstract fun addOrUpdateList(list: List<T>, sendEvent: Boolean)
    fun addOrUpdateList(list: List<T>) = addOrUpdateList(list, true)

    /**
     * Calls update when exist finds a matching item and add otherwise; success means the subclass
     * returned a count above zero, e.g. an update that reports 0 rows yields false.
     */
    open fun addOrUpdate(item: T, sendEvent: Boolean): Boolean {
        val exist = exist(item)
        return if (exist) {
            update(item, sendEvent) > 0L
        } else {
            add(item, sendEvent) > 0L
        }
    }

    fun addOrUpdate(item: T): Boolean = addOrUpdate(item, true)

    /*
     * 每个账号的数据分开存储
     */
    protected fun getTargetList(): ConcurrentHashMap<K, T> {
        // Uses the platform account's userId when platform account info is set, else
        // AccountMgr.getUserId(); a null id falls back to the empty-string key.
        val userId = (if (AccountMgr.getInstance().platformAccountInfo != null) {
            AccountMgr.getInstance().platformAccountInfo.userId
        } else {
            AccountMgr.getUserId()
        }) ?: ""
        // The value is set at construction, so this branch only runs if something later stored
        // null; setValue here must then run on the main thread.
        if (mStorageMap.value == null) {
            mStorageMap.value = ConcurrentHashMap<String, ConcurrentHashMap<K, T>>()
        }
        // putIfAbsent keeps the first inner map if two threads race here, so both get the same map
        // from the lookup below.
        if (mStorageMap.value!![userId] == null) {
            mStorageMap.value!!.putIfAbsent(userId, ConcurrentHashMap<K, T>())
        }
        return mStorageMap.value!![userId]!!
    }

    fun getAllItemList(): List<T> {
        val list = getTargetList()
        // Returns a snapshot copy: later cache changes do not show in it, and its order is the
        // hash map's iteration order, not insertion order.
        return ArrayList<T>(list.values)
    }

    /*
     * 判断是否存在
     */
    fun exist(item: T): Boolean {
        // Locks on this, the same monitor as clear and the subclasses' @Synchronized methods, then
        // scans every entry with matchItem instead of a key lookup, returning on the first match.
        synchronized(this) {
            val list = getTargetList()
            val iterator = list.keys().iterator()
            while (iterator.hasNext()) {
                val result = list[iterator.next()]!!
                if (matchItem(item, result)) {
                    return true
                }
            }
            return false
        }
    }

    @Synchronized
    override fun clear() {
        // Empties only the current account's inner map; maps stored under other user ids stay.
        getTargetList().clear()
    }

    /**
     * Posts the whole list as one event, and only when sendEvent is true and the subclass gave a
     * non-null id.
     */
    protected fun postEvent(list: List<T>, sendEvent: Boolean, eventId: EventId?) {
        if (sendEvent && eventId != null) {
            EventCenter.getInstance().postEvent(eventId, list)
        }
    }
}
