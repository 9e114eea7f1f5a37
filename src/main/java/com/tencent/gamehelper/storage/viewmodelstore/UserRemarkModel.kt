/*
 * Stores user remark rows keyed by user id alone, gives the user remark add, delete and modify
 * event ids, and lists one user's remarks.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.UserRemarkItem

class UserRemarkModel : BaseRowStoreModel<UserRemarkItem>() {
    companion object {
        fun get() = PGStorageModelManager.get().get(UserRemarkModel::class.java)!!
    }

    override fun getAddEventId(): EventId? {
        return EventId.ON_STG_USER_REMARK_ADD
    }

    override fun getDELEventId(): EventId? {
        return EventId.ON_STG_USER_REMARK_DEL
    }

    override fun getMODEventId(): EventId? {
        return EventId.ON_STG_USER_REMARK_MOD
    }

    override fun matchItem(itemA: UserRemarkItem, itemB: UserRemarkItem): Boolean {
        return itemA.f_userId == itemB.f_userId
    }

    /**
     * Returns a fresh list of every stored remark whose user id matches, in list order; an unknown
     * id yields an empty list.
     */
    fun getRemarkItems(userId: Long): List<UserRemarkItem> {
        return ArrayList<UserRemarkItem>().apply {
            getAllItemList().forEach { _userRemark ->
                if (_userRemark.f_userId == userId) {
                    add(_userRemark)
                }
            }
        }
    }
}
