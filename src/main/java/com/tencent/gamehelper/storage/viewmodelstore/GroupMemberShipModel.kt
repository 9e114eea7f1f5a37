/*
 * Caches group membership rows, matched on role id plus group id.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.GroupMemberShip

class GroupMemberShipModel: BaseRowStoreModel<GroupMemberShip>() {
    companion object {
        fun get(): GroupMemberShipModel {
            return PGStorageModelManager.get().get(GroupMemberShipModel::class.java)!!
        }
    }

    override fun matchItem(itemA: GroupMemberShip, itemB: GroupMemberShip): Boolean {
        return itemA.f_roleId == itemB.f_roleId && itemA.f_belongToGroupId == itemB.f_belongToGroupId
    }

    /**
     * Unlike the admin model, this one names the group-membership add, mod and del events, so
     * writes with sendEvent true notify listeners.
     */
    override fun getAddEventId(): EventId? {
        return EventId.ON_STG_GROUPMEMBERSHIP_ADD
    }

    override fun getMODEventId(): EventId? {
        return EventId.ON_STG_GROUPMEMBERSHIP_MOD
    }

    override fun getDELEventId(): EventId? {
        return EventId.ON_STG_GROUPMEMBERSHIP_DEL
    }
}
