/*
 * Caches group admin relationships, matched on role id plus group id; all event ids are null, so
 * writes here post no events through postEvent.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.GroupAdminShip

class GroupAdminShipModel: BaseRowStoreModel<GroupAdminShip>() {

    companion object {
        fun get(): GroupAdminShipModel {
            return PGStorageModelManager.get().get(GroupAdminShipModel::class.java)!!
        }
    }

    override fun matchItem(itemA: GroupAdminShip, itemB: GroupAdminShip): Boolean {
        return itemA.f_roleId == itemB.f_roleId && itemA.f_belongToGroupId == itemB.f_belongToGroupId
    }

    override fun getAddEventId(): EventId? = null
    override fun getMODEventId(): EventId? = null
    override fun getDELEventId(): EventId? = null
}
