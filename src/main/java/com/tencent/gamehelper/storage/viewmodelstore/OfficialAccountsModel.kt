/*
 * Caches official account items matched by f_accountId and names the official add, mod and del
 * events. It offers three filters over the current account's snapshot, each a linear scan. Each
 * filter holds the model's monitor, the same one exist and clear use, while it copies and scans.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.OfficialAccountsItem
import java.util.ArrayList

class OfficialAccountsModel: BaseRowStoreModel<OfficialAccountsItem>() {

    companion object {
        fun get(): OfficialAccountsModel {
            return PGStorageModelManager.get().get(OfficialAccountsModel::class.java)!!
        }
    }

    override fun matchItem(itemA: OfficialAccountsItem, itemB: OfficialAccountsItem): Boolean {
        return itemA.f_accountId == itemB.f_accountId
    }

    override fun getAddEventId(): EventId? {
        return EventId.ON_STG_OFFICIAL_ADD
    }

    override fun getMODEventId(): EventId? {
        return EventId.ON_STG_OFFICIAL_MOD
    }

    override fun getDELEventId(): EventId? {
        return EventId.ON_STG_OFFICIAL_DEL
    }

    /**
     * 通过Id获取item
     * @param f_accountId
     * @return
     */
    @Synchronized
    fun getSelectItemListByAcountId(f_accountId: Int): List<OfficialAccountsItem?> {
        // Returns a list of every cached item with this account id, empty when none matches.
        val list = ArrayList<OfficialAccountsItem?>()
        val allItem = getAllItemList()
        for (item in allItem) {
            if (item?.f_accountId == f_accountId) {
                list.add(item)
            }
        }
        return list
    }

    /**
     * 通过gameId获取item
     * @param f_ganmeId
     * @return
     */
    @Synchronized
    fun getSelectItemListByGameId(f_ganmeId: Int): List<OfficialAccountsItem> {
        // Same scan as the account filter, but keyed on f_gameId and typed as a list of non-null
        // items.
        val list: MutableList<OfficialAccountsItem> =
            ArrayList()
        val allItem = getAllItemList()
        for (item in allItem) {
            if (item?.f_gameId == f_ganmeId) {
                list.add(item)
            }
        }
        return list
    }

    /**
     * 通过type获取item
     * @param type
     * @return
     */
    @Synchronized
    fun getSelectItemListByType(type: Int): List<OfficialAccountsItem?> {
        // E.g. type 2 returns each cached item whose f_type is 2, in the cache's iteration order.
        val list = ArrayList<OfficialAccountsItem>()
        val allItem = getAllItemList()
        for (item in allItem) {
            if (item?.f_type == type) {
                list.add(item)
            }
        }
        return list
    }
}
