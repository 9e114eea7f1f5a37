/*
 * Stores AppFriendShip rows under generated row IDs instead of a data key, and posts the
 * APPFRIENDSHIP add, modify and delete events.
 */
package com.tencent.gamehelper.storage.viewmodelstore

import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.AppFriendShip

class AppFriendShipModel : BaseRowStoreModel<AppFriendShip>() {
    companion object {
        fun get(): AppFriendShipModel {
            return PGStorageModelManager.get().get(AppFriendShipModel::class.java)
                    ?: throw NullPointerException()
        }
    }


    override fun getDELEventId(): EventId {
        return EventId.ON_STG_APPFRIENDSHIP_DEL
    }

    override fun getMODEventId(): EventId {
        return EventId.ON_STG_APPFRIENDSHIP_MOD
    }

    override fun getAddEventId(): EventId {
        return EventId.ON_STG_APPFRIENDSHIP_ADD
    }

    /**
     * A friendship is identified by the pair of user and owning user: the same f_userId under two
     * different f_belongToUserId values is two entries.
     */
    override fun matchItem(itemA: AppFriendShip, itemB: AppFriendShip): Boolean {
        val matchItemA = itemA.f_userId == itemB.f_userId
        val matchItemB = itemA.f_belongToUserId == itemB.f_belongToUserId
        return matchItemA && matchItemB
    }
}
