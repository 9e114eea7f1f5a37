/*
 * Stores social friendship rows, matching two rows when both f_openId and role id are equal, and
 * names the social friendship add, delete and modify event ids.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.SnsFriendShip

class SnsFriendShipModel : BaseRowStoreModel<SnsFriendShip>() {
    companion object {
        /**
         * The !! throws NullPointerException if the manager returns no instance for this class.
         */
        fun get() = PGStorageModelManager.get().get(SnsFriendShipModel::class.java)!!
    }

    override fun getAddEventId(): EventId? {
        return EventId.ON_STG_SNSFRIENDSHIP_ADD
    }

    override fun getDELEventId(): EventId? {
        return EventId.ON_STG_SNSFRIENDSHIP_DEL
    }

    override fun getMODEventId(): EventId? {
        return EventId.ON_STG_SNSFRIENDSHIP_MOD
    }

    override fun matchItem(itemA: SnsFriendShip, itemB: SnsFriendShip): Boolean {
        return itemA.f_openId == itemB.f_openId && itemA.f_roleId == itemB.f_roleId
    }
}
