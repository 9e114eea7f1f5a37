/*
 * Stores role friendship rows, treating two rows as the same entry when both the role id and
 * f_belongToRoleId match, and names the role friendship add, delete and modify event ids.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.RoleFriendShip

class RoleFriendShipModel : BaseRowStoreModel<RoleFriendShip>() {
    companion object {
        fun get() = PGStorageModelManager.get().get(RoleFriendShipModel::class.java)!!
    }

    override fun matchItem(itemA: RoleFriendShip, itemB: RoleFriendShip): Boolean {
        return itemA.f_roleId == itemB.f_roleId && itemA.f_belongToRoleId == itemB.f_belongToRoleId
    }

    override fun getAddEventId(): EventId? {
        return EventId.ON_STG_ROLEFRIENDSHIP_ADD
    }

    override fun getDELEventId(): EventId? {
        return EventId.ON_STG_ROLEFRIENDSHIP_DEL
    }

    override fun getMODEventId(): EventId? {
        return EventId.ON_STG_ROLEFRIENDSHIP_MOD
    }

}
