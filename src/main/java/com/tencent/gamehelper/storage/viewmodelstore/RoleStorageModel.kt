/*
 * Stores role rows, where two rows are the same entry only when role id, f_uin and game id all
 * match; it gives no add, delete or modify event ids.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.Role

class RoleStorageModel : BaseRowStoreModel<Role>() {
    companion object {
        fun get() = PGStorageModelManager.get().get(RoleStorageModel::class.java)!!
    }

    override fun matchItem(itemA: Role, itemB: Role): Boolean {
        return itemA.f_roleId == itemB.f_roleId && itemA.f_uin == itemB.f_uin && itemA.f_gameId == itemB.f_gameId
    }

    override fun getAddEventId(): EventId? {
        return null
    }

    override fun getDELEventId(): EventId? {
        return null
    }

    override fun getMODEventId(): EventId? {
        return null
    }
}
