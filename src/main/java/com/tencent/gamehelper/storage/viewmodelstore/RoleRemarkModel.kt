/*
 * Stores role remark rows keyed by role id alone, gives the role remark add, delete and modify
 * event ids, and lists the remarks of one role.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.RoleRemarkItem

class RoleRemarkModel : BaseRowStoreModel<RoleRemarkItem>() {
    companion object {
        fun get() = PGStorageModelManager.get().get(RoleRemarkModel::class.java)!!
    }

    override fun getAddEventId(): EventId? {
        return EventId.ON_STG_ROLE_REMARK_ADD
    }

    override fun getDELEventId(): EventId? {
        return EventId.ON_STG_ROLE_REMARK_DEL
    }

    override fun getMODEventId(): EventId? {
        return EventId.ON_STG_ROLE_REMARK_MOD
    }

    override fun matchItem(itemA: RoleRemarkItem, itemB: RoleRemarkItem): Boolean {
        return itemA.f_roleId == itemB.f_roleId
    }

    /**
     * Builds a new list by scanning all stored remarks for this role id; it keeps list order and
     * is empty, not null, when nothing matches.
     */
    fun getRemarkItems(roleId: Long): List<RoleRemarkItem> {
        return ArrayList<RoleRemarkItem>().apply {
            getAllItemList().forEach { _roleRemark ->
                if (_roleRemark.f_roleId == roleId) {
                    add(_roleRemark)
                }
            }
        }
    }
}
